/*
 * Parses the reply to a sent chat message: a "status" object plus a "data" value kept as a string.
 * fromJson sets both fields from any non-null input, so a later toJson writes both keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "chatSendResponse")
public class chatSendResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "data")
    public String data;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
            // optString turns a non-string value into text, so "data":12 is stored as "12"; an
            // absent key gives "", which toJson still writes because only null is skipped.
            this.data = jsonObject.optString("data");
        }
    }

    /**
     * Writes status and data only when each is non-null; otherwise the result is an empty object.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        if (data != null) {
            localItemObject.put("data", data);
        }

        return localItemObject;
    }
}
