/*
 * Holds one line of a cost calculation: a name, a numeric value, a description and a list of
 * CALC_DETAIL breakdown entries. fromJson fills the fields and appends one CALC_DETAIL per element
 * of "info_detail". toJson writes them back, with the details as a JSON array in list order.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CALC")
public class CALC extends Model {

	@Column(name = "info_name")
	public String info_name;// 名称
	@Column(name = "info_value")
	public double info_value;// 数值
	@Column(name = "info_desc")
	public String info_desc;// 描述信息

	public ArrayList<CALC_DETAIL> info_detail;// 计算信息
	
	public static int SHANG_PAI = 500;  //上牌费用

	public CALC() {
		super();

		this.info_detail = new ArrayList<CALC_DETAIL>();

	}

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.info_name = localJSONObject.optString("info_name");
		this.info_value = localJSONObject.optDouble("info_value");
		// optDouble gives NaN for a missing or non-numeric value. Replacing it with 0 lets toJson
		// write info_value without a check, since put rejects NaN with JSONException.
		if (Double.isNaN(this.info_value))
			this.info_value = 0;
		this.info_desc = localJSONObject.optString("info_desc");
		// 解析计算费用
		JSONArray subItemArray = localJSONObject.optJSONArray("info_detail");
		// A missing array leaves info_detail unchanged. Entries that are present are appended, and
		// an element that is not an object makes getJSONObject throw partway through.
		if (subItemArray != null) {
			for (int j = 0; j < subItemArray.length(); j++) {
				JSONObject subItemObject = subItemArray.getJSONObject(j);
				CALC_DETAIL subItem = new CALC_DETAIL();
				subItem.fromJson(subItemObject);
				this.info_detail.add(subItem);
			}
		}
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();

		localItemObject.put("info_name", this.info_name);
		localItemObject.put("info_value", this.info_value);
		localItemObject.put("info_desc", this.info_desc);

		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < this.info_detail.size(); i++) {
			CALC_DETAIL itemData = this.info_detail.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("info_detail", itemJSONArray);

		return localItemObject;

	}

}
