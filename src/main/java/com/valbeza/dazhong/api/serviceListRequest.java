/*
 * Carries a service type code and a carinfo_id, and maps them to two flat JSON keys in both
 * directions.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "serviceListRequest")
public class serviceListRequest extends Model
{
	
	public static final int TYPE_CHANGGUI = 0;
	public static final int TYPE_XICHE = 1;
	public static final int TYPE_4S = 2;
	@Column(name = "service_type")
	public int service_type;
	@Column(name = "carinfo_id")
	public String carinfo_id;

	
	
	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			// A missing or non-numeric "service_type" reads as 0, the value of TYPE_CHANGGUI, and
			// no check limits the field to the three constants.
			this.service_type = data.optInt("service_type");
			this.carinfo_id = data.optString("carinfo_id");
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("service_type", service_type);
		localItemObject.put("carinfo_id", carinfo_id);
		
		return localItemObject;
	}
	
}
