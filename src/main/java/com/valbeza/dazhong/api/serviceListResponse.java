/*
 * Parses a service-list reply made of a status object and a "data" object that holds a base price
 * and a "services" array, each element of which becomes a SERVICE. toJson rebuilds the same
 * nesting and always emits the data object.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SERVICE;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "serviceListResponse")
public class serviceListResponse extends Model
{
	@Column(name = "baseprice")
	public double baseprice;
	
	
	public ArrayList<SERVICE> services = new ArrayList<SERVICE>();
	@Column(name = "status")
	public STATUS status;

	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			STATUS status = new STATUS();
			status.fromJson(data.optJSONObject("status"));
			this.status = status;

			// If "data" is absent, baseprice and services keep their earlier values, which are 0
			// and an empty list on a new instance.
			JSONObject dataObject = data.optJSONObject("data");
			if (dataObject != null)
			{
				// Unlike the opt calls, getDouble throws JSONException when "data" exists but
				// lacks a numeric "baseprice"; by then status is already set, and the services are
				// not read.
				this.baseprice = dataObject.getDouble("baseprice");
				
				JSONArray subItemArray = dataObject.optJSONArray("services");
				if (subItemArray != null)
				{
					for (int i = 0; i < subItemArray.length(); i++)
					{
						JSONObject subItemObject = subItemArray.getJSONObject(i);
						SERVICE subItem = new SERVICE();
						subItem.fromJson(subItemObject);
						// Services are appended to the existing list, so repeated fromJson calls
						// accumulate them.
						services.add(subItem);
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
		itemDataObject.put("baseprice", baseprice);
		for (int i=0;i<services.size();++i){
			SERVICE itemData = services.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		itemDataObject.put("services", itemJSONArray);
		
		localItemObject.put("data", itemDataObject);
		
		return localItemObject;
	}
	
}
