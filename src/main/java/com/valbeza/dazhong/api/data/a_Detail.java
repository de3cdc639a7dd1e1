/*
 * Combines a list of DETAIL records, a single DETAIL_INFO and a lastUpdateTime stamp, and maps all
 * three to and from JSON. fromJson rebuilds the list from "detail_list", builds a new DETAIL_INFO
 * from the "first_detail" value and reads the stamp. toJson writes the list, then first_detail
 * when set, then the stamp.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "a_Detail")
public class a_Detail extends Model {
    public Long lastUpdateTime = 0L;

    /**
     * The field starts initialised, so toJson has an object to serialise before fromJson runs.
     * Each non-null fromJson call replaces it with a new instance.
     */
    public DETAIL_INFO first_detail = new DETAIL_INFO();
    public ArrayList<DETAIL> detail_list = new ArrayList<DETAIL>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray = jsonObject.optJSONArray("detail_list");
            if (subItemArray != null){
                detail_list.clear();
                for (int m=0; m<subItemArray.length(); m++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(m);
                    DETAIL subItem = new DETAIL();
                    subItem.fromJson(subItemObject);
                    detail_list.add(subItem);
                }
            }

            DETAIL_INFO first_detail = new DETAIL_INFO();
            // Unlike the list, this value is read with optString, so DETAIL_INFO.fromJson receives
            // the key's string form rather than a JSONObject.
            first_detail.fromJson(jsonObject.optString("first_detail"));
            this.first_detail = first_detail;

            this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");

        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        for (int k=0; k < detail_list.size(); k++) {
            DETAIL itemData = detail_list.get(k);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("detail_list", itemJSONArray);

        if (first_detail != null) {
            localItemObject.put("first_detail", first_detail.toJson());
        }

        localItemObject.put("lastUpdateTime", lastUpdateTime);

        return localItemObject;
    }
}
