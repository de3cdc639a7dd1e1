/*
 * Maps a reply that carries only a status object between JSON and a model.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="reqIdCodeResponse")
public class reqIdCodeResponse extends Model{
@Column(name="status")
public STATUS status ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	JSONObject localTempObject=null;
	if(localJSON!=null){
		  localTempObject=localJSON.optJSONObject("status");
			 STATUS localStatus= new STATUS( );
			 localStatus.fromJson(localTempObject);
			 // status is replaced on every non-null input, and its STATUS receives null when the
			 // key is missing.
			 this.status=localStatus;
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONArray localItemJSONArray=new JSONArray();
	JSONObject localItemObject=new JSONObject();
	// With status null toJson returns an empty JSON object.
	if(status!=null){	 localItemObject.put("status", status.toJson()); }
	return localItemObject;
	}
}
