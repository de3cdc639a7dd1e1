/*
 * Requests a car family list, carrying a brand ID and a factory name under the keys "carbrand_id"
 * and "factory_name".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 车系列表接口
 */
@Table(name = "familylistRequest")
public class familylistRequest extends Model{
	@Column(name = "carbrand_id")
	public String carbrand_id;//全车型列表（无用）
	@Column(name = "factory_name")
	public String factory_name;//车厂名字

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			carbrand_id = json.optString("carbrand_id");
			factory_name = json.optString("factory_name");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// Both keys are written without null checks; under org.json a null value drops its key,
		// while an empty string from fromJson is kept.
		jsonBean.put("carbrand_id", carbrand_id);
		jsonBean.put("factory_name", factory_name);
		
		return jsonBean;
	}
}
