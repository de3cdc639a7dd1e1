/*
 * Stores one selectable car entry as a Model row: id, name and year, all as text, read from and
 * written to JSON keys of the same names.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CARINFO_SEL")
public class CARINFO_SEL extends Model {

	@Column(name="newcar_id")
    public String newcar_id;
	@Column(name="carinfo_name")
	public String carinfo_name;
	@Column(name="carinfo_year")
	public String carinfo_year;

    public void fromJson(JSONObject jsonObj) throws JSONException {
        // Null input is ignored, and absent keys become empty strings.
        if (jsonObj != null) {
        	newcar_id = jsonObj.optString("newcar_id");
        	carinfo_name = jsonObj.optString("carinfo_name");
        	carinfo_year = jsonObj.optString("carinfo_year");
        }
    }

    /**
     * Fields that were never set are still null, and putting a null value leaves that key out of
     * the result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("newcar_id", newcar_id);
        jsonObj.put("carinfo_name", carinfo_name);
        jsonObj.put("carinfo_year", carinfo_year);
        
        return jsonObj;
    }    	
}
