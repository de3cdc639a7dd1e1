/*
 * Holds the two string keys "family_id" and "carinfo_id" sent when asking for car colours, and
 * copies them to and from a flat JSON object.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "carColorRequest")
public class carColorRequest extends Model {

    @Column(name = "family_id")
    public String family_id;

    @Column(name = "carinfo_id")
    public String carinfo_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optString yields an empty string for an absent key, so after parsing {} both fields
            // are "" rather than null.
            family_id = jsonObject.optString("family_id");
            carinfo_id = jsonObject.optString("carinfo_id");
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        // put drops a key whose value is null, so a fresh instance serialises to {}.
        localItemObject.put("family_id", family_id);
        localItemObject.put("carinfo_id", carinfo_id);

        return localItemObject;
    }
}
