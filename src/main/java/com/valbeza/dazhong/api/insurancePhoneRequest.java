/*
 * A request with no fields of its own: fromJson reads nothing, and toJson returns an empty JSON
 * object whatever the object's state.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "insurancePhoneRequest")
public class insurancePhoneRequest extends Model {

	public void fromJson(JSONObject jItem) throws JSONException{
		// Only a null argument is checked; any keys present in a non-null object are ignored.
		if( jItem==null ) return;
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		JSONArray local_item_array = new JSONArray();
		return local_item_json;
	}
}
