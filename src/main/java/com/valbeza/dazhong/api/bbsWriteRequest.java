/*
 * Request for writing a post: a session, a numeric bbs_type, a parent_id and content. Each maps
 * one-to-one to a JSON key of the same name in both directions.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "bbsWriteRequest")
public class bbsWriteRequest extends Model {

	
	@Column (name = "session")
	public SESSION session;
	
	@Column (name = "bbs_type")
	public int bbs_type;
	
	@Column (name = "parent_id")
	public String parent_id;
		
	@Column (name = "content")
	public String content;
	
	
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// Missing strings become empty strings, and a missing or non-numeric bbs_type becomes
			// 0, so none of these three fields is null after parsing.
			parent_id = json.optString("parent_id");
			content = json.optString("content");
			bbs_type = json.optInt("bbs_type");
			// session is always replaced by a new SESSION, which receives null when the key is
			// absent.
			SESSION session = new SESSION();
			session.fromJson(json.optJSONObject("session"));
			this.session = session;
		}
	}

	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray dataList = new JSONArray();
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		localItemObject.put("parent_id", parent_id);
		localItemObject.put("content", content);
		// bbs_type is an int, so it is always written, including 0. String fields set to null are
		// dropped from the output.
		localItemObject.put("bbs_type", bbs_type);
		return localItemObject;
	}

	
}
