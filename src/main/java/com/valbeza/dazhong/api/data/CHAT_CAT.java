/*
 * Records one chat-list entry as a Model row: parent id, a numeric type, last time, target, text
 * and target id. fromJson reads these keys with empty-string or zero defaults, and toJson writes
 * every field back under the same key.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CHAT_CAT")
public class CHAT_CAT extends Model {

	@Column(name="chat_parent")
    public String chat_parent;
	@Column(name="chat_type")
	public int chat_type;
	@Column(name="lasttime")
	public String lasttime;
	@Column(name="target")
	public String target;
	@Column(name="content")
	public String content;	
	@Column(name="targetId")
	public String targetId;

    public void fromJson(JSONObject jsonObj) throws JSONException {
    
    	// A null object leaves all fields unchanged.
    	if (jsonObj != null) {
    		chat_parent = jsonObj.optString("chat_parent");
    		// chat_type is read with optInt, so a missing or non-numeric value becomes 0; every
    		// other field is read as text.
    		chat_type = jsonObj.optInt("chat_type");	
        	lasttime = jsonObj.optString("lasttime");
        	target = jsonObj.optString("target");
        	content = jsonObj.optString("content");
        	targetId = jsonObj.optString("targetId");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("chat_parent", chat_parent);
        jsonObj.put("chat_type", chat_type);
        jsonObj.put("lasttime", lasttime);
        jsonObj.put("target", target);
        jsonObj.put("content", content);
        jsonObj.put("targetId", targetId);
        
        return jsonObj;
    }    	
}
