/*
 * Parses the reply listing the user's chats: a STATUS, a data array of CHAT_CAT entries and a
 * PAGINATED block for the page. fromJson reads these three parts in that order and appends each
 * chat to chatcat_list. toJson rebuilds the same shape and always writes data as an array.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.CHAT_CAT;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ===获取我的聊天===
@Table(name = "mychatResponse")
public class mychatResponse extends Model {
	// status
	@Column(name = "status")
	public STATUS status;
	
//data
	// 我的聊天数据
	public ArrayList<CHAT_CAT> chatcat_list = new ArrayList<CHAT_CAT>();
	
	// paginated
	@Column(name = "paginated")
	public PAGINATED paginated;

	/**
	 * chatcat_list is only appended to and never cleared, so calling this twice on one instance
	 * doubles the entries; use a new instance for each reply.
	 */
	public void fromJson(JSONObject item) throws JSONException {
        if (item != null) {
            
        	// 获取status
        	STATUS item0 = new STATUS();
            item0.fromJson(item.optJSONObject("status"));
            status = item0;

            // 获取我的聊天列表 data
            JSONArray subItemArray = item.optJSONArray("data");
			// A missing or non-array data key leaves the list as it was, and parsing goes on to
			// paginated instead of failing.
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// getJSONObject throws JSONException if an element is not an object. The parse
					// then stops with status set, earlier chats already added and paginated not
					// yet read.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					CHAT_CAT item2 = new CHAT_CAT();
					item2.fromJson(subItemObject);
					chatcat_list.add(item2);

				}
			}
			
			// 获取paginated
			PAGINATED item3 = new PAGINATED();
        	item3.fromJson(item.optJSONObject("paginated"));
        	paginated = item3;

        }
    }

    public JSONObject toJson() throws JSONException {
    	JSONObject item = new JSONObject();
    	JSONArray items = new JSONArray();

        if (status != null) {
            item.put("status", status.toJson());
        }

        // Entries are written in list order, so three chats give a data array of length 3, and an
        // empty list still gives "data": [].
        for (int i = 0; i < chatcat_list.size(); i++) {
			// 列表中的每一条数据
        	CHAT_CAT item2 = chatcat_list.get(i);
			// 组成json
			JSONObject item_json = item2.toJson();
			items.put(item_json);
		}
    	item.put("data",items);
    	if (paginated != null) {
            item.put("paginated", paginated.toJson());
        }
        
        return item;
        
  }
}
