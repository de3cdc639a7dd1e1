/*
 * Holds only the status object of a reply: fromJson wraps the nested status in a new STATUS, and
 * toJson writes it back when it is set.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "mycarDeleteResponse")
public class mycarDeleteResponse extends Model {

	@Column(name="status")
	public STATUS status;

	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		{
			// The field is replaced even when status is missing, with null passed to
			// STATUS.fromJson.
			STATUS sub_item = new STATUS();
			JSONObject sub_item_obj = jItem.optJSONObject("status");
			sub_item.fromJson(sub_item_obj);
			status = sub_item;
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		JSONArray local_item_array = new JSONArray();
		// With status null, the result is an empty JSON object.
		if( status!=null )
			local_item_json.put("status", status.toJson());
		return local_item_json;
	}


}
