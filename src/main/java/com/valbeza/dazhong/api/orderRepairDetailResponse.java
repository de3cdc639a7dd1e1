/*
 * Converts an order detail response to and from JSON. The "status" key is paired with a STATUS,
 * and the "data" key with an ORDER_REPAIR stored as order_info.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.ORDER_REPAIR;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderRepairDetailResponse")
public class orderRepairDetailResponse extends Model {
	@Column(name = "status")
	public STATUS status;
	@Column(name = "order_info")
	public ORDER_REPAIR order_info;

	public orderRepairDetailResponse() {
		super();
	}

	public void fromJson(JSONObject itemJSONObject) throws JSONException {
		if (itemJSONObject != null) {
			STATUS status = new STATUS();
			status.fromJson(itemJSONObject.optJSONObject("status"));
			this.status = status;
			ORDER_REPAIR order_info = new ORDER_REPAIR();
			// Assigned even when "data" is absent, so a parsed object always has order_info.
			order_info.fromJson(itemJSONObject.optJSONObject("data"));
		    this.order_info = order_info;

		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		if (status != null) {
			JSONObject statusJSONObject = status.toJson();
			localItemObject.put("status", statusJSONObject);
		}
		// order_info has no null check here, so it must be set before toJson is called. It is
		// written back under "data", mirroring fromJson.
		localItemObject.put("data", order_info.toJson());
		return localItemObject;
	}

}
