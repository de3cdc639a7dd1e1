/*
 * Parses a paged list of BONUS entries. Here the entries sit in a "bonus_list" array inside a
 * "data" object, while status and paginated stay at the top level. toJson writes the same nesting,
 * so its output can be read back by fromJson.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.BONUS;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bonusListResponse")
public class bonusListResponse extends Model {
	
	@Column (name = "status")
	public STATUS status;
		
	/**
	 * fromJson appends to this list and never clears it.
	 */
	public ArrayList<BONUS> bonus_list = new ArrayList<BONUS>();
	
	@Column (name = "paginated")
	public PAGINATED paginated;
	
	

	
	public void fromJson(JSONObject json) throws JSONException
	{
		if (json != null)
		{
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			
			JSONObject data = json.optJSONObject("data");
			// Without a "data" object, nothing past status is read. bonus_list stays as it was,
			// and paginated is not assigned, so it keeps whatever value it had.
			if (data!= null)
			{
				JSONArray dataJSONArray = data.optJSONArray("bonus_list");
				if (dataJSONArray != null)
				{
					for (int i = 0; i <dataJSONArray.length();i++)
					{
						JSONObject dataJSONObject = dataJSONArray.getJSONObject(i);
						BONUS b=new  BONUS();
						b.fromJson(dataJSONObject);					
						
						bonus_list.add(b);
					}
				}
				
				PAGINATED paginated = new PAGINATED();
				// Read from the top-level json, not from data, which matches where toJson writes
				// it.
				paginated.fromJson(json.optJSONObject("paginated"));
				this.paginated = paginated;
			}
		}
	}

	public JSONObject toJson() throws JSONException {
			
		JSONObject localItemObject = new JSONObject();
		
		JSONArray dataList = new JSONArray();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		// Always present in the output, even with no entries, e.g. {"data":{"bonus_list":[]}}.
		JSONObject valueData = new JSONObject();
		
		for(int i = 0;i < bonus_list.size();i++)
		{
			BONUS itemData = (BONUS)bonus_list.get(i);	
			JSONObject data = itemData.toJson();
			dataList.put(data);
		}
		
		valueData.put("bonus_list",dataList);
		localItemObject.put("data", valueData);
		if (paginated != null) {
			localItemObject.put("paginated", paginated.toJson());
		}
			
		return localItemObject;
	}

	
}
