/*
 * Maps a paged order-list response between JSON and fields. "status" and "paginated" go through
 * their own classes, and each object in the "data" array becomes an ORDER in order_list. toJson
 * rebuilds the same three keys in the same shape.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderListResponse")
public class orderListResponse extends Model {
	@Column(name = "status")
	public STATUS status;
	/**
	 * Not an annotated column, so the table mapping skips it. fromJson adds to it without clearing
	 * it first.
	 */
	public ArrayList<ORDER> order_list = new ArrayList<ORDER>();
	@Column(name = "paginated")
	public PAGINATED paginated;

	public orderListResponse() {
		super();
	}

	public void fromJson(JSONObject itemJSONObject) throws JSONException {
		if (itemJSONObject != null) {
			STATUS status = new STATUS();
			status.fromJson(itemJSONObject.optJSONObject("status"));
			this.status = status;
			JSONArray subItemArray = itemJSONObject.optJSONArray("data");
			if (subItemArray != null) {
				// A "data" array of three objects appends three ORDER entries, in array order. A
				// non-object element makes getJSONObject throw, which leaves status set and
				// paginated unchanged.
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					ORDER subItem = new ORDER();
					subItem.fromJson(subItemObject);
					order_list.add(subItem);
				}
			}
			PAGINATED paginated = new PAGINATED();
			paginated.fromJson(itemJSONObject.optJSONObject("paginated"));
			this.paginated = paginated;

		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		JSONObject itemJSONObject;
		if (status != null) {
			JSONObject statusJSONObject = status.toJson();
			localItemObject.put("status", statusJSONObject);
		}
		for (int i = 0; i < this.order_list.size(); ++i) {
			ORDER itemData = order_list.get(i);
			itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// Always present in the output, as [] when order_list is empty.
		localItemObject.put("data", itemJSONArray);
		if (paginated != null) {
			JSONObject paginatedJSONObject = paginated.toJson();
			localItemObject.put("paginated", paginatedJSONObject);
		}
		return localItemObject;
	}

}
