/*
 * Holds a page of photos, a list of photo categories, paging data and a timestamp as an
 * ActiveAndroid model, and converts it to and from JSON. fromJson handles the two lists
 * independently: each is cleared and refilled only when its own array key is present, so a
 * response carrying just "photoCates" leaves photo_list as it was. paginated and lastUpdateTime
 * are replaced on every call. toJson always writes both list keys, even when a list is empty, and
 * leaves out "paginated" only when that field is null.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "a_Photo")
public class a_Photo extends Model{

    public Long lastUpdateTime              = 0l;
    public PAGINATED paginated              = new PAGINATED();

    public ArrayList<PHOTO> photo_list      = new ArrayList<PHOTO>();
    public ArrayList<PHOTO_CAT> photoCates  = new ArrayList<PHOTO_CAT>();

	public void fromJson(JSONObject jsonObject) throws JSONException{
		if(jsonObject == null){
			return;
        }

        // optJSONArray returns null for an absent or non-array key; the list is then kept rather
        // than cleared.
        JSONArray subItemArray = (JSONArray) jsonObject.optJSONArray("photo_list");
        if(null != subItemArray){
            photo_list.clear();
            for(int i=0;i<subItemArray.length();i++){
                // getJSONObject throws JSONException on a non-object element, leaving photo_list
                // partly filled and skipping the parsing of categories, paging and the timestamp.
                JSONObject subItemObject = subItemArray.getJSONObject(i);
                PHOTO subItem = new PHOTO();
                subItem.fromJson(subItemObject);
                photo_list.add(subItem);
            }
        }

        // The same variable is reused for the second array; the null check is against this new
        // lookup, not the photo array.
        subItemArray = (JSONArray) jsonObject.optJSONArray("photoCates");
        if(null != subItemArray){
            photoCates.clear();
            for(int i=0;i<subItemArray.length();i++){
                JSONObject subItemObject = subItemArray.getJSONObject(i);
                PHOTO_CAT subItem = new PHOTO_CAT();
                subItem.fromJson(subItemObject);
                photoCates.add(subItem);
            }
        }

        // Replaced on every call; a missing "paginated" key reaches fromJson as null from
        // optJSONObject.
        PAGINATED paginated = new PAGINATED();
        paginated.fromJson(jsonObject.optJSONObject("paginated"));
        this.paginated = paginated;

        // optLong gives 0 when the key is missing.
        this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");

	}
	public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        for(int i=0;i<photo_list.size(); i++){
            PHOTO itemData = photo_list.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("photo_list", itemJSONArray);

        // A new array is needed here, because reusing the earlier one would append the categories
        // into the value already stored under "photo_list".
        itemJSONArray = new JSONArray();
        for(int i=0;i<photoCates.size(); i++){
            PHOTO_CAT itemData = photoCates.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("photoCates", itemJSONArray);

        if(paginated != null){
            localItemObject.put("paginated", paginated.toJson());
        }

        localItemObject.put("lastUpdateTime", this.lastUpdateTime);
        return localItemObject;
	}
}
