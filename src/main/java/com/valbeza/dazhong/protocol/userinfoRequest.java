/*
 * Carries only a SESSION, read from and written to the session key of a JSONObject by delegating
 * to SESSION's fromJson and toJson.
 */
package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userinfoRequest")
public class userinfoRequest extends Model {

	@Column(name = "session")
	public SESSION session;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null input leaves the current session untouched; any other input replaces it with a
		// new object.
		if (jsonObject == null) {
			return;
		}

		SESSION sessionItem = new SESSION();
		sessionItem.fromJson(jsonObject.optJSONObject("session"));
		session = sessionItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray localArray = new JSONArray();

		
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}

		return localItemObject;
	}
}
