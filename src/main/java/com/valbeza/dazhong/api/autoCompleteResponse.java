/*
 * Converts a list of place-name suggestions between JSON and the Baidu map SDK's SuggestionInfo
 * objects. fromJson reads an "autoWords" array of objects holding city, district and key strings.
 * toJson writes those same three fields back under the same key, so the two methods mirror each
 * other.
 */
package com.valbeza.dazhong.api;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "autoCompleteResponse")
public class autoCompleteResponse extends Model {

	/**
	 * fromJson appends to this list and never clears it, so repeated parses accumulate entries.
	 */
	public ArrayList<SuggestionResult.SuggestionInfo> autoWords = new ArrayList<SuggestionResult.SuggestionInfo>();
	
	
	public void fromJson(JSONObject json) throws JSONException
	{
		if (json != null)
		{
			
			JSONArray dataJSONArray = json.optJSONArray("autoWords");
			if (dataJSONArray != null)
			{
				for (int i = 0; i <dataJSONArray.length();i++)
				{
															 
					 SuggestionResult.SuggestionInfo sug = new SuggestionResult.SuggestionInfo();
					 JSONObject dataJSONObject = dataJSONArray.getJSONObject(i);
										 
					 // getString throws JSONException when a key is missing. An element lacking
					 // city, district or key therefore stops the parse, with earlier elements
					 // already added.
					 sug.city = dataJSONObject.getString("city");
					 sug.district = dataJSONObject.getString("district");
					 sug.key = dataJSONObject.getString("key");
					 
					 autoWords.add(sug);
					 
				}
			}
						
			
		}
	}
	

	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();		
	
		JSONArray dataList = new JSONArray();
		
		for(int i = 0;i < autoWords.size();i++)
		{
			
			
			JSONObject dataJSONObject = new JSONObject();
			// JSONObject.put with a null value removes the key, so a null field is left out of
			// that element rather than written as null.
			dataJSONObject.put("city", autoWords.get(i).city);
			dataJSONObject.put("district", autoWords.get(i).district);
			dataJSONObject.put("key", autoWords.get(i).key);
			
			dataList.put(dataJSONObject);
		}
		
			
		localItemObject.put("autoWords", dataList);
		
		return localItemObject;
	}

	
}
