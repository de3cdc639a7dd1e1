/*
 * Requests one event's details by ID with the caller's session, mapped to the keys "event_id" and
 * "session".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 活动详情接口
 */
@Table(name = "eventInfoRequest")
public class eventInfoRequest extends Model{
	@Column(name = "event_id")
	public String event_id;//活动的id
	
	@Column(name = "session")
	public SESSION session;// 会话信息

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			event_id = json.optString("event_id");
			// A new SESSION is built even when "session" is absent, and its fromJson then gets
			// null.
			SESSION asession = new SESSION();
			asession.fromJson(json.optJSONObject("session"));
			session = asession;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		// event_id is written unconditionally; a null ID drops the key under org.json.
		jsonBean.put("event_id", event_id);
		if (session != null) {
			jsonBean.put("session", session.toJson());
		}
		
		return jsonBean;
	}
}
