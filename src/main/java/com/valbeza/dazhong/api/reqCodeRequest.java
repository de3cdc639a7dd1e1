/*
 * Maps a request holding one company_id string to and from JSON.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="reqCodeRequest")
public class reqCodeRequest extends Model{
@Column(name="company_id")
public String company_id ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	if(localJSON!=null){
		 // A missing key gives an empty string, not null.
		 company_id=localJSON.optString("company_id") ;
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONObject localItemObject=new JSONObject();
	 localItemObject.put("company_id",company_id );
	return localItemObject;
	}
}
