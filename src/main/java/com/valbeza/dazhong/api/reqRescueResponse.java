/*
 * Wraps a reply whose only content is a status object, and converts it to and from JSON under the
 * "status" key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "reqRescueResponse")
public class reqRescueResponse extends Model
{

	@Column(name = "status")
	public STATUS status;

	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			// The status is replaced by a new STATUS on every non-null input, even one with no
			// "status" key, while a null input leaves the previous status untouched.
			STATUS status = new STATUS();
			status.fromJson(data.optJSONObject("status"));
			this.status = status;
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		if (this.status != null)
			localItemObject.put("status", this.status.toJson());
		return localItemObject;
	}
	
}
