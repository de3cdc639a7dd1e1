/*
 * Reply model holding only a STATUS: fromJson builds one from the "status" object and toJson
 * writes it back under the same key, giving {} until a non-null object has been parsed.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "checkidCodeResponse")
public class checkidCodeResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A new STATUS is assigned even when "status" is missing, since its fromJson receives
            // whatever optJSONObject returns, null included.
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        return localItemObject;
    }
}
