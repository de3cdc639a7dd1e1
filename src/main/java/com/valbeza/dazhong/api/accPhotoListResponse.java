/*
 * Holds a photo-list reply made of a STATUS, a list of ACC_PHOTO items and a PAGINATED block.
 * fromJson reads each part from a JSONObject and turns every element of the "data" array into an
 * ACC_PHOTO. toJson writes the parts back under the same keys, so a round trip keeps the reply's
 * key layout.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.ACC_PHOTO;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "accPhotoListResponse")
public class accPhotoListResponse extends Model{
    @Column(name = "status")
    public STATUS status;

    public ArrayList<ACC_PHOTO> photo_list = new ArrayList<ACC_PHOTO>();


    @Column(name = "paginated")
    public PAGINATED paginated;
    public accPhotoListResponse(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj == null)
            return;
        //status
        STATUS object_status = new STATUS();
        object_status.fromJson(json_obj.optJSONObject("status"));
        this.status = object_status;

        //photo_list
        final JSONArray array_photo_list = json_obj.optJSONArray("data");
        // A missing or non-array "data" leaves the list untouched. Items are appended and never
        // cleared, so calling fromJson twice on one instance doubles the list, e.g. two photos
        // become four.
        if (array_photo_list != null) {
            for (int i = 0; i < array_photo_list.length(); ++i) {
                // getJSONObject throws JSONException if an element is not an object. That ends the
                // parse with earlier items already added and paginated not yet set.
                final JSONObject obj_photo_list = array_photo_list.getJSONObject(i);
                final ACC_PHOTO data_photo_list_ = new ACC_PHOTO();
                data_photo_list_.fromJson(obj_photo_list);
                this.photo_list.add(data_photo_list_);
            }
        }

        //paginated
        PAGINATED object_paginated = new PAGINATED();
        object_paginated.fromJson(json_obj.optJSONObject("paginated"));
        this.paginated = object_paginated;
    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        final JSONArray array_photo_list = new JSONArray();
        //status
        if (this.status != null) {
            json_obj.put("status", this.status.toJson());
        }

        //photo_list
        for (int i = 0; i < this.photo_list.size(); ++i) {
            final ACC_PHOTO item = this.photo_list.get(i);
            final JSONObject obj_photo_list = item.toJson();
            array_photo_list.put(obj_photo_list);
        }
        // Written even when empty, so "data" is always in the output, unlike status and paginated.
        json_obj.put("data", array_photo_list);

        //paginated
        if (this.paginated != null) {
            json_obj.put("paginated", this.paginated.toJson());
        }
        return json_obj;
    }
}
