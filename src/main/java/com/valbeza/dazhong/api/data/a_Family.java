/*
 * Stores a list of FAMILY records and a lastUpdateTime stamp and converts both to and from JSON,
 * with each FAMILY handling its own fields. fromJson replaces the list when "family_list" is an
 * array and then reads the stamp. toJson writes the list as an array followed by the stamp.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "a_Family")
public class a_Family extends Model {

    public Long lastUpdateTime = 0L;

    public ArrayList<FAMILY> family_list = new ArrayList<FAMILY>();;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray = jsonObject.optJSONArray("family_list");
            if (subItemArray != null){
                // The clear sits inside the null check. A reply without "family_list" therefore
                // keeps the old records, while an empty array empties the list.
                family_list.clear();
                for (int m=0; m<subItemArray.length(); m++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(m);
                    FAMILY subItem = new FAMILY();
                    subItem.fromJson(subItemObject);
                    family_list.add(subItem);
                }
            }

            this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");

        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        for (int k=0; k < family_list.size(); k++) {
            FAMILY itemData = family_list.get(k);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("family_list", itemJSONArray);
        // lastUpdateTime is a boxed Long passed to put as an Object. A null stamp would remove the
        // key instead of writing it.
        localItemObject.put("lastUpdateTime", lastUpdateTime);
        return localItemObject;

    }
}
