/*
 * Parses the reply to an order deletion, which holds a status object and two integer flags nested
 * under "data", and writes them back in the same shape.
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
 * 删除订单
 */
@Table(name = "deleteOrderResponse")
public class deleteOrderResponse extends Model{
	@Column(name = "status")
	public STATUS status;// 状态
	@Column(name = "is_first1")
	public int is_first1;//1是第一单  0不是第一单
	@Column(name = "is_first2")
	public int is_first2;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS astatus = new STATUS();
			astatus.fromJson(json.optJSONObject("status"));
			status = astatus;
			// The flags sit inside the "data" object, not at top level. If it is missing, both
			// keep their prior values (0 on a new instance), and optInt also gives 0 for a missing
			// or non-numeric key.
			JSONObject son = json.optJSONObject("data");
			if(son!=null){
				is_first1 = son.optInt("is_first1");
			}
			if(son!=null){
				is_first2 = son.optInt("is_first2");
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (status != null) {
			jsonBean.put("status", status.toJson());
		}
		// "data" is always written with both flags, so a round trip of a reply lacking "data"
		// yields one with both flags set to 0.
		JSONObject son = new JSONObject();
		son.put("is_first1", is_first1);
		son.put("is_first2", is_first2);
		jsonBean.put("data", son);


		return jsonBean;
	}
}
