/*
 * Request body with a single adver_type string, converted to and from a JSONObject under the same
 * key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "adverListRequest")
public class adverListRequest extends Model{
    @Column(name = "adver_type")
    public String adver_type;

    public adverListRequest(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj == null)
            return;
        //adver_type
        this.adver_type = json_obj.optString("adver_type");

    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        //adver_type
        json_obj.put("adver_type", this.adver_type);
        return json_obj;
    }
}
