/*
 * Holds an article reply made of a STATUS and a plain "data" string, which fromJson reads from a
 * JSONObject and toJson writes back.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "articleInfoResponse")
public class articleInfoResponse extends Model{
    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public String data;

    public articleInfoResponse(){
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
        this.data = json_obj.optString("data");
    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        final JSONArray array_photo_list = new JSONArray();
        //status
        if (this.status != null) {
            json_obj.put("status", this.status.toJson());
        }

        //data
        json_obj.put("data", this.data);


        return json_obj;
    }
}
