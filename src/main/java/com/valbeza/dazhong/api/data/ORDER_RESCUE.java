/*
 * Holds the common header fields, a request type and an address with an X/Y position, stored in
 * table ORDER_RESCUE and copied to and from JSON under keys equal to the field names.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_RESCUE")
public class ORDER_RESCUE extends Model {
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
	
	@Column(name = "req_type")
	public String req_type;
	
	@Column(name = "req_address")
	public String req_address;
	
	@Column(name = "req_posX")
	public double req_posX;
	
	@Column(name = "req_posY")
	public double req_posY;
	
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			req_id = json.optString("req_id");
			username = json.optString("username");
			phone = json.optString("phone");
			// state is 0 when the key is absent or not a number.
			state = json.optInt("state");
			addtime = json.optString("addtime");
			req_type = json.optString("req_type");
			req_address = json.optString("req_address");
			// Absent coordinates come back from optDouble as NaN and are not defaulted, so
			// toJson's put of req_posX or req_posY then throws JSONException.
			req_posX = json.optDouble("req_posX");
			req_posY = json.optDouble("req_posY");
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("req_id", req_id);
		json.put("username", username);
		json.put("phone", phone);
		json.put("state", state);
		json.put("addtime", addtime);
		json.put("req_type", req_type);
		json.put("req_address", req_address);
		json.put("req_posX", req_posX);
		json.put("req_posY", req_posY);
		return json;
	}
	
}
