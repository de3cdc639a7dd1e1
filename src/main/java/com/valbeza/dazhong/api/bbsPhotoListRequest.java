/*
 * Request holding only a PAGINATION, read from and written to the "pagination" key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsPhotoListRequest")
public class bbsPhotoListRequest extends Model {

	
	@Column (name = "pagination")
	public PAGINATION pagination;
	
	
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// A PAGINATION is always created here. After any fromJson with non-null input, the
			// field is non-null even if the key was missing.
			PAGINATION pagination = new PAGINATION();
			pagination.fromJson(json.optJSONObject("pagination"));
			this.pagination = pagination;
		}
	}


	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// The field can still be null on an instance built without fromJson; the key is then
		// simply omitted.
		if (pagination != null) {
			localItemObject.put("pagination", pagination.toJson());
		}
		return localItemObject;
	}

	
}
