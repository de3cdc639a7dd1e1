/*
 * Carries a session and a reqtax_id, mapped to the "session" and "reqtax_id" JSON keys in both
 * directions.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "taxiOrderDetailRequest")
public class taxiOrderDetailRequest extends Model
{
	@Column(name = "session")
	public SESSION session;
	
	@Column(name = "reqtax_id")
	public String reqtax_id;

	
	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			// A new SESSION replaces any earlier one on each non-null input, even if "session" is
			// missing, so toJson then includes it.
			SESSION session = new SESSION();
			session.fromJson(data.optJSONObject("session")); 
			// A missing id reads as an empty string, not null.
			this.reqtax_id = data.optString("reqtax_id");
			this.session = session;
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		if (this.session != null)
			localItemObject.put("session", this.session.toJson());
		localItemObject.put("reqtax_id", this.reqtax_id);
		return localItemObject;
	}
	
}
