/*
 * Maps a reply that holds a status object and an integer "data" value between JSON and a model.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="questionResponse")
public class questionResponse extends Model{
@Column(name="status")
public STATUS status ;
@Column(name="data")
public int data ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	JSONObject localTempObject=null;
	if(localJSON!=null){
		  localTempObject=localJSON.optJSONObject("status");
			 STATUS localStatus= new STATUS( );
			 localStatus.fromJson(localTempObject);
			 this.status=localStatus;
			 // getInt throws JSONException when "data" is missing or not numeric. By then status
			 // has already been replaced, so the object is left half updated.
			 data=localJSON.getInt("data"); 
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONArray localItemJSONArray=new JSONArray();
	JSONObject localItemObject=new JSONObject();
	if(status!=null){	 localItemObject.put("status", status.toJson()); }
	 // The int is always written, so an unparsed instance outputs "data":0.
	 localItemObject.put("data",data);
	return localItemObject;
	}
}
