/*
 * Holds a rescue request's contact details, address, coordinates and session, and converts them to
 * and from one flat JSON object. fromJson overwrites each field from the key of the same name, and
 * toJson writes those keys back with the session nested as its own object.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "reqRescueRequest")
public class reqRescueRequest extends Model
{
	@Column(name = "session")
	public SESSION session;
	@Column(name = "username")
	public String username;
	@Column(name = "phonenum")
	public String phonenum;
	@Column(name = "address")
	public String address;
	@Column(name = "currposX")
	public double currposX;
	@Column(name = "currposY")
	public double currposY;


	
	
	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			// A missing text key sets the field to an empty string rather than null, so toJson
			// later sends "" for it.
			this.username = data.optString("username");
			this.phonenum = data.optString("phonenum");
			this.address = data.optString("address");
			// A missing coordinate key keeps the current value, since JSONObject.put rejects NaN.
			this.currposX = data.optDouble("currposX", this.currposX);
			this.currposY = data.optDouble("currposY", this.currposY);
			// A fresh SESSION is built even when the "session" key is absent, so after any
			// non-null fromJson the output of toJson includes a session entry.
			SESSION session =new SESSION();
			session.fromJson(data.optJSONObject("session"));
			this.session = session;
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("username", username);
		localItemObject.put("phonenum", phonenum);
		localItemObject.put("address", address);
		localItemObject.put("currposX", currposX);
		localItemObject.put("currposY", currposY);
		if (this.session != null)
			localItemObject.put("session", session.toJson());
		return localItemObject;
	}
	
}
