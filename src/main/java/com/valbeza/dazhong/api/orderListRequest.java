/*
 * Builds a paged order-list query from an int kind, an int type, a PAGINATION and a SESSION, and
 * converts it to and from JSON. The nested objects are converted by their own classes.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderListRequest")
public class orderListRequest extends Model {

	public static final int KIND_GOUMAI = 0;
	public static final int KIND_REPAIR = 1;
	public static final int KIND_SOS = 2;

	public static final int TYPE_READY = 0;
	public static final int TYPE_JIESHU = 1;

	@Column(name = "order_type")
	public int order_type;
	@Column(name = "order_kind")
	public int order_kind;
	@Column(name = "pagination")
	public PAGINATION pagination;
	@Column(name = "session")
	public SESSION session;

	public orderListRequest() {
		super();
	}

	public void fromJson(JSONObject itemJSONObject) throws JSONException {
		if (itemJSONObject != null) {
			// optInt returns 0 for a missing or non-numeric key. An absent "order_kind" therefore
			// reads as 0, the same value as KIND_GOUMAI, and an absent "order_type" reads as 0,
			// the same value as TYPE_READY.
			this.order_kind = itemJSONObject.optInt("order_kind");
			this.order_type = itemJSONObject.optInt("order_type");
			// Both nested objects are created even when their keys are missing. As a result,
			// toJson writes "pagination" and "session" after any fromJson call with a non-null
			// argument.
			PAGINATION pagination = new PAGINATION();
			pagination.fromJson(itemJSONObject.optJSONObject("pagination"));
		    this.pagination = pagination;
			SESSION session = new SESSION();
			session.fromJson(itemJSONObject.optJSONObject("session"));
		    this.session = session;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("order_kind", order_kind);
		localItemObject.put("order_type", order_type);
		if (pagination != null) {
			JSONObject paginationJSONObject = pagination.toJson();
			localItemObject.put("pagination", paginationJSONObject);
		}
		if (session != null) {
			JSONObject sessionJSONObject = session.toJson();
			localItemObject.put("session", sessionJSONObject);
		}
		return localItemObject;
	}

}
