/*
 * Splits a paged list reply into a status, a list of MANAGER entries taken from the data array,
 * and the paging details from paginated, then serializes the three back under the same keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.MANAGER;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "managerListResponse")
public class managerListResponse extends Model {

	@Column(name="status")
	public STATUS status;

	public ArrayList<MANAGER> manager_list = new ArrayList<MANAGER>();
	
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
			// Each parse appends to manager_list without clearing it, so calling fromJson twice on
			// one object keeps both sets; a missing or non-array data adds nothing.
			JSONArray sub_item_array = jItem.optJSONArray("data");
			if (sub_item_array != null) {
				for (int nIndex = 0; nIndex < sub_item_array.length(); nIndex++) {
					// getJSONObject throws JSONException when an element is not an object, which
					// ends the parse with the earlier entries already added and paginated left
					// unset.
					JSONObject jSubItem = sub_item_array.getJSONObject(nIndex);
					MANAGER local_item = new MANAGER();
					local_item.fromJson(jSubItem);
					manager_list.add(local_item);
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
		for (int nIndex = 0; nIndex < manager_list.size(); nIndex++) {
			MANAGER itemData = manager_list.get(nIndex);
			JSONObject itemJSONObject = itemData.toJson();
			local_item_array.put(itemJSONObject);
		}
		// data is always written, as an empty array when the list is empty, while status and
		// paginated are omitted when they are null.
		local_item_json.put("data",local_item_array);
		if( paginated!=null )
			local_item_json.put("paginated", paginated.toJson());
		return local_item_json;
	}


}
