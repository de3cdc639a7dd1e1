/*
 * Holds the reply for one order's details: a status object and a DETAIL_INFO built from the "data"
 * entry, with toJson writing both back when they are set.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.DETAIL_INFO;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单详情
 */
@Table(name = "detailInfoResponse")
public class detailInfoResponse extends Model{
	@Column(name = "status")
	public STATUS status;// 状态
	@Column(name = "data")
	public DETAIL_INFO data;// 详情

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS astatus = new STATUS();
			astatus.fromJson(json.optJSONObject("status"));
			status = astatus;
			DETAIL_INFO adata = new DETAIL_INFO();
			// DETAIL_INFO is parsed from text here. optString turns a nested JSON object into its
			// string form and an absent key into an empty string, and that is what
			// DETAIL_INFO.fromJson receives.
			adata.fromJson(json.optString("data"));
			data = adata;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (status != null) {
			jsonBean.put("status", status.toJson());
		}
		if (data != null) {
			jsonBean.put("data", data.toJson());
		}

		return jsonBean;
	}
}
