/*
 * Pairs a bonus_id string with a session object: fromJson fills both from a JSON object and toJson
 * writes them back under the same keys, nesting the session's own JSON.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "getBonusRequest")
public class getBonusRequest extends Model {

	@Column(name="bonus_id")
	public String bonus_id;

	@Column(name="session")
	public SESSION session;

	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		// A missing bonus_id becomes an empty string, not null, so a parsed object always writes
		// the key back.
		bonus_id = jItem.optString("bonus_id");

		{
			SESSION sub_item = new SESSION();
			JSONObject sub_item_obj = jItem.optJSONObject("session");
			sub_item.fromJson(sub_item_obj);
			session = sub_item;
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		local_item_json.put("bonus_id", bonus_id);

		// Without a session the key is left out, and a null bonus_id is dropped as well, because
		// put with a null value removes the mapping.
		if( session!=null )
			local_item_json.put("session", session.toJson());
		return local_item_json;
	}
}
