/*
 * Reads a status object and a "data" string from a response, and writes them back under the same
 * two keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsPhotoUploadResponse")
public class bbsPhotoUploadResponse extends Model {

	
	
	@Column (name = "status")
	public STATUS status;
	
	@Column (name = "data")
	public String data;

	
	public void fromJson(JSONObject json) throws JSONException
	{
	
		if (json != null)
		{
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			
			// optString turns a missing "data" into an empty string, and a non-string value into
			// its string form.
			data = json.optString("data");
			
		}
	}

	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		JSONArray dataList = new JSONArray();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
			
		// Always put. Only a null data, which happens when fromJson was not run, removes the key.
		localItemObject.put("data", data);
		
		return localItemObject;
	}

	
}
