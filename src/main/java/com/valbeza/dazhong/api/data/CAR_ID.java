/*
 * Pairs a numeric car id with a family name as a Model row, converting to and from JSON under the
 * keys car_id and family_name.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CAR_ID")
public class CAR_ID extends Model {

	@Column(name="car_id")
    public int car_id;
	@Column(name="family_name")
	public String family_name;

    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
        	// optInt returns 0 when car_id is missing or not numeric, and coerces a numeric string
        	// such as "12" to 12.
        	car_id = jsonObj.optInt("car_id");
        	family_name = jsonObj.optString("family_name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("car_id", car_id);
        jsonObj.put("family_name", family_name);
        
        return jsonObj;
    }    	
}
