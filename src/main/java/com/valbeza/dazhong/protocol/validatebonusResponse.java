/*
 * Parses a reply into a STATUS and a VALIDATE_BONUS_DATA and serializes them back. fromJson always
 * creates fresh objects for both keys. toJson writes each one only when its field is non-null.
 */
package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "validatebonusResponse")
public class validatebonusResponse extends Model {

	@Column(name = "status")
	public STATUS status;

	@Column(name = "data")
	public VALIDATE_BONUS_DATA data;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}

		STATUS statusItem = new STATUS();
		statusItem.fromJson(jsonObject.optJSONObject("status"));
		status = statusItem;

		// data is built even when the reply has no data key, so after parsing callers always see a
		// non-null object.
		VALIDATE_BONUS_DATA dataItem = new VALIDATE_BONUS_DATA();
		dataItem.fromJson(jsonObject.optJSONObject("data"));
		data = dataItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray localArray = new JSONArray();

		if (status != null) {
			localItemObject.put("status", status.toJson());
		}

		if (data != null) {
			localItemObject.put("data", data.toJson());

		}
		return localItemObject;
	}
}
