/*
 * Stores one detail entry as a Model row, an id and a name, both as text, converted to and from a
 * JSON object with those two keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "DETAIL")
public class DETAIL extends Model {

	@Column(name="detail_id")
    public String detail_id;
	@Column(name="detail_name")
	public String detail_name;

    public void fromJson(JSONObject jsonObj) throws JSONException {
    
    	// Null input leaves both fields untouched, and absent keys become empty strings.
    	if (jsonObj != null) {
    		detail_id = jsonObj.optString("detail_id");
    		detail_name = jsonObj.optString("detail_name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("detail_id", detail_id);
        jsonObj.put("detail_name", detail_name);
        
        return jsonObj;
    }    	
}
