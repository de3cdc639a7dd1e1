/*
 * Parses a paged company list made of top-level "status" and "paginated" objects with a "data"
 * array of COMP entries. fromJson sets status, appends the entries in array order, then sets
 * paginated. toJson rebuilds the three keys in that order and always includes "data".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.COMP;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "compListResponse")
public class compListResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "paginated")
    public PAGINATED paginated;
    /**
     * Grows with each fromJson call because entries are appended without clearing, so a reused
     * instance holds the entries of every page parsed into it.
     */
    public ArrayList<COMP> comp_list = new ArrayList<COMP>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // For "data":[{...},{...}] two COMP objects are added; a missing "data" adds none, and
            // a non-object element throws before paginated is read.
            JSONArray subItemArray = jsonObject.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    COMP subItem = new COMP();
                    subItem.fromJson(subItemObject);
                    comp_list.add(subItem);
                }
            }

            // Always replaced with a new PAGINATED, built from "paginated" or from null when that
            // key is absent.
            PAGINATED paginated = new PAGINATED();
            paginated.fromJson(jsonObject.optJSONObject("paginated"));
            this.paginated = paginated;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        JSONObject itemJSONObject;

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        // Each COMP serialises itself, and the array keeps list order, so entries come back in the
        // order they were parsed.
        for (int i = 0; i < comp_list.size(); i++) {
            COMP itemData = comp_list.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("data", itemJSONArray);

        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }

        return localItemObject;
    }
}
