/*
 * Defines a request with no fields, so fromJson reads nothing and toJson always returns an empty
 * JSONObject, {}.
 */
package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersignupFieldsRequest")
public class usersignupFieldsRequest extends Model {

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return;
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray localArray = new JSONArray();

		return localItemObject;

	}
}
