/*
 * Carries a single order_type code, which the ActiveAndroid table mapping persists, and converts
 * it to and from a flat JSON object under the same key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "firstPriceRequest")
public class firstPriceRequest extends Model {

	@Column(name="order_type")
	public int order_type;
	
	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		// A missing or non-numeric order_type reads as 0.
		order_type = jItem.optInt("order_type");
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		local_item_json.put("order_type", order_type);
		return local_item_json;
	}
	
}
