/*
 * Carries a session and a req_id string, and maps both to the "session" and "req_id" JSON keys in
 * each direction.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "restoreBonusRequest")
public class restoreBonusRequest extends Model
{
	@Column(name = "session")
	public SESSION session;
	@Column(name = "req_id")
	public String req_id;

	
	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			SESSION session = new SESSION();
			session.fromJson(data.optJSONObject("session"));
			this.session = session;
			// A missing "req_id" gives an empty string, which toJson then writes as "req_id": "".
			this.req_id = data.optString("req_id");
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		// The session is left out only while it is null, which it never is after a non-null
		// fromJson call.
		if (this.session != null)
			localItemObject.put("session", this.session.toJson());
		localItemObject.put("req_id", this.req_id);
		return localItemObject;
	}
	
}
