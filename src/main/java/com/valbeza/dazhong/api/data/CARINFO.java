/*
 * Carries one car entry as a Model row: id, name, displacement, type, a numeric price and a text
 * min price. fromJson fills it from a JSON object, and toJson rebuilds an object with the same
 * keys. Only the price is a double; min_price stays text as received.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CARINFO")
public class CARINFO extends Model {

	@Column(name="carinfo_id")
    public String carinfo_id;
	@Column(name="carinfo_name")
	public String carinfo_name;	
	@Column(name="carinfo_displace")
	public String carinfo_displace;
	@Column(name="carinfo_distype")
	public String carinfo_distype;
	@Column(name="carinfo_price")
	public double carinfo_price;
	@Column(name="min_price")
	public String min_price;

    public void fromJson(JSONObject jsonObj) throws JSONException {
    
    	// A null object leaves every field as it was, so a reused instance keeps its older values.
    	if (jsonObj != null) {
    		// optString gives an empty string for any absent key, so the string fields are not
    		// null after a non-null parse.
    		carinfo_id = jsonObj.optString("carinfo_id");
    		carinfo_name = jsonObj.optString("carinfo_name");
    		carinfo_displace = jsonObj.optString("carinfo_displace");
    		carinfo_distype = jsonObj.optString("carinfo_distype");
    		// A missing or non-numeric carinfo_price becomes NaN here. toJson then leaves the
    		// key out, because JSON doubles must be finite.
    		carinfo_price = jsonObj.optDouble("carinfo_price");
    		min_price = jsonObj.optString("min_price");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("carinfo_id", carinfo_id);
        jsonObj.put("carinfo_name", carinfo_name);
        jsonObj.put("carinfo_displace", carinfo_displace);
        jsonObj.put("carinfo_distype", carinfo_distype);
        if (!Double.isNaN(carinfo_price)) {
            jsonObj.put("carinfo_price", carinfo_price);
        }
        jsonObj.put("min_price", min_price);
        
        return jsonObj;
    }    	
}
