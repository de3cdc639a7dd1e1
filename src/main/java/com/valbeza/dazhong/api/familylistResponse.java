/*
 * Parses the family list reply: a STATUS block plus a "data" array of FAMILY objects. toJson
 * rebuilds the same shape.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.FAMILY;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 车系列表接口
 */
@Table(name = "familylistResponse")
public class familylistResponse extends Model {

	/**
	 * Stays null until fromJson runs with a non-null object.
	 */
	@Column(name = "status")
	public STATUS status;// 状态
	public ArrayList<FAMILY> family_list = new ArrayList<FAMILY>();// 车系列表

	/**
	 * data is the array of families. They are appended to family_list without clearing it.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A new STATUS is set even when the "status" block is missing, so callers then see
			// succeed 0 rather than null.
			STATUS status = new STATUS();
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;

			JSONArray subItemArray = jsonObject.optJSONArray("data");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// A non-object element throws JSONException, and the families parsed before it
					// are kept.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					FAMILY subItem = new FAMILY();
					subItem.fromJson(subItemObject);
					// Reusing one response for a second reply keeps the first reply's families
					// ahead of the new ones.
					family_list.add(subItem);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		for (int i = 0; i < family_list.size(); i++) {
			itemJSONArray.put(family_list.get(i).toJson());
		}
		// "data" is always written, as an empty array when no families were parsed.
		localItemObject.put("data", itemJSONArray);
		return localItemObject;
	}
}
