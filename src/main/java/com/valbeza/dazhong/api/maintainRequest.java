/*
 * Describes one service order: the customer, the agency, the car, the service type and details,
 * the place and time, the payment choices and the session. fromJson copies every field from a flat
 * JSON object, with the session nested, and toJson writes the same keys back. The int fields
 * default to 0 when they are absent, but the two double coordinates do not.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "maintainRequest")
public class maintainRequest extends Model {

	@Column(name="username")
	public String username;

	@Column(name="phonenum")
	public String phonenum;
	
	@Column(name="agency_id")
	public String agency_id;

	/**
	 * The six REQ_ constants are the req_type codes 1 to 6, in the order the req_type comment
	 * lists them; neither fromJson nor toJson checks that req_type holds one of them.
	 */
	public static final int REQ_CHANGGUI = 1;
	public static final int REQ_XICHE = 2;
	public static final int REQ_4S = 3;
	public static final int REQ_BAOYANG = 4;
	public static final int REQ_QUSONG = 5;
	public static final int REQ_JIUYUAN = 6;

	/**
	 * 服务类型： 1.常规维护 2.洗车 3.4s店检测 4.保养 5.取送车 6.救援
	 */
	@Column(name="req_type")
	public int req_type;

	/**
	 * 维修具体内容
	 */
	@Column(name="req_maintain")
	public String req_maintain;

	@Column(name="carinfo_id")
	public String carinfo_id;

	@Column(name="carnum")
	public String carnum;

	@Column(name="address")
	public String address;

	@Column(name="posX")
	public double posX;

	@Column(name="posY")
	public double posY;
	
	@Column(name="req_time")
	public String req_time;

	/**
	 * 服务管家
	 */
	@Column(name="req_manager")
	public String req_manager;

	@Column(name="comment")
	public String comment;

	/**
	 * 代金券
	 */
	@Column(name="bonus")
	public String bonus;
	
	/**
	 * 支付方式
	 */
	@Column(name="paytype")
	public int paytype;
	
	/**
	 * 是否选择货到付款
	 */
	@Column(name="is_afterpay")
	public int is_afterpay;
	
	@Column(name="session")
	public SESSION session;

	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		// Each string field missing from the input becomes an empty string rather than null, so
		// all of them are written back by toJson.
		username = jItem.optString("username");
		phonenum = jItem.optString("phonenum");
		agency_id = jItem.optString("agency_id");

		req_type = jItem.optInt("req_type");
		req_maintain = jItem.optString("req_maintain");

		carinfo_id = jItem.optString("carinfo_id");
		carnum = jItem.optString("carnum");

		address = jItem.optString("address");
		// A missing posX or posY parses to NaN, not 0, and toJson then throws JSONException,
		// because JSONObject.put refuses NaN.
		posX = jItem.optDouble("posX");
		posY = jItem.optDouble("posY");
		req_time = jItem.optString("req_time");
		req_manager = jItem.optString("req_manager");
		comment = jItem.optString("comment");
		// paytype and is_afterpay read as 0 when they are absent or not numeric, which later code
		// cannot tell apart from an explicit 0.
		paytype = jItem.optInt("paytype");
		bonus = jItem.optString("bonus");

		is_afterpay = jItem.optInt("is_afterpay");
		
		{
			// The session is always rebuilt on a non-null parse, and SESSION.fromJson receives
			// null when the input has no session object.
			SESSION sub_item = new SESSION();
			JSONObject sub_item_obj = jItem.optJSONObject("session");
			sub_item.fromJson(sub_item_obj);
			session = sub_item;
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		local_item_json.put("paytype",paytype);
		// String fields that are still null, as on a new object, are left out of the output
		// because put with null removes the key; the int fields are always written.
		local_item_json.put("username", username);
		local_item_json.put("phonenum", phonenum);
		local_item_json.put("agency_id", agency_id);

		local_item_json.put("req_type", req_type);
		local_item_json.put("req_maintain", req_maintain);

		local_item_json.put("carinfo_id", carinfo_id);
		local_item_json.put("carnum", carnum);
		local_item_json.put("address", address);
		local_item_json.put("posX", posX);
		local_item_json.put("posY", posY);
		local_item_json.put("req_time", req_time);
		local_item_json.put("req_manager", req_manager);
		local_item_json.put("comment", comment);
		local_item_json.put("bonus", bonus);

		local_item_json.put("is_afterpay", is_afterpay);
		
		if( session!=null )
			local_item_json.put("session", session.toJson());
		return local_item_json;
	}

}
