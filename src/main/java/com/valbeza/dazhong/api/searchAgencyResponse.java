/*
 * Parses a search result made of a status object, a top-level "data" array of agencies and a
 * "paginated" object, and writes the same shape back. Each array element becomes an AGENCY through
 * its own fromJson, and toJson rebuilds the array in list order.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.AGENCY;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "searchAgencyResponse")
public class searchAgencyResponse extends Model
{

	/**
	 * The list only grows, because fromJson appends to it, so parsing twice into one instance
	 * keeps the first batch as well.
	 */
	public ArrayList<AGENCY> agency_list = new ArrayList<AGENCY>();
	@Column(name = "paginated")
	public PAGINATED paginated;
	@Column(name = "status")
	public STATUS status;

	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			STATUS status = new STATUS();
			status.fromJson(data.optJSONObject("status"));
			this.status = status;

			JSONObject dataObject = data;
			if (dataObject != null)
			{

				// Agencies sit directly under the top-level "data" key as an array; a missing or
				// non-array value skips the loop and leaves the list unchanged.
				JSONArray subItemArray = dataObject.optJSONArray("data");
				if (subItemArray != null)
				{
					for (int i = 0; i < subItemArray.length(); i++)
					{
						// getJSONObject throws JSONException if an element is not an object, which
						// ends the parse with the earlier agencies already added.
						JSONObject subItemObject = subItemArray.getJSONObject(i);
						AGENCY subItem = new AGENCY();
						subItem.fromJson(subItemObject);
						agency_list.add(subItem);
					}
				}

				PAGINATED paginated = new PAGINATED();
				paginated.fromJson(data.optJSONObject("paginated"));
				this.paginated = paginated;
			}
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		if (this.status != null)
			localItemObject.put("status", this.status.toJson());
			
		for (int i=0;i<agency_list.size();++i){
			AGENCY itemData = agency_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("data", itemJSONArray);
		
		if (this.paginated != null)
			localItemObject.put("paginated", this.paginated.toJson());
		return localItemObject;
	}
	
}
