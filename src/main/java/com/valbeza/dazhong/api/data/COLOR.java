/*
 * Keeps one color option as a Model row: id, name and color value, all as text, converted to and
 * from JSON under the same three keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COLOR")
public class COLOR extends Model {
	@Column(name="color_id")
    public String color_id;
	@Column(name="color_name")
	public String color_name;
	@Column(name="color_value")
	public String color_value;

    public void fromJson(JSONObject jsonObj) throws JSONException {
        // The color value is kept exactly as the received string and is never parsed into a number
        // here. Null input changes nothing.
        if (jsonObj != null) {
        	color_id = jsonObj.optString("color_id");
        	color_name = jsonObj.optString("color_name");
        	color_value = jsonObj.optString("color_value");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("color_id", color_id);
        jsonObj.put("color_name", color_name);
        jsonObj.put("color_value", color_value);
        
        return jsonObj;
    }    
}
