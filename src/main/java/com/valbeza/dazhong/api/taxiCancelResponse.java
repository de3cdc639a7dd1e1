/*
 * Holds a reply made of a status object and a plain "data" string, and converts it to and from
 * JSON under those two keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "taxiAcceptResponse")
public class taxiCancelResponse extends Model
{
	
	@Column(name = "data")
	public String data;
	@Column(name = "status")
	public STATUS status;

	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			STATUS status = new STATUS();
			status.fromJson(data.optJSONObject("status"));
			this.status = status;
			
			this.data = data.optString("data");
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		if (this.status != null)
			localItemObject.put("status", this.status.toJson());
		
		// When data is null, as on a fresh object, JSONObject.put removes the key instead of
		// storing it, so the output then has no "data" entry.
		localItemObject.put("data", data);
		return localItemObject;
	}
	
}
