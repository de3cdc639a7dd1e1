/*
 * Request for a page of car-admin entries filtered by a region string. fromJson reads "region" and
 * a nested "pagination" object; toJson writes region and, when present, the pagination object, so
 * a parsed request re-serialises with the same shape.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "caradminListRequest")
public class caradminListRequest extends Model {

    @Column(name = "region")
    public String region;

    @Column(name = "pagination")
    public PAGINATION pagination;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            region = jsonObject.optString("region");
            // A fresh PAGINATION is created and assigned even when "pagination" is absent, so
            // after any fromJson with a non-null object the field is non-null and toJson writes
            // it.
            PAGINATION pagination = new PAGINATION();
            pagination.fromJson(jsonObject.optJSONObject("pagination"));
            this.pagination = pagination;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("region", region);

        if (pagination != null) {
            localItemObject.put("pagination", pagination.toJson());
        }
        return localItemObject;
    }
}
