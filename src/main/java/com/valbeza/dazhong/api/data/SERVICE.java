/*
 * Represents a named category holding a list of MAINTAIN items and maps the name and the list to
 * and from JSON. fromJson replaces the list as a whole when the array is present. toJson builds
 * the array from each item's own toJson.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SERVICE")
public class SERVICE extends Model {
    @Column(name = "cat_name") public String cat_name;

    // @ type ARRAY
    public ArrayList<MAINTAIN> service_list = new ArrayList<MAINTAIN>();


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.cat_name = jsonObject.optString("cat_name");

            JSONArray subItemArray = jsonObject.optJSONArray("service_list");
            if (subItemArray != null){
                // Clearing first makes repeated fromJson calls replace items rather than pile them
                // up. The clear runs only when the array exists, so a response without
                // "service_list" keeps the previous items.
                service_list.clear();
                for (int m=0; m<subItemArray.length(); m++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(m);
                    MAINTAIN subItem = new MAINTAIN();
                    subItem.fromJson(subItemObject);
                    service_list.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // cat_name is left out of the output while it is null.
        localItemObject.put("cat_name", cat_name);

        // @ type ARRAY
        JSONArray itemJSONArray = new JSONArray();
        for (int k=0; k < this.service_list.size(); k++) {
            MAINTAIN itemData = this.service_list.get(k);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("service_list", itemJSONArray);

        return localItemObject;
    }
}
