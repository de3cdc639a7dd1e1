/*
 * Sends the product family ID used to request an order list, mapped to the single JSON key
 * "family_id".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单列表接口
 */
@Table(name = "detailListRequest")
public class detailListRequest extends Model{
	@Column(name = "family_id")
	public String family_id;//产品的familyid
	
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			family_id = json.optString("family_id");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// A null family_id drops the key from the output under org.json, while an empty string
		// from fromJson is kept.
		jsonBean.put("family_id", family_id);
		
		return jsonBean;
	}
}
