/*
 * Parses a paged car-admin reply made of top-level "status" and "paginated" objects plus a "data"
 * array of CARADMIN objects. fromJson builds status, appends one CARADMIN per element, then builds
 * paginated. toJson emits the same three keys, with "data" always present as an array.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.CARADMIN;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "caradminListResponse")
public class caradminListResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "paginated")
    public PAGINATED paginated;
    /**
     * Appended to by fromJson without clearing, so parsing a second page into the same instance
     * adds to the first page's entries.
     */
    public ArrayList<CARADMIN> caradmin_list = new ArrayList<CARADMIN>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // Absent or non-array "data" adds nothing; an element that is not a JSON object makes
            // getJSONObject throw, leaving the entries parsed so far in the list and paginated
            // unchanged.
            JSONArray subItemArray = jsonObject.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    CARADMIN subItem = new CARADMIN();
                    subItem.fromJson(subItemObject);
                    caradmin_list.add(subItem);
                }
            }

            // Built after the list, so it is assigned only when every "data" element parsed
            // without an exception.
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

        for (int i = 0; i < caradmin_list.size(); i++) {
            CARADMIN itemData = caradmin_list.get(i);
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
