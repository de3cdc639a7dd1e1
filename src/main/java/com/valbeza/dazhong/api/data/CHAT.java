/*
 * Represents one chat message as a Model row: sender id, nickname, text and time, plus the sender
 * image as a nested PHOTO. fromJson builds the image through PHOTO.fromJson, and toJson nests
 * PHOTO.toJson under user_img.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CHAT")
public class CHAT extends Model {
	
	@Column(name="user_id")
    public String user_id;
	@Column(name="nickname")
	public String nickname;
	@Column(name="content")
	public String content;
	@Column(name="addtime")
	public String addtime;
	@Column(name="user_img")
	public PHOTO user_img;

    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
        	user_id = jsonObj.optString("user_id");
        	nickname = jsonObj.optString("nickname");
        	content = jsonObj.optString("content");
        	addtime = jsonObj.optString("addtime");
        	
        	// A new PHOTO is created even when user_img is absent. In that case PHOTO.fromJson
        	// receives the null that optJSONObject returns, and the field is still non-null after
        	// any non-null parse.
        	PHOTO user_img = new PHOTO();
        	user_img.fromJson(jsonObj.optJSONObject("user_img"));
        	this.user_img = user_img;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("user_id", user_id);
        jsonObj.put("nickname", nickname);
        jsonObj.put("content", content);
        jsonObj.put("addtime", addtime);
        if(user_img != null) {
        	jsonObj.put("user_img", user_img.toJson());
        }       
        return jsonObj;
    }    
	
	
}
