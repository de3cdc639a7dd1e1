/*
 * Holds one history entry as three strings, change_desc, pay_points and change_time, stored in
 * table POINT_HIST and mapped to JSON with matching keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "POINT_HIST")
public class POINT_HIST extends Model {
	
	@Column(name = "change_desc")
	public String change_desc;
	
	@Column(name = "pay_points")
	public String pay_points;
	
	@Column(name = "change_time")
	public String change_time;
	
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			change_desc = json.optString("change_desc");
			// pay_points is read as text with optString, so a numeric JSON value such as 10 is
			// stored as the string "10".
			pay_points = json.optString("pay_points");
			change_time = json.optString("change_time");
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("change_desc", change_desc);
		json.put("pay_points", pay_points);
		json.put("change_time", change_time);
		return json;
	}
	
}
