/*
 * Wraps only a SESSION for a photo-upload request. fromJson builds a fresh SESSION from the
 * "session" key, and toJson writes it back when it is set.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "accPhotoUploadRequest")
public class accPhotoUploadRequest extends Model{
    @Column(name = "session")
    public SESSION session;

    public accPhotoUploadRequest(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj == null)
            return;
        //session
        SESSION object_session = new SESSION();
        // session is replaced by a new SESSION even when the key is absent, since optJSONObject
        // then yields null and the assignment still runs.
        object_session.fromJson(json_obj.optJSONObject("session"));
        this.session = object_session;

    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        final JSONArray array_photo_list = new JSONArray();
        //session
        if (this.session != null) {
            json_obj.put("session", this.session.toJson());
        }
        return json_obj;
    }
}
