/*
 * Carries a session and the ID of the order to delete, converted to and from a JSON object with
 * the keys "session" and "req_id".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 删除订单
 */
@Table(name = "deleteOrderRequest")
public class deleteOrderRequest extends Model{

	@Column(name = "session")
	public SESSION session;// 会话信息
	@Column(name = "req_id")
	public String req_id;// 需删除的订单ID

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			SESSION asession = new SESSION();
			asession.fromJson(json.optJSONObject("session"));
			session = asession;
			// optString yields an empty string, not null, when "req_id" is missing.
			req_id = json.optString("req_id");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (session != null) {
			jsonBean.put("session", session.toJson());
		}
		// Written without a null check; with org.json a null req_id removes the key rather than
		// storing null.
		jsonBean.put("req_id", req_id);

		return jsonBean;
	}
}
