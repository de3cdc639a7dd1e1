/*
 * Parses a paged list of BBS entries. A response holds a status object, a top-level "data" array
 * whose elements each become a BBS, and a paginated object. toJson writes back the same three
 * keys, and always includes "data" as an array, even when the list is empty.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.BBS;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsListResponse")
public class bbsListResponse extends Model {

	
	
	@Column (name = "status")
	public STATUS status;
	
	/**
	 * fromJson appends here without clearing, so parsing twice into one object doubles up the
	 * entries.
	 */
	public ArrayList<BBS> bbs_list = new ArrayList<BBS>();
	
	@Column (name = "paginated")
	public PAGINATED paginated;
	
	public void fromJson(JSONObject json) throws JSONException
	{
		if (json != null)
		{
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			
			
			// An absent or non-array "data" leaves bbs_list as it was. An element that is not an
			// object makes getJSONObject throw, which stops the parse before paginated is set.
			JSONArray dataJSONArray = json.optJSONArray("data");
			if (dataJSONArray != null)
			{
				for (int i = 0; i <dataJSONArray.length();i++)
				{
					JSONObject dataJSONObject = dataJSONArray.getJSONObject(i);
					BBS data=new  BBS();
					data.fromJson(dataJSONObject);					
					
					bbs_list.add(data);
				}
			}
			
			// Built whether or not "paginated" exists; a missing key passes null to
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
		// Elements are written in list order, so the indices match those read in fromJson.
		for(int i = 0;i < bbs_list.size();i++)
		{
			 BBS itemData = (BBS)bbs_list.get(i);	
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
