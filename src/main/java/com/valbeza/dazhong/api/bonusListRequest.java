/*
 * Request for a page of bonus entries. It holds a PAGINATION, a SESSION, an integer bonus_type and
 * a double payamount, and each maps to a JSON key of the same name in both fromJson and toJson.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bonusListRequest")
public class bonusListRequest extends Model {

	@Column (name = "pagination")
	public PAGINATION pagination;
	
	@Column (name = "session")
	public SESSION session;
	
	@Column (name = "bonus_type")
	public int bonus_type; 
	
	@Column (name = "payamount")
	public double payamount;
	
	

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {			
			// Both nested objects are created whether or not their keys exist. A missing key
			// passes null to their fromJson.
			PAGINATION pagination = new PAGINATION();
			pagination.fromJson(json.optJSONObject("pagination"));
			this.pagination = pagination;
			SESSION session = new SESSION();
			session.fromJson(json.optJSONObject("session"));
			this.session = session;
			bonus_type = json.optInt("bonus_type");
			// optDouble returns NaN when payamount is missing or not numeric, and put rejects NaN
			// with JSONException. A request parsed without payamount therefore cannot be
			// serialised by toJson until the field is set.
			payamount = json.optDouble("payamount");
			
		}
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (pagination != null) {
			localItemObject.put("pagination", pagination.toJson());
		}
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		// Primitives are always written. bonus_type stays 0 unless it was set or parsed.
		localItemObject.put("bonus_type", bonus_type);
		localItemObject.put("payamount", payamount);
		return localItemObject;
	}

	
}
