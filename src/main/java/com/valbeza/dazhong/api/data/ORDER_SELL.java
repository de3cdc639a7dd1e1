/*
 * Carries nine text fields describing a car, used by ORDER_ERSHOU as its "sellcar" part and mapped
 * to table ORDER_SELL. fromJson and toJson use the same set of keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_SELL")
public class ORDER_SELL extends Model {
	
	@Column(name = "carname")
	public String carname;
	
	@Column(name = "color")
	public String color;
	
	@Column(name = "displace")
	public String displace;
	
	/**
	 * price and mileage are Strings, so the values are kept as the server's text and are never
	 * parsed or checked.
	 */
	@Column(name = "price")
	public String price;
	
	@Column(name = "gearbox")
	public String gearbox;
	
	@Column(name = "mileage")
	public String mileage;
	
	@Column(name = "opentime")
	public String opentime;
	
	@Column(name = "address")
	public String address;
	
	@Column(name = "comment")
	public String comment;
	
	/**
	 * A null json, as when the parent payload has no "sellcar", leaves every field unchanged, so
	 * the fresh instance built by ORDER_ERSHOU keeps all its nulls.
	 */
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			carname = json.optString("carname");
			color = json.optString("color");
			displace = json.optString("displace");
			price = json.optString("price");
			gearbox = json.optString("gearbox");
			mileage = json.optString("mileage");
			opentime = json.optString("opentime");
			address = json.optString("address");
			comment = json.optString("comment");
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("carname", carname);
		json.put("color", color);
		json.put("displace", displace);
		json.put("price", price);
		json.put("gearbox", gearbox);
		json.put("mileage", mileage);
		json.put("opentime", opentime);
		json.put("address", address);
		json.put("comment",comment);
		return json;
	}
	
}
