/*
 * Wraps a single order-detail ID for a detail lookup, read from and written to the "detail_id"
 * key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单详情
 */
@Table(name = "detailInfoRequest")
public class detailInfoRequest extends Model{
	@Column(name = "detail_id")
	public String detail_id;// 订单详情ID

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// A missing key gives an empty string, so detail_id is never null after this call on a
			// non-null object.
			detail_id = json.optString("detail_id");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonBean.put("detail_id", detail_id);

		return jsonBean;
	}
}
