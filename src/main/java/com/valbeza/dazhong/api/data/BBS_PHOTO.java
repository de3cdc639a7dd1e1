/*
 * Maps a photo attached to a post, with its id, the commenter's account name and a place string,
 * between server JSON and an ActiveAndroid model. The picture itself is parsed and serialized by a
 * nested PHOTO.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

// BBS照片信息
@Table(name = "BBS_PHOTO")
public class BBS_PHOTO extends Model {

	@Column(name = "photo_id")
	public String photo_id;// 照片id
	@Column(name = "nickname")
	public String nickname;// 评论人的帐号
	@Column(name = "address")
	public String address;// 拍摄地点
	@Column(name = "photo_img")
	public PHOTO photo_img;// 贴照片
	
	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.photo_id = localJSONObject.optString("photo_id");
		this.nickname = localJSONObject.optString("nickname");
		this.address = localJSONObject.optString("address");
		// 解析照片
		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("photo_img"));
		this.photo_img = tmpPhoto;
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("photo_id", this.photo_id);
		localItemObject.put("nickname", this.nickname);
		localItemObject.put("address", this.address);

		if (this.photo_img != null) {
			localItemObject.put("photo_img", this.photo_img.toJson());
		}

		return localItemObject;
	}

}
