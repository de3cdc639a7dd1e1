/*
 * Carries one family record plus a list of car entries, each converted through its own fromJson
 * and toJson. fromJson builds a fresh FAMILY from the "family_info" sub-object and adds one
 * CARINFO per element of the "carinfo_list" array. toJson writes the list as an array and adds the
 * family only when it is set.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SEARCH_NEW")
public class SEARCH_NEW extends Model {

    // @ type ARRAY
    public ArrayList<CARINFO> carinfo_list = new ArrayList<CARINFO>();

    // @ type OBJECT
    @Column(name = "family_info") public FAMILY family_info;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            FAMILY family_info = new FAMILY();
            family_info.fromJson(jsonObject.optJSONObject("family_info"));
            this.family_info = family_info;

            // A missing or non-array "carinfo_list" yields null, so the loop is skipped and the
            // list is left as it is.
            JSONArray subItemArray = jsonObject.optJSONArray("carinfo_list");
            if (subItemArray != null){
                for (int m=0; m<subItemArray.length(); m++) {
                    // getJSONObject throws JSONException when an element is not an object. That
                    // ends the loop and leaves fromJson with the earlier elements already added.
                    JSONObject subItemObject = subItemArray.getJSONObject(m);
                    CARINFO subItem = new CARINFO();
                    subItem.fromJson(subItemObject);
                    carinfo_list.add(subItem);
                }
            }

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // @ type ARRAY
        JSONArray itemJSONArray = new JSONArray();
        // The "carinfo_list" key is written even when the list is empty, which produces an empty
        // JSON array.
        for (int k=0; k < this.carinfo_list.size(); k++) {
            CARINFO itemData = this.carinfo_list.get(k);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("carinfo_list", itemJSONArray);

        // @ type OBJECT
        if (family_info != null) {
            localItemObject.put("family_info", family_info.toJson());
        }

        return localItemObject;
    }

}
