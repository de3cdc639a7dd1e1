/*
 * Parses a reply that holds a status object and a "data" string, and writes both back under the
 * same keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "taxiCommentResponse")
public class taxiCommentResponse extends Model
{

	@Column(name = "status")
	public STATUS status;
	@Column(name = "data")
	public String data;

	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			STATUS status =new STATUS();
			status.fromJson(data.optJSONObject("status"));
			this.status = status;
			this.data = data.optString("data");
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		// fromJson always sets status, but this method skips status when it is null; a null data
		// likewise drops the "data" key, because put removes any key given null.
		if (status != null)
			localItemObject.put("status", status.toJson());
		localItemObject.put("data", data);
		
		return localItemObject;
	}
	
}
