/*
 * Carries fourteen text fields describing a car, stored in table ORDER_BUY and exchanged as a JSON
 * object whose keys match the field names. ORDER_ERSHOU builds one from its "buycar" sub-object
 * and nests this class's toJson output under that key. fromJson and toJson copy the same keys in
 * the same order, so a field added to one must be added to the other.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_BUY")
public class ORDER_BUY extends Model {
	
	@Column(name = "carname")
	public String carname;
	
	@Column(name = "color")
	public String color;
	
	@Column(name = "displace")
	public String displace;
	
	@Column(name = "year")
	public String year;
	
	/**
	 * price is a String, unlike the double in ORDER, so whatever text arrives, such as "12.5", is
	 * kept unparsed and never becomes NaN.
	 */
	@Column(name = "price")
	public String price;
	
	@Column(name = "gearbox")
	public String gearbox;
	
	@Column(name = "mileage")
	public String mileage;
	
	@Column(name = "address")
	public String address;
	
	@Column(name = "detail")
	public String detail;
	
	@Column(name = "opentime")
	public String opentime;
	
	@Column(name = "MOT")
	public String MOT;
	
	@Column(name = "instime1")
	public String instime1;
	
	@Column(name = "instime2")
	public String instime2;
	
	@Column(name = "assperiod")
	public String assperiod;
	
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			carname = json.optString("carname");
			color = json.optString("color");
			displace = json.optString("displace");
			year = json.optString("year");
			price = json.optString("price");
			gearbox = json.optString("gearbox");
			mileage = json.optString("mileage");
			address = json.optString("address");
			detail = json.optString("detail");
			opentime = json.optString("opentime");
			MOT = json.optString("MOT");
			instime1 = json.optString("instime1");
			instime2 = json.optString("instime2");
			assperiod = json.optString("assperiod");
		}
	}
	
	/**
	 * put with a null value stores nothing for that key, so an instance that was never filled
	 * yields an empty object.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("carname", carname);
		json.put("color", color);
		json.put("displace", displace);
		json.put("year", year);
		json.put("price", price);
		json.put("gearbox", gearbox);
		json.put("mileage", mileage);
		json.put("address", address);
		json.put("detail", detail);
		json.put("opentime", opentime);
		json.put("MOT", MOT);
		json.put("instime1", instime1);
		json.put("instime2", instime2);
		json.put("assperiod", assperiod);
		return json;
	}
	
}
