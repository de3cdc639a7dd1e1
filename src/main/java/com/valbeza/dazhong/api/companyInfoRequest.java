/*
 * Request carrying one "agency_id" string, copied from a JSON object by fromJson and written back
 * by toJson.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "companyInfoRequest")
public class companyInfoRequest extends Model {

    @Column(name = "agency_id")
    public String agency_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // An absent key gives "", which toJson writes; only a never-filled null field leaves
            // the key out.
            agency_id = jsonObject.optString("agency_id");
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("agency_id", agency_id);

        return localItemObject;
    }
}
