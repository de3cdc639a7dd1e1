/*
 * Holds an adverInfo reply made of a STATUS and an ADVER_INFO object, each read from and written
 * to its own JSON key by the nested type's fromJson and toJson.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.ADVER_INFO;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "adverInfoResponse")
public class adverInfoResponse extends Model{
    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public ADVER_INFO data;
    public adverInfoResponse(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj == null)
            return;
        //status
        STATUS object_status = new STATUS();
        object_status.fromJson(json_obj.optJSONObject("status"));
        this.status = object_status;

        //data
        ADVER_INFO  object_data = new ADVER_INFO ();
        object_data.fromJson(json_obj.optJSONObject("data"));
        this.data = object_data;
    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        final JSONArray array_photo_list = new JSONArray();
        //status
        if (this.status != null) {
            json_obj.put("status", this.status.toJson());
        }

        //data
        if (this.data != null) {
            json_obj.put("data", this.data.toJson());
        }
        return json_obj;
    }
}
