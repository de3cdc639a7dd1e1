/*
 * Wraps only a status object, read from and written to the "status" key of a JSON response; no
 * other payload is kept.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsCountingResponse")
public class bbsCountingResponse extends Model {

	
	
	@Column (name = "status")
	public STATUS status;

	
	public void fromJson(JSONObject json) throws JSONException
	{
		
		if (json != null)
		{
			// A new STATUS is built even when "status" is absent. In that case optJSONObject
			// passes null to STATUS.fromJson.
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			
		}
	}

	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		JSONArray dataList = new JSONArray();
		// status stays null only when fromJson was never run with a non-null argument, so the key
		// is left out then.
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
			
		
		return localItemObject;
	}

	
}
