/*
 * Reads and writes an order detail response. "status" becomes a STATUS and the "data" object
 * becomes an ORDER_NEWCAR held in order_info, each converted by its own class.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.COMMENT;
import com.valbeza.dazhong.api.data.ORDER_NEWCAR;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderDetailResponse")
public class orderNewDetailResponse extends Model {
	@Column(name = "status")
	public STATUS status;
	@Column(name = "order_info")
	public ORDER_NEWCAR order_info;
	public ArrayList<COMMENT> comments_list = new ArrayList<COMMENT>();

	public orderNewDetailResponse() {
		super();
	}

	public void fromJson(JSONObject itemJSONObject) throws JSONException {
		if (itemJSONObject != null) {
			STATUS status = new STATUS();
			status.fromJson(itemJSONObject.optJSONObject("status"));
			this.status = status;
			ORDER_NEWCAR order_info = new ORDER_NEWCAR();
			// The order object sits under "data" in the JSON but is stored as order_info. It is
			// built even when "data" is absent.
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
		// order_info must be non-null here, because toJson is called on it without a check. Any
		// fromJson call with a non-null argument sets it.
		localItemObject.put("data", order_info.toJson());
		return localItemObject;
	}

}
