/*
 * Holds the reply to an order rating; only status is read from or written to JSON.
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
 * 订单评价
 * 
 */
@Table(name = "estimateOrderResponse")
public class estimateOrderResponse extends Model{
	
	@Column(name = "status")
	public STATUS status;      //status状态
	@Column(name = "data")
	public String data;        //data 暂定

	/**
	 * Only "status" is parsed; any "data" in the reply is left out and the data field keeps its
	 * prior value.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS astatus = new STATUS();
			astatus.fromJson(json.optJSONObject("status"));
			status = astatus;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// status stays null until fromJson runs on a non-null object; until then toJson returns an
		// empty object.
		if (status != null) {
			jsonBean.put("status", status.toJson());
		}
	
		return jsonBean;
	}
}
