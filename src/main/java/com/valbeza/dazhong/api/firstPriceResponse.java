/*
 * Holds a reply made of a nested status object and one numeric data value, read from JSON and
 * written back under the same two keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "firstPriceResponse")
public class firstPriceResponse extends Model {

	@Column(name="status")
	public STATUS status;
	
	@Column(name="data")
	public double data;

	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		{
			// On each parse of a non-null object, status is replaced by a fresh STATUS, even when
			// the key is absent, in which case its fromJson is handed null.
			STATUS sub_item = new STATUS();
			JSONObject sub_item_obj = jItem.optJSONObject("status");
			sub_item.fromJson(sub_item_obj);
			status = sub_item;
		}
		// optDouble yields NaN for a missing or non-numeric data, and JSONObject.put refuses NaN
		// with a JSONException, so toJson needs a finite value here.
		data = jItem.optDouble("data");
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		if( status!=null )
			local_item_json.put("status", status.toJson());
		local_item_json.put("data", data);
		return local_item_json;
	}
}
