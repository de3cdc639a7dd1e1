/*
 * Holds a page of agency records, their paging data and a timestamp as an ActiveAndroid model, and
 * converts it to and from JSON. fromJson replaces the list only when an "agency_list" array is
 * present, but always replaces paginated and lastUpdateTime. toJson writes all three keys back,
 * leaving out "paginated" only when that field is null.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "a_OldAgency")
public class a_OldAgency extends Model{

    public Long lastUpdateTime               = 0l;
    public PAGINATED paginated               = new PAGINATED();
    public ArrayList<OLD_AGENCY> agency_list = new ArrayList<OLD_AGENCY>();

	public void fromJson(JSONObject jsonObject) throws JSONException{
		if(jsonObject == null){
			return;
		}
        // optJSONArray gives null when the key is missing or not an array, so the current list is
        // then kept rather than emptied.
        JSONArray subItemArray = (JSONArray) jsonObject.optJSONArray("agency_list");
        if(subItemArray != null){
            agency_list.clear();
            for(int i=0;i<subItemArray.length();i++){
                // getJSONObject throws JSONException for a non-object element, which leaves the
                // list holding only the entries parsed before it.
                JSONObject subItemObject = subItemArray.getJSONObject(i);
                OLD_AGENCY subItem = new OLD_AGENCY();
                subItem.fromJson(subItemObject);
                agency_list.add(subItem);
            }
        }
        // A fresh object replaces the old one on every call; when "paginated" is missing,
        // optJSONObject passes null to its fromJson.
        PAGINATED paginated = new PAGINATED();
        paginated.fromJson(jsonObject.optJSONObject("paginated"));
        this.paginated = paginated;

        // optLong yields 0 when the key is absent, so a missing timestamp resets the field to 0.
        this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");

	}
	public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        // An empty list still writes an empty array under "agency_list".
        for(int i=0;i<agency_list.size(); i++){
            OLD_AGENCY itemData = agency_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("agency_list", itemJSONArray);

        if(paginated != null){
            localItemObject.put("paginated", paginated.toJson());
        }

        localItemObject.put("lastUpdateTime", this.lastUpdateTime);
        return localItemObject;
	}
}
