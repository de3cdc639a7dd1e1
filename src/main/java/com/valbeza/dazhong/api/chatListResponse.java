/*
 * Parses a chat-list reply whose "data" object carries a "chat_parent" string and a "chat_list"
 * array of CHAT objects, next to top-level "status" and "paginated". fromJson reads chat_parent
 * and the list from inside data but paginated from the top level. toJson mirrors that layout.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.CHAT;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "chatListResponse")
public class chatListResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "chat_parent")
    public String chat_parent;
    @Column(name = "paginated")
    public PAGINATED paginated;
    /**
     * Appended to by fromJson and never cleared.
     */
    public ArrayList<CHAT> chat_list = new ArrayList<CHAT>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            // When "data" is missing or not an object, chat_parent, the list and paginated are all
            // left untouched and only status is set.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                chat_parent = dataObject.optString("chat_parent");

                JSONArray subItemArray = dataObject.optJSONArray("chat_list");
                if (subItemArray != null) {
                    for (int i = 0; i < subItemArray.length(); i++) {
                        JSONObject subItemObject = subItemArray.getJSONObject(i);
                        CHAT subItem = new CHAT();
                        subItem.fromJson(subItemObject);
                        chat_list.add(subItem);
                    }
                }

                // Reads "paginated" from the outer object, not from dataObject, yet sits inside
                // the data branch, so it is skipped whenever "data" is absent.
                PAGINATED paginated = new PAGINATED();
                paginated.fromJson(jsonObject.optJSONObject("paginated"));
                this.paginated = paginated;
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

        // "data" is always emitted; with an empty list and a null chat_parent it comes out as
        // {"chat_list":[]}, because put drops null values.
        JSONObject dataObject = new JSONObject();
        for (int i = 0; i < chat_list.size(); i++) {
            CHAT itemData = chat_list.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        dataObject.put("chat_list", itemJSONArray);
        dataObject.put("chat_parent", chat_parent);

        localItemObject.put("data", dataObject);

        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }

        return localItemObject;
    }
}
