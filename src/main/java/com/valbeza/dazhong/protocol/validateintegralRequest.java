/*
 * Pairs a SESSION with an integral value kept as a string and maps both to and from a JSONObject
 * under the session and integral keys.
 */
package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "validateintegralRequest")
public class validateintegralRequest extends Model {

	@Column(name = "session")
	public SESSION session;

	@Column(name = "integral")
	public String integral;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}

		SESSION sessionItem = new SESSION();
		sessionItem.fromJson(jsonObject.optJSONObject("session"));
		session = sessionItem;
		// The integral is read as text, so a numeric JSON value becomes its string form and a
		// missing key becomes an empty string.
		integral = jsonObject.optString("integral");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray localArray = new JSONArray();

		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		localItemObject.put("integral", integral);
		return localItemObject;
	}
}
