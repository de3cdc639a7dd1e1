/*
 * Requests one car's details by car_id plus the session. fromJson reads car_id as an int and the
 * session as a nested object, and toJson writes both back.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "mycarInfoRequest")
public class mycarInfoRequest extends Model {

	@Column(name="session")
	public SESSION session;
	
	@Column(name="car_id")
	public int car_id;
	
	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		// optInt gives 0 when car_id is absent or not numeric.
		car_id = jItem.optInt("car_id");
		{
			// A new SESSION replaces the old one on each non-null parse, even when the key is
			// missing.
			SESSION sub_item = new SESSION();
			JSONObject sub_item_obj = jItem.optJSONObject("session");
			sub_item.fromJson(sub_item_obj);
			session = sub_item;
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		JSONArray local_item_array = new JSONArray();
		// session is written only when it is set; car_id is written every time, as 0 by default.
		if( session!=null )
			local_item_json.put("session", session.toJson());
		local_item_json.put("car_id", car_id);
		return local_item_json;
	}


}
