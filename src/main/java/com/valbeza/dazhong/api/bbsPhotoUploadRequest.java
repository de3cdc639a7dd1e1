/*
 * Request pairing a SESSION with an address string, converted to and from JSON under the keys
 * "session" and "address".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsPhotoUploadRequest")
public class bbsPhotoUploadRequest extends Model {

	
	@Column (name = "session")
	public SESSION session;
	
	@Column (name = "address")
	public String address;
	
	
	
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// A missing address becomes an empty string.
			address = json.optString("address");
			// A SESSION is created whether or not the key exists. An absent or non-object value
			// reaches SESSION.fromJson as null.
			SESSION session = new SESSION();
			session.fromJson(json.optJSONObject("session"));
			this.session = session;
		}
	}

	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray dataList = new JSONArray();
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		// Written after session. A null address drops the key instead of storing null.
		localItemObject.put("address", address);
		return localItemObject;
	}

	
}
