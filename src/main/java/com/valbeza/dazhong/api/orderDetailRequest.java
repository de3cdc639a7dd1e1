/*
 * Holds a single req_id and copies it to and from a JSON object under the same key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderDetailRequest")
public class orderDetailRequest extends Model {
	@Column(name = "req_id")
	public String req_id;

	public orderDetailRequest() {
		super();
	}

	public void fromJson(JSONObject itemJSONObject) throws JSONException {
		if (itemJSONObject != null) {
			// An absent key gives an empty string. toJson leaves the key out while req_id is still
			// null, because put drops null values.
			this.req_id = itemJSONObject.optString("req_id");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("req_id", req_id);
		return localItemObject;
	}

}
