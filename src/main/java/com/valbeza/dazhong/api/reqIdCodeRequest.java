/*
 * Maps a request holding a phone string and an integer join_check flag to and from JSON.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="reqIdCodeRequest")
public class reqIdCodeRequest extends Model{
@Column(name="phone")
public String phone ;
@Column(name="join_check")
public int join_check ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	if(localJSON!=null){
		 phone=localJSON.optString("phone") ;
		 // optInt gives 0 when "join_check" is missing or cannot be read as a number.
		 join_check=localJSON.optInt("join_check") ;
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONObject localItemObject=new JSONObject();
	 localItemObject.put("phone",phone );
	 // join_check is a primitive, so it is always written, as 0 if never set.
	 localItemObject.put("join_check",join_check );
	return localItemObject;
	}
}
