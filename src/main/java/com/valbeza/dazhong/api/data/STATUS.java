package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status of a reply. succeed is 1 when the request worked; otherwise error_code and
 * error_desc tell why. A missing block reads as succeed 0.
 */
@Table(name = "STATUS")
public class STATUS extends Model {

	@Column(name = "succeed")
	public int succeed;

	@Column(name = "error_code")
	public int error_code;

	@Column(name = "error_desc")
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			succeed = jsonObject.optInt("succeed");
			error_code = jsonObject.optInt("error_code");
			error_desc = jsonObject.optString("error_desc");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);
		return localItemObject;
	}
}
