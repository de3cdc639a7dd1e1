/*
 * Wraps a response whose only content is a "status" object, and converts it from and to JSON
 * through STATUS's own fromJson and toJson.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "oldcarQuestResponse")
public class oldcarQuestResponse extends Model {
	@Column(name = "status")
	public STATUS status;

	public oldcarQuestResponse() {
		super();
	}

	public void fromJson(JSONObject itemJSONObject) throws JSONException {
		// A null argument leaves status as it was. Otherwise a new STATUS replaces it, and that
		// STATUS is built even when the "status" key is absent.
		if (itemJSONObject != null) {
			STATUS status = new STATUS();
			status.fromJson(itemJSONObject.optJSONObject("status"));
			this.status = status;

		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		if (status != null) {
			JSONObject statusJSONObject = status.toJson();
			localItemObject.put("status", statusJSONObject);
		}
		return localItemObject;
	}

}
