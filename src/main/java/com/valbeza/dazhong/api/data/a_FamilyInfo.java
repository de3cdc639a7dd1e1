/*
 * Holds a family record, a list of CARINFO entries, a PAGINATED object and a lastUpdateTime stamp,
 * and converts all of them to and from JSON. fromJson rebuilds carinfo_list from its array,
 * replaces family_info and paginated with fresh objects built from their sub-objects, and reads
 * the stamp. toJson mirrors this: it writes the list, then each child object only when it is
 * non-null, then the stamp.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "a_FamilyInfo")
public class a_FamilyInfo extends Model {


    /**
     * The stamp defaults to 0, and optLong returns 0 again when a reply lacks "lastUpdateTime".
     */
    public Long lastUpdateTime = 0L;

    // @ type OBJECT
    public PAGINATED paginated = new PAGINATED();

    // @ type OBJECT
    public FAMILY family_info = new FAMILY();

    // @ type ARRAY
    public ArrayList<CARINFO> carinfo_list = new ArrayList<CARINFO>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            JSONArray subItemArray = jsonObject.optJSONArray("carinfo_list");
            if (subItemArray != null){
                // An empty array empties the list, while a missing one leaves it as it was.
                carinfo_list.clear();
                for (int m=0; m<subItemArray.length(); m++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(m);
                    CARINFO subItem = new CARINFO();
                    subItem.fromJson(subItemObject);
                    carinfo_list.add(subItem);
                }
            }

            // Both child objects are replaced on each non-null call even when their keys are
            // missing, because optJSONObject then returns null and the new instance receives null.
            FAMILY family_info = new FAMILY();
            family_info.fromJson(jsonObject.optJSONObject("family_info"));
            this.family_info = family_info;

            PAGINATED paginated = new PAGINATED();
            paginated.fromJson(jsonObject.optJSONObject("paginated"));
            this.paginated = paginated;

            this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // @ type ARRAY
        JSONArray itemJSONArray = new JSONArray();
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

        // @ type OBJECT
        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }

        localItemObject.put("lastUpdateTime", lastUpdateTime);

        return localItemObject;
    }
}
