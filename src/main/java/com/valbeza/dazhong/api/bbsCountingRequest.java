/*
 * Holds a single bbs_id and converts it to and from a one-key JSON object.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsCountingRequest")
public class bbsCountingRequest extends Model {

	
	@Column (name = "bbs_id")
	public String bbs_id;
	
	
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// optString returns an empty string when the key is missing, so bbs_id is not null
			// after parsing.
			bbs_id = json.optString("bbs_id");
		}
	}


	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// A null bbs_id removes the key rather than writing null.
		localItemObject.put("bbs_id", bbs_id);
		return localItemObject;
	}

	
}
