/*
 * Parses a paged list of BBS_PHOTO entries: status at the top level, a "data" array converted
 * element by element, and a paginated object. toJson writes the three keys back. It emits an empty
 * array when photo_list is empty, and skips status or paginated only when they are null.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.BBS_PHOTO;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsPhotoListResponse")
public class bbsPhotoListResponse extends Model {

	
	
	@Column (name = "status")
	public STATUS status;
	
	/**
	 * Only grows, because fromJson appends to it without clearing.
	 */
	public ArrayList<BBS_PHOTO> photo_list = new ArrayList<BBS_PHOTO>();
	
	@Column (name = "paginated")
	public PAGINATED paginated;
	
	public void fromJson(JSONObject json) throws JSONException
	{
		if (json != null)
		{
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			
			
			// A missing or non-array "data" keeps photo_list unchanged. An element that is not an
			// object throws JSONException before paginated is assigned.
			JSONArray dataJSONArray = json.optJSONArray("data");
			if (dataJSONArray != null)
			{
				for (int i = 0; i <dataJSONArray.length();i++)
				{
					JSONObject dataJSONObject = dataJSONArray.getJSONObject(i);
					BBS_PHOTO data=new  BBS_PHOTO();
					data.fromJson(dataJSONObject);					
					
					photo_list.add(data);
				}
			}
			
			// Created even when there is no "paginated" key, in which case null is passed along to
			// PAGINATED.fromJson.
			PAGINATED paginated = new PAGINATED();
			paginated.fromJson(json.optJSONObject("paginated"));
			this.paginated = paginated;
		}
	}

	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		JSONArray dataList = new JSONArray();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		for(int i = 0;i < photo_list.size();i++)
		{
			 BBS_PHOTO itemData = (BBS_PHOTO)photo_list.get(i);	
			JSONObject data = itemData.toJson();
			dataList.put(data);
		}
		localItemObject.put("data", dataList);
		if (paginated != null) {
			localItemObject.put("paginated", paginated.toJson());
		}
		
		return localItemObject;
	}

	
}
