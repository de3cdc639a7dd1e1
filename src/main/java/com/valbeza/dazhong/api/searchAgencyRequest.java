/*
 * Describes an agency search by type, position and pagination, and converts these fields to and
 * from one JSON object with the pagination nested.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "searchAgencyRequest")
public class searchAgencyRequest extends Model
{
	@Column(name = "agency_type")
	public int agency_type;
	@Column(name = "currposX")
	public double currposX;
	@Column(name = "currposY")
	public double currposY;
	@Column(name = "pagination")
	public PAGINATION pagination;


	
	
	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			// optInt yields 0 for a missing or non-numeric "agency_type", so such input reads as
			// type 0.
			this.agency_type = data.optInt("agency_type");
			// A missing coordinate becomes NaN here, and JSONObject.put rejects NaN with a
			// JSONException, so both keys must be present before this object is serialised again.
			this.currposX = data.optDouble("currposX");
			this.currposY = data.optDouble("currposY");
			PAGINATION pagination =new PAGINATION();
			pagination.fromJson(data.optJSONObject("pagination"));
			this.pagination = pagination;
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("agency_type", agency_type);
		localItemObject.put("currposX", currposX);
		localItemObject.put("currposY", currposY);
		
		if (this.pagination != null)
			localItemObject.put("pagination", pagination.toJson());
		
		return localItemObject;
	}
	
}
