/*
 * Joins an order header (id, user, phone, state, time) with nested car details, read from and
 * written to JSON with the nested objects under "buycar" and "sellcar".
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_ERSHOU")
public class ORDER_ERSHOU extends Model {
	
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
	
	@Column(name = "buycar")
	public ORDER_BUY buycar;
	
	@Column(name = "sellcar")
	public ORDER_SELL sellcar;
	
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			req_id = json.optString("req_id");
			username = json.optString("username");
			phone = json.optString("phone");
			state = json.optInt("state");
			addtime = json.optString("addtime");
			
			// The child objects are created even when the sub-object is missing: optJSONObject
			// returns null, the child's fromJson does nothing, and its fields stay null. As a
			// result buycar and sellcar are non-null after any call with a non-null json.
			ORDER_BUY _buy = new ORDER_BUY();
			_buy.fromJson(json.optJSONObject("buycar"));
			buycar = _buy;
			
			ORDER_SELL _sell = new ORDER_SELL();
			_sell.fromJson(json.optJSONObject("sellcar"));
			sellcar = _sell;
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("req_id", req_id);
		json.put("username", username);
		json.put("phone", phone);
		json.put("state", state);
		json.put("addtime", addtime);
		if(buycar != null)
			json.put("buycar",buycar.toJson());
		if(sellcar != null)
			json.put("sellcar", sellcar.toJson());
		return json;
	}
}
