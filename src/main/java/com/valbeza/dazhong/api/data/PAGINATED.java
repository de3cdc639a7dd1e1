/*
 * Holds three paging counters, total, more and count, stored in table PAGINATED and copied to and
 * from JSON with the same keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGINATED")
public class PAGINATED extends Model {
	
	@Column(name = "total")
	public int total;
	
	@Column(name = "more")
	public int more;
	
	@Column(name = "count")
	public int count;
	
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			// optInt yields 0 for an absent or non-numeric key, so a missing "more" reads as 0.
			total = json.optInt("total");
			more = json.optInt("more");
			count = json.optInt("count");
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		json.put("total", total);
		json.put("more", more);
		json.put("count", count);
		return json;
	}
	
}
