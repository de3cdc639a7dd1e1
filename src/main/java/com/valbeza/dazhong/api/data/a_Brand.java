/*
 * Keeps a list of BRAND records plus a lastUpdateTime value and maps both to and from JSON under
 * the table name a_BRAND. fromJson replaces the list only when "brand_list" is an array and then
 * reads the stamp. toJson writes both back in the same shape.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "a_BRAND")
public class a_Brand extends Model {

    public Long lastUpdateTime = 0L;

    public ArrayList<BRAND> brand_list = new ArrayList<BRAND>();;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray = jsonObject.optJSONArray("brand_list");
            if (subItemArray != null){
                // Without this clear, each call would add the new brands after the old ones.
                brand_list.clear();
                for (int m=0; m<subItemArray.length(); m++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(m);
                    BRAND subItem = new BRAND();
                    subItem.fromJson(subItemObject);
                    brand_list.add(subItem);
                }
            }

            this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");

        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        // Each entry is serialised through BRAND.toJson in list order, so the output array keeps
        // the order of brand_list.
        for (int k=0; k < brand_list.size(); k++) {
            BRAND itemData = brand_list.get(k);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("brand_list", itemJSONArray);
        localItemObject.put("lastUpdateTime", lastUpdateTime);
        return localItemObject;

    }
}
