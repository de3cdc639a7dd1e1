/*
 * Describes one company entry by id, name and image. The image is a nested PHOTO, parsed and
 * serialized by PHOTO's own fromJson and toJson.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COMP")
public class COMP extends Model {

	@Column(name="comp_id")
    public String comp_id;
	@Column(name="comp_name")
	public String comp_name;
	@Column(name="comp_img")
	public PHOTO comp_img;

    public void fromJson(JSONObject jsonObj) throws JSONException {
    
    	if (jsonObj != null) {
    		comp_id = jsonObj.optString("comp_id");
    		comp_name = jsonObj.optString("comp_name");
    		// The PHOTO is built whether or not comp_img is present. optJSONObject hands null to
    		// PHOTO.fromJson when the key is absent or its value is not an object.
    		PHOTO comp_img = new PHOTO();
    		comp_img.fromJson(jsonObj.optJSONObject("comp_img"));
    		this.comp_img = comp_img;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("comp_id", comp_id);
        jsonObj.put("comp_name", comp_name);        
        if(comp_img != null) {
        	jsonObj.put("comp_img", comp_img.toJson());
        }
        return jsonObj;
    }    	
}
