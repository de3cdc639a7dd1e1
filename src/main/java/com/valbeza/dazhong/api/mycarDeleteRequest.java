/*
 * Identifies a car by its integer car_id together with the session, moving both between the fields
 * and a JSON object in which the session is nested.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "mycarDeleteRequest")
public class mycarDeleteRequest extends Model {

	@Column(name="session")
	public SESSION session;

	@Column(name="car_id")
	public int car_id;

	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		// A missing or non-numeric car_id reads as 0.
		car_id = jItem.optInt("car_id");
		{
			// session is always replaced on a non-null parse, and it is built from null when the
			// key is absent.
			SESSION sub_item = new SESSION();
			JSONObject sub_item_obj = jItem.optJSONObject("session");
			sub_item.fromJson(sub_item_obj);
			session = sub_item;
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		// A null session leaves the key out, while car_id is always written.
		if( session!=null )
			local_item_json.put("session", session.toJson());
		local_item_json.put("car_id", car_id);
		return local_item_json;
	}


}
