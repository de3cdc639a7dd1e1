/*
 * Request body naming one adver_id plus a SESSION. fromJson and toJson move both fields between
 * this object and a JSONObject under the keys "adver_id" and "session".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "adverInfoRequest")
public class adverInfoRequest extends Model{
    @Column(name = "adver_id")
    public String adver_id;

    @Column(name = "session")
    public SESSION session;
    public adverInfoRequest(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj == null)
            return;
        //adver_id
        this.adver_id = json_obj.optString("adver_id");

        //session
        SESSION object_session = new SESSION();
        object_session.fromJson(json_obj.optJSONObject("session"));
        this.session = object_session;
    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        //adver_id
        json_obj.put("adver_id", this.adver_id);

        //session
        if (this.session != null) {
            json_obj.put("session", this.session.toJson());
        }
        return json_obj;
    }
}
