/*
 * Turns a paged reply of MY_BBS entries into a status, a list built from the data array, and the
 * paginated block, then writes all three back in the same layout.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.MY_BBS;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "mybbsResponse")
public class mybbsResponse extends Model {

	@Column(name="status")
	public STATUS status;

	public ArrayList<MY_BBS> bbs_list = new ArrayList<MY_BBS>();

	@Column(name="paginated")
	public PAGINATED paginated;
	
	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		{
			STATUS sub_item = new STATUS();
			JSONObject sub_item_obj = jItem.optJSONObject("status");
			sub_item.fromJson(sub_item_obj);
			status = sub_item;
		}
		{
			// New entries are appended to bbs_list as it stands, so a second fromJson on the same
			// object duplicates the content; a data key that is absent or not an array adds
			// nothing.
			JSONArray sub_item_array = jItem.optJSONArray("data");
			if (sub_item_array != null) {
				for (int nIndex = 0; nIndex < sub_item_array.length(); nIndex++) {
					// A non-object element makes getJSONObject throw, leaving the entries read
					// before it in the list and paginated unset.
					JSONObject jSubItem = sub_item_array.getJSONObject(nIndex);
					MY_BBS local_item = new MY_BBS();
					local_item.fromJson(jSubItem);
					bbs_list.add(local_item);
				}
			}
		}
		{
			PAGINATED sub_item = new PAGINATED();
			JSONObject sub_item_obj = jItem.optJSONObject("paginated");
			sub_item.fromJson(sub_item_obj);
			paginated = sub_item;
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		JSONArray local_item_array = new JSONArray();
		if( status!=null )
			local_item_json.put("status", status.toJson());
		for (int nIndex = 0; nIndex < bbs_list.size(); nIndex++) {
			MY_BBS itemData = bbs_list.get(nIndex);
			JSONObject itemJSONObject = itemData.toJson();
			local_item_array.put(itemJSONObject);
		}
		// The data array is emitted even when bbs_list is empty, whereas null status or paginated
		// fields are skipped.
		local_item_json.put("data",local_item_array);
		if( paginated!=null )
			local_item_json.put("paginated", paginated.toJson());
		return local_item_json;
	}


}
