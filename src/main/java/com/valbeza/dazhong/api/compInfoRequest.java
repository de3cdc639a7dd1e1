/*
 * Request carrying one "comp_id" string, read with optString and written back under the same key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "compInfoRequest")
public class compInfoRequest extends Model {

    @Column(name = "comp_id")
    public String comp_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            comp_id = jsonObject.optString("comp_id");

        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        // A null comp_id drops the key, so only a fresh instance serialises to {}; after parsing,
        // a missing id is sent as "".
        localItemObject.put("comp_id", comp_id);

        return localItemObject;
    }
}
