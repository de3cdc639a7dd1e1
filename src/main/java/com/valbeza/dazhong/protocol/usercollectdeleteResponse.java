/*
 * Wraps one STATUS object for JSON round-tripping. fromJson always builds a fresh STATUS from the
 * status key, and toJson writes it back only when it is present.
 */
package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usercollectdeleteResponse")
public class usercollectdeleteResponse extends Model {

	@Column(name = "status")
	public STATUS status;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}

		STATUS statusItem = new STATUS();
		statusItem.fromJson(jsonObject.optJSONObject("status"));
		status = statusItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray localArray = new JSONArray();

		// A null status leaves the key out, so a freshly created instance serializes to an empty
		// object.
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}

		return localItemObject;
	}
}
