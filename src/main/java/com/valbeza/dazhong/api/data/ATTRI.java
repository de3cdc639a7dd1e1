/*
 * Holds one labelled attribute: a title string, its value string and a third string, each copied
 * to and from the JSON key of the same name. fromJson leaves the fields untouched on null input
 * and fills "" for absent keys. toJson writes the three keys back, omitting any field that is
 * still null.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ATTRI")
public class ATTRI extends Model {

	@Column(name = "infoval_value")
	public String infoval_value;// 说明信息的标题
	@Column(name = "infoval_detail")
	public String infoval_detail;// 说明信息的值
	@Column(name = "infoval_value1")
	public String infoval_value1;// 预留

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.infoval_value = localJSONObject.optString("infoval_value");
		this.infoval_detail = localJSONObject.optString("infoval_detail");
		this.infoval_value1 = localJSONObject.optString("infoval_value1");
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("infoval_value", this.infoval_value);
		localItemObject.put("infoval_detail", this.infoval_detail);
		localItemObject.put("infoval_value1", this.infoval_value1);

		return localItemObject;
	}

}
