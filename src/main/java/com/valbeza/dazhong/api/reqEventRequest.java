/*
 * Request model for an event sign-up that carries the event id, the user's name and phone, family
 * and car info, a car number and a session, mapped to and from flat JSON.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="reqEventRequest")
public class reqEventRequest extends Model{
@Column(name="event_id")
public String event_id ;
@Column(name="username")
public String username ;
@Column(name="phonenum")
public String phonenum ;
@Column(name="family_id")
public String family_id ;
@Column(name="carinfo")
public String carinfo ;
@Column(name="carnum")
public String carnum ;
@Column(name="session")
public SESSION session ;
public void fromJson(JSONObject localJSON) throws JSONException
{
	JSONObject localTempObject=null;
	if(localJSON!=null){
		 // Each string field becomes "" when its key is missing, so after fromJson none of them is
		 // null.
		 event_id=localJSON.optString("event_id") ;
		 username=localJSON.optString("username") ;
		 phonenum=localJSON.optString("phonenum") ;
		 family_id=localJSON.optString("family_id") ;
		 carinfo=localJSON.optString("carinfo") ;
		 carnum=localJSON.optString("carnum") ;
		  localTempObject=localJSON.optJSONObject("session");
			 // SESSION is always created and receives null when "session" is missing or not an
			 // object.
			 SESSION localSession= new SESSION( );
			 localSession.fromJson(localTempObject);
			 this.session=localSession;
		  }
	}
public JSONObject toJson() throws JSONException
{
	JSONArray localItemJSONArray=new JSONArray();
	JSONObject localItemObject=new JSONObject();
	// Session goes out only when set, and string fields that are still null are dropped by put.
	if(session!=null){	 localItemObject.put("session", session.toJson()); }
	 localItemObject.put("event_id",event_id );
	 localItemObject.put("username",username );
	 localItemObject.put("phonenum",phonenum );
	 localItemObject.put("family_id",family_id );
	 localItemObject.put("carinfo",carinfo );
	 localItemObject.put("carnum",carnum );
	return localItemObject;
	}
}
