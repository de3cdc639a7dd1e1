/*
 * Carries a single "carinfo_id" string for a car detail lookup, read from and written to a flat
 * JSON object.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "carinfoDetailRequest")
public class carinfoDetailRequest extends Model {

    @Column(name = "carinfo_id")
    public String carinfo_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A missing key gives "" through optString; toJson then writes "carinfo_id":"" instead
            // of omitting it, whereas a never-set null field is left out.
            carinfo_id = jsonObject.optString("carinfo_id");
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("carinfo_id", carinfo_id);

        return localItemObject;
    }
}
