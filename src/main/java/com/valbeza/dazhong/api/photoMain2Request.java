/*
 * Holds family_id, carinfo_id and color, and copies them between fields and a flat JSON object
 * under the same key names.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "photoMain2Request")
public class photoMain2Request extends Model {
	@Column(name = "family_id")
	public String family_id;
	@Column(name = "carinfo_id")
	public String carinfo_id;
	@Column(name = "color")
	public String color;

	public photoMain2Request() {
		super();
	}

	public void fromJson(JSONObject itemJSONObject) throws JSONException {
		if (itemJSONObject != null) {
			// Missing keys give empty strings, so parsed fields are never null.
			this.family_id = itemJSONObject.optString("family_id");
			this.carinfo_id = itemJSONObject.optString("carinfo_id");
			this.color = itemJSONObject.optString("color");
		}
	}

	public JSONObject toJson() throws JSONException {
		// put drops null values, so a fresh object whose fields were never set produces an empty
		// JSON object.
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("family_id", family_id);
		localItemObject.put("carinfo_id", carinfo_id);
		localItemObject.put("color", color);
		return localItemObject;
	}

}
