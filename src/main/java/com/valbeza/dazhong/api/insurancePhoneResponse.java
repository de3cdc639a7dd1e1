/*
 * Holds a reply made of a nested status object and a data string, parsed from JSON and serialized
 * back under the keys status and data.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "insurancePhoneResponse")
public class insurancePhoneResponse extends Model {
	
	@Column(name="status")
	public STATUS status;

	@Column(name="data")
	public String data;
	
	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		{
			// A fresh STATUS replaces the field on each parse, and it is built from null when the
			// reply has no status object.
			STATUS sub_item = new STATUS();
			JSONObject sub_item_obj = jItem.optJSONObject("status");
			sub_item.fromJson(sub_item_obj);
			status = sub_item;
		}
		// optString turns a missing data into an empty string and a non-string value into its
		// string form.
		data = jItem.optString("data");
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		JSONArray local_item_array = new JSONArray();
		if( status!=null )
			local_item_json.put("status", status.toJson());
		// A data that is still null, as on an object that was never parsed, leaves the key out,
		// because put with null removes the mapping.
		local_item_json.put("data", data);
		return local_item_json;
	}

}
