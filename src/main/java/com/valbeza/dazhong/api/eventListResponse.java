/*
 * Parses a paged event list: a status, an array of EVENT entries directly under "data", and a
 * top-level "paginated" object. toJson writes the same layout and always emits "data" as an array,
 * even when it is empty.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.EVENT;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 返回活动列表
 */
@Table(name = "eventListResponse")
public class eventListResponse extends Model{
	@Column(name = "status")
	public STATUS status;// 状态
	/**
	 * Not annotated, so it is not a stored column; it is created in the constructor so the loops
	 * never meet null.
	 */
	public ArrayList<EVENT> event_list;// 返回活动列表
	@Column(name = "paginated")
	public PAGINATED paginated;        // 分页信息
	

	public eventListResponse() {
		event_list = new ArrayList<EVENT>();
	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS astatus = new STATUS();
			astatus.fromJson(json.optJSONObject("status"));
			status = astatus;			
			JSONArray jsonArray = json.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object array element makes getJSONObject throw and stops the parse,
					// leaving the earlier events in the list and paginated unset.
					JSONObject itemJSONObject = jsonArray.getJSONObject(i);
					EVENT itemData = new EVENT();
					itemData.fromJson(itemJSONObject);
					// Appends to the existing list, so a second fromJson call adds to the events
					// of the first.
					event_list.add(itemData);
				}
			}
			PAGINATED apage = new PAGINATED();
			apage.fromJson(json.optJSONObject("paginated"));
			paginated = apage;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (status != null) {
			jsonBean.put("status", status.toJson());
		}
		
		for (int i = 0; i < event_list.size(); i++) {
			EVENT itemData = event_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			jsonArray.put(itemJSONObject);
		}
		jsonBean.put("data", jsonArray);
		if (paginated != null) {
			jsonBean.put("paginated", paginated.toJson());
		}

		return jsonBean;
	}
}
