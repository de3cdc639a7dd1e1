/*
 * Holds the reply for one event's details: a status and an EVENT_INFO taken from the "data"
 * object, written back under the same keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.EVENT_INFO;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 返回活动详情
 */
@Table(name = "eventInfoResponse")
public class eventInfoResponse extends Model{
	@Column(name = "status")
	public STATUS status;// 状态
	@Column(name = "data")
	public EVENT_INFO data;// 返回活动详情

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS astatus = new STATUS();
			astatus.fromJson(json.optJSONObject("status"));
			status = astatus;		
			EVENT_INFO adata = new EVENT_INFO();
			// Unlike optJSONObject, which is used for status, getJSONObject throws JSONException
			// when "data" is missing or not an object. Such a reply fails the parse after status
			// has already been set.
			adata.fromJson(json.getJSONObject("data"));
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
