/*
 * Holds a list of CALC records with a lastUpdateTime stamp and converts them to and from JSON.
 * fromJson rebuilds the list when "calc_list" is an array and then reads the stamp. toJson writes
 * the list and the stamp back.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "a_Calc")
public class a_Calc extends Model {

    public Long lastUpdateTime = 0L;

    public ArrayList<CALC> calc_list = new ArrayList<CALC>();;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray = jsonObject.optJSONArray("calc_list");
            if (subItemArray != null){
                // Only an existing array triggers the clear, so a reply lacking "calc_list" leaves
                // the earlier entries in place while an empty array empties the list.
                calc_list.clear();
                for (int m=0; m<subItemArray.length(); m++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(m);
                    CALC subItem = new CALC();
                    subItem.fromJson(subItemObject);
                    calc_list.add(subItem);
                }
            }

            // optLong gives 0 for a missing key and converts numeric strings and doubles; for
            // example, 12.7 becomes 12.
            this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");
            if (Double.isNaN(lastUpdateTime.longValue())) {
                lastUpdateTime = 0L;
            }

        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        for (int k=0; k < calc_list.size(); k++) {
            CALC itemData = calc_list.get(k);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("calc_list", itemJSONArray);
        localItemObject.put("lastUpdateTime", lastUpdateTime);
        return localItemObject;

    }
}
