/*
 * Parses and rebuilds a brand-list reply whose top-level "status" is an object and whose "data" is
 * an array of brand objects. fromJson sets status, appends one BRAND per array element, then sorts
 * the list. toJson writes the list back under "data" in its current, sorted order, so a round trip
 * can reorder entries.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.BRAND;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "brandlistResponse")
public class brandlistResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    /**
     * Filled only by fromJson, which appends without clearing, so parsing twice into one instance
     * doubles the entries.
     */
    public ArrayList<BRAND> brand_list = new ArrayList<BRAND>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // A missing or non-array "data" leaves the list as it was; an element that is not a
            // JSON object makes getJSONObject throw.
            JSONArray subItemArray = jsonObject.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    BRAND subItem = new BRAND();
                    subItem.fromJson(subItemObject);
                    brand_list.add(subItem);
                }
            }
            // Uses BRAND's natural ordering, which BRAND must supply for this call to compile; it
            // runs even when "data" was absent.
            Collections.sort(brand_list);
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        JSONObject itemJSONObject;

        // status is set by every fromJson call with a non-null object, so it is skipped only when
        // no such call has happened.
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        for (int i = 0; i < brand_list.size(); i++) {
            BRAND itemData = brand_list.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // "data" is always written, as an empty array when the list is empty.
        localItemObject.put("data", itemJSONArray);

        return localItemObject;
    }
}
