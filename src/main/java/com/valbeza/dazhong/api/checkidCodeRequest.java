/*
 * Request pairing "phone" and "idcode" strings, copied field for field to and from a flat JSON
 * object.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "checkidCodeRequest")
public class checkidCodeRequest extends Model {

    @Column(name = "phone")
    public String phone;

    @Column(name = "idcode")
    public String idcode;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            phone = jsonObject.optString("phone");
            // Both default to "" when absent; toJson omits a key only when its field is null,
            // which happens only on an instance that fromJson never filled.
            idcode = jsonObject.optString("idcode");
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("phone", phone);
        localItemObject.put("idcode", idcode);

        return localItemObject;
    }
}
