/*
 * Parses a reply made of a status object and a nested "data" object that holds order_info and a
 * "comments_list" array of TAXI_COMMENT items. toJson rebuilds the same nesting and always emits
 * "data" with a comment array, which may be empty.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.ORDER_INFO;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.data.TAXI_COMMENT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "taxiOrderDetailResponse")
public class taxiOrderDetailResponse extends Model
{
	@Column(name = "order_info")
	public ORDER_INFO order_info;
	

	/**
	 * fromJson only appends, so the list holds the comments from every parse into this instance.
	 */
	public ArrayList<TAXI_COMMENT> comments_list = new ArrayList<TAXI_COMMENT>();
	@Column(name = "status")
	public STATUS status;

	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			STATUS status = new STATUS();
			status.fromJson(data.optJSONObject("status"));
			this.status = status;

			JSONObject dataObject = data.optJSONObject("data");
			// With no "data" object, order_info and the comment list keep their earlier values,
			// which are null and empty on a new instance.
			if (dataObject != null)
			{
				ORDER_INFO order_info = new ORDER_INFO();
				order_info.fromJson(dataObject.optJSONObject("order_info"));
				this.order_info = order_info;
				
				JSONArray subItemArray = dataObject.optJSONArray("comments_list");
				if (subItemArray != null)
				{
					for (int i = 0; i < subItemArray.length(); i++)
					{
						// An array element that is not an object makes getJSONObject throw,
						// leaving the comments read so far in the list.
						JSONObject subItemObject = subItemArray.getJSONObject(i);
						TAXI_COMMENT subItem = new TAXI_COMMENT();
						subItem.fromJson(subItemObject);
						comments_list.add(subItem);
					}
				}

			}

		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		if (this.status != null)
			localItemObject.put("status", this.status.toJson());
		JSONObject itemDataObject = new JSONObject();
		
			
		for (int i=0;i<comments_list.size();++i){
			TAXI_COMMENT itemData = comments_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		itemDataObject.put("comments_list", itemJSONArray);
		// order_info is left out while it is null, for example after parsing a reply without a
		// "data" object.
		if (this.order_info != null)
			itemDataObject.put("order_info", this.order_info.toJson());
		localItemObject.put("data", itemDataObject);
		return localItemObject;
	}
	
}
