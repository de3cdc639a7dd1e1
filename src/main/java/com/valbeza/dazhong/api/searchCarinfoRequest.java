/*
 * Holds the filter values of a car-info search, all as strings, together with a nested pagination
 * object. Each field maps to the JSON key of the same name in both directions.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "searchCarinfoRequest")
public class searchCarinfoRequest extends Model
{
	@Column(name = "carbrand_id")
	public String carbrand_id;
	@Column(name = "displace1")
	public String displace1;
	@Column(name = "displace2")
	public String displace2;
	@Column(name = "price1")
	public String price1;
	@Column(name = "price2")
	public String price2;
	@Column(name = "kind")
	public String kind;
	@Column(name = "country")
	public String country;
	@Column(name = "gearbox")
	public String gearbox;
	@Column(name = "framework")
	public String framework;
	@Column(name = "fuel")
	public String fuel;
	@Column(name = "pagination")
	public PAGINATION pagination;


	
	
	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			// Each absent filter key becomes an empty string, not null, so a request parsed from
			// sparse JSON writes every filter key back as "" instead of dropping it.
			this.carbrand_id = data.optString("carbrand_id");
			// The numbered pairs displace1/displace2 and price1/price2 pass through as plain
			// strings; nothing here checks their order or whether they parse as numbers.
			this.displace1 = data.optString("displace1");
			this.displace2 = data.optString("displace2");
			this.price1 = data.optString("price1");
			this.price2 = data.optString("price2");
			this.kind = data.optString("kind");
			this.country = data.optString("country");
			this.gearbox = data.optString("gearbox");
			this.framework = data.optString("framework");
			this.fuel = data.optString("fuel");
			// On any non-null input, pagination is replaced by a new PAGINATION, so toJson then
			// includes it; only while the field is null, as on a fresh object, is it left out.
			PAGINATION pagination =new PAGINATION();
			pagination.fromJson(data.optJSONObject("pagination"));
			this.pagination = pagination;
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("carbrand_id", carbrand_id);
		localItemObject.put("displace1", displace1);
		localItemObject.put("displace2", displace2);
		localItemObject.put("price1", price1);
		localItemObject.put("price2", price2);
		localItemObject.put("kind", kind);
		localItemObject.put("country", country);
		localItemObject.put("gearbox", gearbox);
		localItemObject.put("framework", framework);
		localItemObject.put("fuel", fuel);
		
		if (this.pagination != null)
			localItemObject.put("pagination", pagination.toJson());
		
		return localItemObject;
	}
	
}
