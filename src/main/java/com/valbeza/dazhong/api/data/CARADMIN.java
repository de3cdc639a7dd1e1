/*
 * Converts one 车管所 record between JSON and its ActiveAndroid columns. fromJson copies the five
 * string keys with optString, so a missing key becomes "" and a null object leaves the fields as
 * they were. toJson writes the same five keys back, but org.json put drops a key whose value is
 * null, so a field never filled is left out.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车管所 (one row of the city query on the limit screen)
 *
 * @field caradmin_id
 *            车管所ID
 * @field caradmin_name
 *            车管所名称
 * @field standard
 *            迁入标准
 * @field address
 *            地址
 * @field phone
 *            电话
 */
@Table(name = "CARADMIN")
public class CARADMIN extends Model {

	@Column(name = "caradmin_id")
	public String caradmin_id;

	@Column(name = "caradmin_name")
	public String caradmin_name;

	@Column(name = "standard")
	public String standard;

	@Column(name = "address")
	public String address;

	@Column(name = "phone")
	public String phone;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			caradmin_id = jsonObject.optString("caradmin_id");
			caradmin_name = jsonObject.optString("caradmin_name");
			standard = jsonObject.optString("standard");
			address = jsonObject.optString("address");
			phone = jsonObject.optString("phone");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("caradmin_id", caradmin_id);
		localItemObject.put("caradmin_name", caradmin_name);
		localItemObject.put("standard", standard);
		localItemObject.put("address", address);
		localItemObject.put("phone", phone);
		return localItemObject;
	}
}
