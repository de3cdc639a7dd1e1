/*
 * Represents an owner's forum post: the author's nickname, text, a time string, the author's image
 * and any number of attached photos. fromJson reads the scalar fields, builds the author PHOTO and
 * appends one PHOTO per element of the "photos" array. toJson reverses this and always writes
 * "photos" as an array, which is empty when there are no attachments.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// BBS信息
@Table(name = "BBS")
public class BBS extends Model {

	@Column(name = "bbs_id")
	public String bbs_id;// 车主贴编号
	@Column(name = "nickname")
	public String nickname;// 发帖人昵称
	@Column(name = "content")
	public String content;// 内容
	@Column(name = "addtime")
	public String addtime;// 添加时间
	@Column(name = "user_img")
	public PHOTO user_img;// 用户图片

	public ArrayList<PHOTO> photos;// 图片信息

	public BBS() {
		super();

		// Created here so fromJson can append and toJson can iterate without null checks.
		this.photos = new ArrayList<PHOTO>();
	}

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.bbs_id = localJSONObject.optString("bbs_id");
		this.nickname = localJSONObject.optString("nickname");
		this.content = localJSONObject.optString("content");
		this.addtime = localJSONObject.optString("addtime");
		// 解析用户图片
		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("user_img"));
		this.user_img = tmpPhoto;
		// 解析图片信息
		JSONArray subItemArray = localJSONObject.optJSONArray("photos");
		// Without a "photos" array the list keeps its current contents. Each element must be a
		// JSON object, or getJSONObject throws after the earlier photos were already added.
		// Entries are appended, so a second fromJson call adds its photos after those from the
		// first call.
		if (subItemArray != null) {
			for (int j = 0; j < subItemArray.length(); j++) {
				JSONObject subItemObject = subItemArray.getJSONObject(j);
				PHOTO subItem = new PHOTO();
				subItem.fromJson(subItemObject);
				this.photos.add(subItem);
			}
		}
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("bbs_id", this.bbs_id);
		localItemObject.put("nickname", this.nickname);
		localItemObject.put("content", this.content);
		localItemObject.put("addtime", this.addtime);

		if (this.user_img != null) {
			localItemObject.put("user_img", this.user_img.toJson());
		}

		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < this.photos.size(); i++) {
			PHOTO itemData = this.photos.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("photos", itemJSONArray);

		return localItemObject;
	}

}
