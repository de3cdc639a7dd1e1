/*
 * Holds a cancel request made of req_id, order_type and a session, and converts it to and from a
 * flat JSON object. Conversion of the nested session is handed to SESSION.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderCancelRequest")
public class orderCancelRequest extends Model {
	@Column(name = "req_id")
	public String req_id;
	@Column(name = "order_type")
	public String order_type;
	@Column(name = "session")
	public SESSION session;

	public orderCancelRequest() {
		super();
	}

	public void fromJson(JSONObject itemJSONObject) throws JSONException {
		if (itemJSONObject != null) {
			// optString yields an empty string for an absent key, so these two fields are never
			// null once this branch has run.
			this.req_id = itemJSONObject.optString("req_id");
			this.order_type = itemJSONObject.optString("order_type");
			SESSION session = new SESSION();
			session.fromJson(itemJSONObject.optJSONObject("session"));
		    this.session = session;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("req_id", req_id);
		localItemObject.put("order_type", order_type);
		// The key is omitted only when session was never set. A fromJson call with a non-null
		// argument always assigns one.
		if (session != null) {
			JSONObject sessionJSONObject = session.toJson();
			localItemObject.put("session", sessionJSONObject);
		}
		return localItemObject;
	}

}
