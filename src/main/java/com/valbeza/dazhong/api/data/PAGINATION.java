package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page a list request asks for: page counts from 1, count is the page size. Missing keys read
 * as 0.
 */
@Table(name = "PAGINATION")
public class PAGINATION extends Model {

	@Column(name = "page")
	public int page;

	@Column(name = "count")
	public int count;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			page = json.optInt("page");
			count = json.optInt("count");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("page", page);
		json.put("count", count);
		return json;
	}
}
