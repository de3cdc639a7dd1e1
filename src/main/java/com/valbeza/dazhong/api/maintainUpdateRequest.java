/*
 * Carries the session together with the req_id, bonus and paytype of an existing order, read from
 * a flat JSON object with a nested session and written back in the same shape.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "maintainUpdateRequest")
public class maintainUpdateRequest extends Model {

	@Column(name="session")
	public SESSION session;

	@Column(name="req_id")
	public String req_id;

	@Column(name="bonus")
	public String bonus;
	
	@Column(name="paytype")
	public int paytype;
	
	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		{
			// session is rebuilt on every non-null parse, and it is built from null when the key
			// is missing.
			SESSION sub_item = new SESSION();
			JSONObject sub_item_obj = jItem.optJSONObject("session");
			sub_item.fromJson(sub_item_obj);
			session = sub_item;
		}
		// Absent strings become "" and an absent paytype becomes 0.
		req_id = jItem.optString("req_id");
		bonus = jItem.optString("bonus");
		paytype = jItem.optInt("paytype");
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		JSONArray local_item_array = new JSONArray();
		if( session!=null )
			local_item_json.put("session", session.toJson());
		// A null req_id or bonus, as on an object that was never parsed, is dropped from the
		// output, because put with null removes the key.
		local_item_json.put("req_id", req_id);
		local_item_json.put("bonus", bonus);
		local_item_json.put("paytype", paytype);
		return local_item_json;
	}

}
