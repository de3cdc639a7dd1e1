/*
 * Request for a page of companies filtered by an integer "comp_cat", with a nested PAGINATION.
 * fromJson reads the category and always creates a PAGINATION; toJson writes the category, and the
 * pagination when present.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "compListRequest")
public class compListRequest extends Model {

    @Column(name = "comp_cat")
    public int comp_cat;

    @Column(name = "pagination")
    public PAGINATION pagination;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optInt gives 0 for an absent or non-numeric category.
            comp_cat = jsonObject.optInt("comp_cat");
            PAGINATION pagination = new PAGINATION();
            pagination.fromJson(jsonObject.optJSONObject("pagination"));
            this.pagination = pagination;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        // comp_cat is a primitive, so it is always written, as 0 if never set.
        localItemObject.put("comp_cat", comp_cat);

        if (pagination != null) {
            localItemObject.put("pagination", pagination.toJson());
        }
        return localItemObject;
    }
}
