/*
 * Maps one order record between a server JSON object and a row of table TB_ORDER through the Model
 * base class. fromJson copies each key into the field of the same name and toJson writes the
 * fields back under the same keys, so the two key lists must change together. Nothing in this
 * class reads the int constants.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TB_ORDER")
public class ORDER extends Model {
	/**
	 * These are two separate code sets whose values overlap: 0 is both STATE_READY and TAXI_READY,
	 * so an int alone does not show which set it came from.
	 */
	public static final int STATE_READY = 0;
	public static final int STATE_STARTED = 1;
	public static final int STATE_FINISHED = 2;
	public static final int STATE_CANCEL = 3;
	
	public static final int TAXI_READY = 0;
	public static final int TAXI_CANCEL = 1;
	public static final int TAXI_QIANG = 2;
	public static final int TAXI_ARRIVED = 3;
	public static final int TAXI_STARTED = 4;
	public static final int TAXI_FINISHED = 5;
	
	@Column(name = "req_id")
	public String req_id;
	
	@Column(name = "addtime")
	public String addtime;
	
	@Column(name = "type")
	public String type;
	
	@Column(name = "order_type")
	public String order_type;
	
	@Column(name = "agency_type")
	public String agency_type;
	
	@Column(name = "manager")
	public String manager;
	
	@Column(name = "mngr_phone")
	public String mngr_phone;
	
	@Column(name = "price")
	public double price;
	
	@Column(name = "state")
	public int state;
	
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			req_id = json.optString("req_id");
			addtime = json.optString("addtime");
			type = json.optString("type");
			order_type = json.optString("order_type");
			agency_type = json.optString("agency_type");
			manager = json.optString("manager");
			mngr_phone = json.optString("mngr_phone");
			// A missing or non-numeric price yields NaN, and toJson's put then throws
			// JSONException, since JSON has no NaN.
			price = json.optDouble("price");
			state = json.optInt("state");
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("req_id", req_id);
		json.put("addtime", addtime);
		json.put("type", type);
		json.put("order_type", order_type);
		json.put("agency_type", agency_type);
		json.put("manager", manager);
		json.put("mngr_phone", mngr_phone);
		json.put("price", price);
		json.put("state", state);
		return json;
	}
	
}
