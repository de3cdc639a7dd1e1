/*
 * Gathers a company profile as a Model row: name, phone, description, address, an X and Y
 * position, and an image held as a nested PHOTO. fromJson reads the flat keys and hands the image
 * to PHOTO.fromJson. toJson writes the same keys and nests PHOTO.toJson under company_img.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COMPANY_INFO")
public class COMPANY_INFO extends Model {

	@Column(name="company_name")
    public String company_name;
	@Column(name="company_phone")
	public String company_phone;
	@Column(name="company_desc")
	public String company_desc;
	@Column(name="company_posX")
	public double company_posX;
	@Column(name="company_posY")
	public double company_posY;	
	@Column(name="company_address")
	public String company_address;
	@Column(name="company_img")
	public PHOTO company_img;

    public void fromJson(JSONObject jsonObj) throws JSONException {
    
    	if (jsonObj != null) {
    		company_name = jsonObj.optString("company_name");
    		company_phone = jsonObj.optString("company_phone");
    		company_desc = jsonObj.optString("company_desc");
    		// optDouble stores NaN when a position is missing or not numeric, and converts a
    		// numeric string such as "30.5" to 30.5.
    		company_posX = jsonObj.optDouble("company_posX");
    		company_posY = jsonObj.optDouble("company_posY");
    		company_address = jsonObj.optString("company_address");
    		// A PHOTO is attached after every non-null parse, so the null check in toJson only
    		// matters for instances filled by other means.
    		PHOTO company_img = new PHOTO();
    		company_img.fromJson(jsonObj.optJSONObject("company_img"));
    		this.company_img = company_img;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("company_name", company_name);
        jsonObj.put("company_phone", company_phone);
        jsonObj.put("company_desc", company_desc);
        jsonObj.put("company_posX", company_posX);
        jsonObj.put("company_posY", company_posY);
        jsonObj.put("company_address", company_address);
        if(company_img != null) {
        	jsonObj.put("company_img", company_img.toJson());
        }        
        return jsonObj;
    }    	
}
