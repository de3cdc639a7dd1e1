/*
 * Keeps a company's contact details as a Model row: name, phone, address, description and an X/Y
 * position as doubles. Unlike COMPANY_INFO it carries no nested image, and each field maps to the
 * JSON key of the same name.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COMP_INFO")
public class COMP_INFO extends Model {

	@Column(name="comp_name")
    public String comp_name;
	@Column(name="comp_phone")
	public String comp_phone;
	@Column(name="comp_address")
	public String comp_address;
	@Column(name="comp_posX")
	public double comp_posX;	
	@Column(name="comp_posY")
	public double comp_posY;	
	@Column(name="comp_desc")
	public String comp_desc;

    public void fromJson(JSONObject jsonObj) throws JSONException {
    
    	// A null object is ignored, and the previous values stay.
    	if (jsonObj != null) {
    		comp_name = jsonObj.optString("comp_name");
    		comp_phone = jsonObj.optString("comp_phone");
    		comp_address = jsonObj.optString("comp_address");
    		// The coordinates use optDouble without a fallback, so a missing or non-numeric value
    		// is stored as NaN.
    		comp_posX = jsonObj.optDouble("comp_posX");
    		comp_posY = jsonObj.optDouble("comp_posY");
    		comp_desc = jsonObj.optString("comp_desc");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("comp_name", comp_name);
        jsonObj.put("comp_phone", comp_phone);
        jsonObj.put("comp_address", comp_address);
        jsonObj.put("comp_posX", comp_posX);
        jsonObj.put("comp_posY", comp_posY);
        jsonObj.put("comp_desc", comp_desc);
        
        return jsonObj;
    }    	
}
