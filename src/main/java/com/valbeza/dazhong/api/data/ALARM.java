/*
 * Carries one alarm record, made of four string fields, between server JSON and an ActiveAndroid
 * model. fromJson reads each key with optString, so absent keys become "" instead of being
 * skipped. toJson writes the same four keys back.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

// 警报记录数据实体
@Table(name = "ALARM")
public class ALARM extends Model {

	@Column(name = "alarm_id")
	public String alarm_id;// 报警编号
	@Column(name = "alarm_content")
	public String alarm_content;// 报警内容
	@Column(name = "alarm_type")
	public String alarm_type;// 报警类型
	@Column(name = "alarm_val")
	public String alarm_val;// 报警提示值

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.alarm_id = localJSONObject.optString("alarm_id");
		this.alarm_content = localJSONObject.optString("alarm_content");
		this.alarm_type = localJSONObject.optString("alarm_type");
		this.alarm_val = localJSONObject.optString("alarm_val");
	}

	/**
	 * On an object never filled by fromJson the fields are null, and each such key is absent from
	 * the result because put drops null values.
	 */
	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("alarm_id", this.alarm_id);
		localItemObject.put("alarm_content", this.alarm_content);
		localItemObject.put("alarm_type", this.alarm_type);
		localItemObject.put("alarm_val", this.alarm_val);

		return localItemObject;

	}
}
