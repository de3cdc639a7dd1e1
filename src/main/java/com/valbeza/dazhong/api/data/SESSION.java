package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's session. getInstance() is the one session of the app that requests carry;
 * uid and sid are "" while nobody is signed in. Request classes parse their own copies with new
 * SESSION().fromJson.
 */
@Table(name = "SESSION")
public class SESSION extends Model {

	private static SESSION instance;

	@Column(name = "uid")
	public String uid = "";

	@Column(name = "sid")
	public String sid = "";

	public static SESSION getInstance() {
		if (instance == null) {
			instance = new SESSION();
		}
		return instance;
	}

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		return localItemObject;
	}
}
