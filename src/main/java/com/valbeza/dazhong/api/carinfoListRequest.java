/*
 * Request holding "agency_id" and "family_id" strings for listing car info, copied one-to-one
 * between the fields and a flat JSON object.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "carinfoListRequest")
public class carinfoListRequest extends Model {

    @Column(name = "agency_id")
    public String agency_id;

    @Column(name = "family_id")
    public String family_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Each absent key becomes "", so fromJson({"agency_id":"3"}) gives agency_id "3" and
            // family_id "", and toJson writes both keys back.
            agency_id = jsonObject.optString("agency_id");
            family_id = jsonObject.optString("family_id");
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("agency_id", agency_id);
        localItemObject.put("family_id", family_id);
        return localItemObject;
    }
}
