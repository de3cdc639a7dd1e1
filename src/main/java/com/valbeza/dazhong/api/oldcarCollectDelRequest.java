/*
 * A request to remove a favourite, made of a session and a string targetId. fromJson and toJson
 * use the same two keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

// ===取消收藏===
@Table(name = "oldcarCollectDelRequest")
public class oldcarCollectDelRequest extends Model {
	//	SESSION	session	会话对象	
	@Column(name = "session")
    public SESSION session;
//	string	targetId	
	@Column(name = "targetId")
	public String targetId;

	/**
	 * An absent targetId becomes "", and session is always replaced by a new SESSION, even when
	 * the session key is missing.
	 */
	public void fromJson(JSONObject item) throws JSONException {
        if (item != null) {
        	
        	targetId = item.optString("targetId");
            SESSION item2 = new SESSION();
            item2.fromJson(item.optJSONObject("session"));
            session = item2;
        }
    }

    public JSONObject toJson() throws JSONException {
    	JSONObject item = new JSONObject();
    	
    	// A null targetId is dropped by put, so the key is absent from the output rather than
    	// null.
    	item.put("targetId", targetId);
        
        if (session != null) {
            item.put("session", session.toJson());
        }
        return item;
  }
}
