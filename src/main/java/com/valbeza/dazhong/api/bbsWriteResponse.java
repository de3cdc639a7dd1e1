/*
 * Keeps only the status object of a response, reading it from and writing it to the "status" key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsWriteResponse")
public class bbsWriteResponse extends Model {

	
	
	@Column (name = "status")
	public STATUS status;
	
	@Column (name = "data")
	public String data;

	
	public void fromJson(JSONObject json) throws JSONException
	{
	
		if (json != null)
		{
			// A STATUS is created even when "status" is missing; STATUS.fromJson then receives
			// null.
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
		}
	}

	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		JSONArray dataList = new JSONArray();
		// status is null only on an instance that has never parsed a non-null object.
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		
		
		return localItemObject;
	}

	
}
