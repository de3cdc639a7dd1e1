/*
 * Maps a reply that holds a status object and a string "data" value between JSON and a model.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="reqCodeResponse")
public class reqCodeResponse extends Model{
@Column(name="status")
public STATUS status ;
@Column(name="data")
public String data ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	JSONObject localTempObject=null;
	if(localJSON!=null){
		  localTempObject=localJSON.optJSONObject("status");
			 STATUS localStatus= new STATUS( );
			 localStatus.fromJson(localTempObject);
			 this.status=localStatus;
		 // optString gives "" when "data" is absent, and when it is a number it gives that
		 // number's string form.
		 data=localJSON.optString("data") ;
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONArray localItemJSONArray=new JSONArray();
	JSONObject localItemObject=new JSONObject();
	if(status!=null){	 localItemObject.put("status", status.toJson()); }
	 // A null data is left out, while "" is written as an empty string.
	 localItemObject.put("data",data );
	return localItemObject;
	}
}
