/*
 * Holds the reply to a password reset, which carries only a status object, read from and written
 * to the "status" key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 找回密码
 */
@Table(name = "findPassResponse")
public class findPassResponse extends Model{
	@Column(name = "status")
	public STATUS status;// 状态


	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// A new STATUS replaces the old one even when the key is absent, in which case its
			// fromJson receives null. toJson omits the key only while status is still null.
			STATUS astatus = new STATUS();
			astatus.fromJson(json.optJSONObject("status"));
			status = astatus;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (status != null) {
			jsonBean.put("status", status.toJson());
		}
		
		return jsonBean;
	}
}
