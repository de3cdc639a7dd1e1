/*
 * Pairs a SESSION with a bonus_sn string and maps both to and from a JSONObject. fromJson and
 * toJson use the same keys, so a parsed object serializes back to the same shape.
 */
package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "validatebonusRequest")
public class validatebonusRequest extends Model {

	@Column(name = "session")
	public SESSION session;

	@Column(name = "bonus_sn")
	public String bonus_sn;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}

		SESSION sessionItem = new SESSION();
		sessionItem.fromJson(jsonObject.optJSONObject("session"));
		session = sessionItem;
		// optString gives an empty string when bonus_sn is absent, so after parsing the field is
		// never null.
		bonus_sn = jsonObject.optString("bonus_sn");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray localArray = new JSONArray();

		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		// A null bonus_sn makes org.json leave this key out entirely.
		localItemObject.put("bonus_sn" , bonus_sn);
		return localItemObject;
	}
}
