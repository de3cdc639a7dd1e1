/*
 * Parses a reply whose data object holds one car's details under car_info and a list of car
 * identifiers under car_list, next to a top-level status, and toJson rebuilds that nesting. Unlike
 * the list replies, both payloads sit one level down inside data rather than at the top.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.CAR_ID;
import com.valbeza.dazhong.api.data.MY_CAR;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "mycarInfoResponse")
public class mycarInfoResponse extends Model {

	@Column(name="status")
	public STATUS status;

	public ArrayList<CAR_ID> car_list = new ArrayList<CAR_ID>();

	@Column(name="car_info")
	public MY_CAR car_info;
	
	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		{
			STATUS sub_item = new STATUS();
			JSONObject sub_item_obj = jItem.optJSONObject("status");
			sub_item.fromJson(sub_item_obj);
			status = sub_item;
		}
		{
			// A missing data object leaves car_info and car_list untouched, so a fresh object
			// keeps car_info null and the list empty.
			JSONObject sub_item_obj = jItem.optJSONObject("data");
			if (sub_item_obj != null) {
				{
					// car_info is replaced whenever data exists, even if data has no car_info, in
					// which case the new MY_CAR is built from null.
					MY_CAR sub_sub_item = new MY_CAR();
					JSONObject sub_sub_item_obj = sub_item_obj.optJSONObject("car_info");
					sub_sub_item.fromJson(sub_sub_item_obj);
					car_info = sub_sub_item;
				}
				{
					JSONArray sub_sub_item_array = sub_item_obj.optJSONArray("car_list");
					if (sub_sub_item_array != null) {
						// Entries are appended and the list is never cleared; a non-object element
						// makes getJSONObject throw after car_info has already been set.
						for (int nIndex = 0; nIndex < sub_sub_item_array.length(); nIndex++) {
							JSONObject jSubItem = sub_sub_item_array.getJSONObject(nIndex);
							CAR_ID local_item = new CAR_ID();
							local_item.fromJson(jSubItem);
							car_list.add(local_item);
						}
					}
				}
			}
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		JSONArray local_item_array = new JSONArray();
		if( status!=null )
			local_item_json.put("status", status.toJson());
		{
			// data is always emitted, so a reply parsed without data comes back with data holding
			// only an empty car_list; car_info is added only when it is not null.
			JSONObject sub_item_obj = new JSONObject();
			for (int nIndex = 0; nIndex < car_list.size(); nIndex++) {
				CAR_ID itemData = car_list.get(nIndex);
				JSONObject itemJSONObject = itemData.toJson();
				local_item_array.put(itemJSONObject);
			}
			sub_item_obj.put("car_list",local_item_array);

			if (car_info != null) {
				sub_item_obj.put("car_info", car_info.toJson());
			}

			local_item_json.put("data", sub_item_obj);
		}
		
		return local_item_json;
	}


}
