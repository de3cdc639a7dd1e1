/*
 * Holds an order with request details, bonus and payment amounts, a pay state, three integer marks
 * and a user comment, stored in table ORDER_REPAIR and exchanged as JSON with keys equal to the
 * field names. fromJson reads every key with a default for absent ones, and toJson writes them
 * back. Three money fields are set to 0 on the way in when absent, so they cannot break the write.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_REPAIR")
public class ORDER_REPAIR extends Model {
	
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
	
	@Column(name = "agency_name")
	public String agency_name;
	
	@Column(name = "req_price")
	public double req_price;
	
	@Column(name = "req_carnum")
	public String req_carnum;
	@Column(name = "req_address")
	public String req_address;
	@Column(name = "req_comment")
	public String req_comment;
	@Column(name = "req_time")
	public String req_time;
	@Column(name = "req_maintain")
	public String req_maintain;
	@Column(name = "req_family")
	public String req_family;
	@Column(name = "bonus_name")
	public String bonus_name;
	@Column(name = "bonus_price")
	public double bonus_price;
	@Column(name = "bonus_sale")
	public double bonus_sale;
	@Column(name = "pay_price")
	public double pay_price;
	@Column(name = "req_paystate")
	public int req_paystate;
	@Column(name = "user_mark1")
	public int user_mark1;
	@Column(name = "user_mark2")
	public int user_mark2;
	@Column(name = "user_mark3")
	public int user_mark3;
	@Column(name = "user_comment")
	public String user_comment;
	
	
	/**
	 * When json is null the fields keep their previous values, and nothing is reset.
	 */
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			req_id = json.optString("req_id");
			username = json.optString("username");
			phone = json.optString("phone");
			state = json.optInt("state");
			addtime = json.optString("addtime");
			req_type = json.optString("req_type");
			agency_name = json.optString("agency_name");
			// req_price has no such guard: when it is absent it stays NaN, and toJson throws
			// JSONException at the "req_price" put, before the bonus and pay fields are written.
			req_price = json.optDouble("req_price");
			req_carnum = json.optString("req_carnum");
			req_address = json.optString("req_address");
			req_comment = json.optString("req_comment");
			req_time = json.optString("req_time");
			req_maintain = json.optString("req_maintain");
			req_family = json.optString("req_family");
			bonus_name = json.optString("bonus_name");
			bonus_price = json.optDouble("bonus_price");
			// optDouble gives NaN for a missing or non-numeric key, and replacing it with 0 lets
			// toJson's put succeed, because put rejects NaN. For example, a payload without
			// "bonus_price" yields NaN here, which is stored as 0 and later written as 0.
			if(Double.isNaN(bonus_price))
				 bonus_price = 0;
			bonus_sale = json.optDouble("bonus_sale");
			if(Double.isNaN(bonus_sale))
				 bonus_sale = 0;
			pay_price = json.optDouble("pay_price");
			if(Double.isNaN(pay_price))
				pay_price = 0;
			// req_paystate and the three marks default to 0 when absent, so a real 0 cannot be
			// told apart from a missing value.
			req_paystate = json.optInt("req_paystate");
			user_mark1 = json.optInt("user_mark1");
			user_mark2 = json.optInt("user_mark2");
			user_mark3 = json.optInt("user_mark3");
			user_comment = json.optString("user_comment");
		}
	}
	
	/**
	 * Null string fields are dropped rather than written as JSON null, since put with a null value
	 * removes the key.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("req_id", req_id);
		json.put("username", username);
		json.put("phone", phone);
		json.put("state", state);
		json.put("addtime", addtime);
		json.put("req_type", req_type);
		json.put("agency_name", agency_name);
		json.put("req_price", req_price);

		json.put("req_carnum", req_carnum);
		json.put("req_address", req_address);
		json.put("req_comment", req_comment);
		json.put("req_time", req_time);
		json.put("req_maintain", req_maintain);
		json.put("req_family", req_family);
		json.put("bonus_name", bonus_name);
		json.put("bonus_price", bonus_price);
		json.put("bonus_sale", bonus_sale);
		json.put("pay_price", pay_price);
		json.put("req_paystate", req_paystate);
		json.put("user_mark1", user_mark1);
		json.put("user_mark2", user_mark2);
		json.put("user_mark3", user_mark3);
		json.put("user_comment", user_comment);
		return json;
	}
	
}
