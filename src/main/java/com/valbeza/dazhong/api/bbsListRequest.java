/*
 * Request carrying a parent_id and a PAGINATION, converted to and from JSON under the keys
 * "parent_id" and "pagination".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsListRequest")
public class bbsListRequest extends Model {

	
	@Column (name = "parent_id")
	public String parent_id;

	
	@Column (name = "pagination")
	public PAGINATION pagination;
	
	
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// A missing parent_id becomes an empty string, not null.
			parent_id = json.optString("parent_id");

			// A PAGINATION is created even when the key is absent. After fromJson with non-null
			// input, the null check in toJson therefore always passes.
			PAGINATION pagination = new PAGINATION();
			pagination.fromJson(json.optJSONObject("pagination"));
			this.pagination = pagination;
		}
	}


	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// A null parent_id removes the key instead of writing null.
		localItemObject.put("parent_id", parent_id);

		if (pagination != null) {
			localItemObject.put("pagination", pagination.toJson());
		}

		return localItemObject;
	}

	
}
