/*
 * Holds a session and a rec_id and converts them to and from a JSONObject. fromJson fills both
 * fields from the session and rec_id keys, and toJson writes them back under the same keys. The
 * nested session is handled by SESSION's own fromJson and toJson.
 */
package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usercollectdeleteRequest")
public class usercollectdeleteRequest extends Model {

	@Column(name = "session")
	public SESSION session;

	@Column(name = "rec_id")
	public String rec_id;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}

		SESSION sessionItem = new SESSION();
		// A new SESSION replaces the field on every non-null call, even when the input has no
		// session key.
		sessionItem.fromJson(jsonObject.optJSONObject("session"));
		session = sessionItem;
		rec_id = jsonObject.optString("rec_id");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray localArray = new JSONArray();

		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		// org.json drops a key whose value is null, so a null rec_id is left out of the output.
		localItemObject.put("rec_id" , rec_id);

		return localItemObject;
	}
}
