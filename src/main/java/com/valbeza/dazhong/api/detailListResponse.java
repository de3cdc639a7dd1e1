/*
 * Parses an order-list reply whose payload sits under "data": DETAIL entries in "detail_list" and
 * a DETAIL_INFO in "first_detail". fromJson reads status first, then the data object. toJson
 * rebuilds the same nesting and always emits "data" with a possibly empty "detail_list".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.DETAIL;
import com.valbeza.dazhong.api.data.DETAIL_INFO;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单列表
 */
@Table(name = "detailListResponse")
public class detailListResponse extends Model{
	@Column(name = "status")
	public STATUS status;// 状态
	public ArrayList<DETAIL> detail_list;// 订单列表
	@Column(name = "first_detail")
	public DETAIL_INFO first_detail;

	public detailListResponse() {
		detail_list = new ArrayList<DETAIL>();
	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS astatus = new STATUS();
			astatus.fromJson(json.optJSONObject("status"));
			status = astatus;
			JSONObject son = json.optJSONObject("data");
			if(son!=null){
				DETAIL_INFO dinfo = new DETAIL_INFO();
				// first_detail is filled from the string form of the entry, as DETAIL_INFO is in
				// the single-detail reply.
				dinfo.fromJson(son.optString("first_detail"));
				first_detail = dinfo;
				JSONArray jsonArray = son.optJSONArray("detail_list");			
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// getJSONObject throws JSONException if an element is not an object, which
						// ends the parse with the earlier items already appended.
						JSONObject itemJSONObject = jsonArray.getJSONObject(i);
						DETAIL itemData = new DETAIL();
						itemData.fromJson(itemJSONObject);
						// Items are appended, not replaced, so calling fromJson twice on one
						// instance doubles the list.
						detail_list.add(itemData);
					}
				}
			}	
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (status != null) {
			jsonBean.put("status", status.toJson());
		}
		JSONObject son = new JSONObject();
		
		for (int i = 0; i < detail_list.size(); i++) {
			DETAIL itemData = detail_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			jsonArray.put(itemJSONObject);
		}
		son.put("detail_list", jsonArray);
	
		if (first_detail != null) {
			son.put("first_detail", first_detail.toJson());
		}
		jsonBean.put("data", son);
		return jsonBean;
	}
}
