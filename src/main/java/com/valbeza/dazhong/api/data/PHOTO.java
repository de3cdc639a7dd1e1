/*
 * Holds three strings, small, thumb and url, stored in table PHOTO and copied to and from JSON
 * under the same keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PHOTO")
public class PHOTO extends Model {
	@Column(name = "small")
	public String small;
	
	@Column(name = "thumb")
	public String thumb;
	
	@Column(name = "url")
	public String url;
	
	public void fromJson(JSONObject json) throws JSONException{
		if(json != null){
			// Missing keys give empty strings rather than null, so callers can read any of the
			// three fields after fromJson with a non-null json without a null check.
			small = json.optString("small");
			thumb = json.optString("thumb");
			url = json.optString("url");
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		json.put("small", small);
		json.put("thumb", thumb);
		json.put("url", url);
		return json;
	}
	
}
