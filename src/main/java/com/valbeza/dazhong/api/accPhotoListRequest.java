/*
 * Carries the pagination block of a photo-list request and converts it to and from a JSONObject,
 * with the nested PAGINATION doing its own conversion in both directions.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "aacPhotoListRequest")
public class accPhotoListRequest extends Model{
    @Column(name = "pagination")
    public PAGINATION pagination;
    public accPhotoListRequest(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        // A null input leaves pagination as it was instead of resetting it.
        if (json_obj == null)
            return;
        //pagination
        PAGINATION object_pagination = new PAGINATION();
        object_pagination.fromJson(json_obj.optJSONObject("pagination"));
        this.pagination = object_pagination;
    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        //pagination
        if (this.pagination != null) {
            json_obj.put("pagination", this.pagination.toJson());
        }
        return json_obj;
    }
}
