/*
 * Holds the common header fields (req_id, username, phone, state, addtime) plus carbrand, family,
 * carinfo and a price, mapped to table ORDER_NEWCAR and to JSON with matching keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_NEWCAR")
public class ORDER_NEWCAR extends Model {
	
	@Column(name = "req_id")
	public String req_id;
	
	@Column(name = "username")
	public String username;
	
	@Column(name = "phone")
	public String phone;
	
	@Column(name = "state")
	public int state;
	
	@Column(name = "addtime")
	public String addtime;
	
	@Column(name = "carbrand")
	public String carbrand;
	@Column(name = "family")
	public String family;
	@Column(name = "carinfo")
	public String carinfo;
	@Column(name = "price")
	public double price;
	
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			// optString returns an empty string, not null, for a missing key, so the string fields
			// are never null after fromJson with a non-null json.
			req_id = json.optString("req_id");
			username = json.optString("username");
			phone = json.optString("phone");
			state = json.optInt("state");
			addtime = json.optString("addtime");
			carbrand = json.optString("carbrand");
			family = json.optString("family");
			carinfo = json.optString("carinfo");
			// An absent price becomes NaN, which toJson then cannot write, because put rejects NaN
			// with JSONException.
			price = json.optDouble("price");
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("req_id", req_id);
		json.put("username", username);
		json.put("phone", phone);
		json.put("state", state);
		json.put("addtime", addtime);
		json.put("carbrand", carbrand);
		json.put("family", family);
		json.put("carinfo", carinfo);
		json.put("price", price);
		return json;
	}
}
