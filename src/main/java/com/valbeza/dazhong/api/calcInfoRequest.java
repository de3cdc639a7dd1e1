/*
 * Request model with no fields of its own: toJson always returns an empty JSON object, and
 * fromJson ignores its argument.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "calcInfoRequest")
public class calcInfoRequest extends Model {

    public void fromJson(JSONObject jsonObject) throws JSONException {
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        return localItemObject;
    }
}
