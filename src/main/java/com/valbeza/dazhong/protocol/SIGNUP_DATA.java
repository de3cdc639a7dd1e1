package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.USER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册结果: the session of the new user and the user. session and user are always replaced by fresh objects, even when their keys are
 * missing.
 */
@Table(name = "SIGNUP_DATA")
public class SIGNUP_DATA extends Model {

	@Column(name = "session")
	public SESSION session;

	@Column(name = "user")
	public USER user;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}

		SESSION sessionItem = new SESSION();
		sessionItem.fromJson(jsonObject.optJSONObject("session"));
		session = sessionItem;

		USER userItem = new USER();
		userItem.fromJson(jsonObject.optJSONObject("user"));
		user = userItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		if (user != null) {
			localItemObject.put("user", user.toJson());
		}
		return localItemObject;
	}
}
