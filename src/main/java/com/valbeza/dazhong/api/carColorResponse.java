/*
 * Maps a colour reply in which "data" is an object holding a "color_list" array of plain strings.
 * fromJson sets status and appends each string; toJson rebuilds the same nesting and always emits
 * data.color_list, even when the list is empty.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "carColorResponse")
public class carColorResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    /**
     * Appended to by fromJson and never cleared, so repeated parsing keeps earlier colours.
     */
    public ArrayList<String> color_list = new ArrayList<String>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // If "data" is missing or not an object, or holds no "color_list" array, no colours
            // are added and no error is raised.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                JSONArray subItemArray = dataObject.optJSONArray("color_list");
                if (subItemArray != null) {
                    for (int i = 0; i < subItemArray.length(); i++) {
                        color_list.add(subItemArray.getString(i));
                    }
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        JSONObject itemJSONObject;

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        // The array is wrapped in a new object rather than placed directly under "data", matching
        // the shape fromJson reads.
        itemJSONObject = new JSONObject();
        for (int i = 0; i < color_list.size(); i++) {
            itemJSONArray.put(color_list.get(i));
        }
        itemJSONObject.put("color_list", itemJSONArray);

        localItemObject.put("data", itemJSONObject);

        return localItemObject;
    }
}
