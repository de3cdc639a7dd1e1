/*
 * Holds a record with start and end text and their X/Y coordinates, mileage, six time strings,
 * three prices and a state code. It is mapped to table ORDER_INFO and to JSON under keys equal to
 * the field names. fromJson and toJson list the same twenty keys in the same order, which keeps
 * the round trip symmetric.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_INFO")
public class ORDER_INFO extends Model {
	@Column(name = "name")
	public String name;
	
	@Column(name = "carnum")
	public String carnum;
	
	@Column(name = "phone")
	public String phone;
	
	@Column(name = "start")
	public String start;
	
	@Column(name = "start_posX")
	public double start_posX;
	
	@Column(name = "start_posY")
	public double start_posY;
	
	@Column(name = "end")
	public String end;
	
	@Column(name = "end_posX")
	public double end_posX;
	
	@Column(name = "end_posY")
	public double end_posY;
	
	@Column(name = "mileage")
	public double mileage;
	
	@Column(name = "addtime")
	public String addtime;
	
	@Column(name = "acctime")
	public String acctime;
	
	@Column(name = "reqtime")
	public String reqtime;
	
	@Column(name = "arrvtime")
	public String arrvtime;
	
	@Column(name = "starttime")
	public String starttime;
	
	@Column(name = "endtime")
	public String endtime;
	
	/**
	 * allprice is read as sent, and nothing here checks it against baseprice plus addprice.
	 */
	@Column(name = "addprice")
	public double addprice;
	
	@Column(name = "baseprice")
	public double baseprice;
	
	@Column(name = "allprice")
	public double allprice;
	
	@Column(name = "state")
	public int state;
	
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			name = json.optString("name");
			carnum = json.optString("carnum");
			phone = json.optString("phone");
			start = json.optString("start");
			// Each optDouble returns NaN for a missing or non-numeric key. Unlike in ORDER_REPAIR,
			// nothing here replaces that value, so the double fields can hold NaN after parsing.
			start_posX = json.optDouble("start_posX");
			start_posY = json.optDouble("start_posY");
			end = json.optString("end");
			end_posX = json.optDouble("end_posX");
			end_posY = json.optDouble("end_posY");
			mileage = json.optDouble("mileage");
			addtime = json.optString("addtime");
			acctime = json.optString("acctime");
			reqtime = json.optString("reqtime");
			arrvtime = json.optString("arrvtime");
			starttime = json.optString("starttime");
			endtime = json.optString("endtime");
			addprice = json.optDouble("addprice");
			baseprice = json.optDouble("baseprice");
			allprice = json.optDouble("allprice");
			// state falls back to 0 when it is absent or not numeric.
			state = json.optInt("state");
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("carnum", carnum);
		json.put("phone", phone);
		json.put("start", start);
		// put(String, double) rejects NaN and infinities with JSONException, so toJson fails at
		// the first double field left NaN. For example, a payload without "start_posX" throws here
		// before any later key is written.
		json.put("start_posX", start_posX);
		json.put("start_posY", start_posY);
		json.put("end", end);
		json.put("end_posX", end_posX);
		json.put("end_posY", end_posY);
		json.put("mileage", mileage);
		json.put("addtime", addtime);
		json.put("acctime", acctime);
		json.put("reqtime", reqtime);
		json.put("arrvtime", arrvtime);
		json.put("starttime", starttime);
		json.put("endtime", endtime);
		json.put("addprice", addprice);
		json.put("baseprice", baseprice);
		json.put("allprice", allprice);
		json.put("state", state);
		return json;
	}
	
}
