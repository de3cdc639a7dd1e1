/*
 * Request model that carries a user name, phone number and a newcar_ids string, together with a
 * session object, and maps them to and from flat JSON.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="questionRequest")
public class questionRequest extends Model{
@Column(name="username")
public String username ;
@Column(name="phonenum")
public String phonenum ;
@Column(name="newcar_ids")
public String newcar_ids ;
@Column(name="session")
public SESSION session ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	JSONObject localTempObject=null;
	if(localJSON!=null){
		 username=localJSON.optString("username") ;
		 phonenum=localJSON.optString("phonenum") ;
		 // newcar_ids stays a single string, and its content is passed on without being parsed.
		 newcar_ids=localJSON.optString("newcar_ids") ;
		  localTempObject=localJSON.optJSONObject("session");
			 // SESSION is created even when "session" is absent, and it then receives null.
			 SESSION localSession= new SESSION( );
			 localSession.fromJson(localTempObject);
			 this.session=localSession;
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONArray localItemJSONArray=new JSONArray();
	JSONObject localItemObject=new JSONObject();
	// Key order inside a JSON object carries no meaning, so writing session first does not affect
	// the result.
	if(session!=null){	 localItemObject.put("session", session.toJson()); }
	 localItemObject.put("username",username );
	 localItemObject.put("phonenum",phonenum );
	 localItemObject.put("newcar_ids",newcar_ids );
	return localItemObject;
	}
}
