/*
 * Maps one accessory photo record between a server JSON object and an ActiveAndroid table row.
 * fromJson copies the three strings and builds a nested PHOTO from the "photo_img" object. toJson
 * writes the same keys back, nesting the PHOTO's own JSON.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ACC_PHOTO")
public class ACC_PHOTO extends Model {

	@Column(name = "photo_id")
	public String photo_id;// 照片id
	@Column(name = "nickname")
	public String nickname;// 评论人的帐号
	@Column(name = "phonenum")
	public String phonenum;// 评论人的电话
	@Column(name = "photo_img")
	public PHOTO photo_img;// 配件照片

	/**
	 * A null argument leaves every field unchanged. Missing string keys become "" through
	 * optString. A PHOTO is always built, even when "photo_img" is absent and optJSONObject hands
	 * it null.
	 */
	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.photo_id = localJSONObject.optString("photo_id");
		this.nickname = localJSONObject.optString("nickname");
		this.phonenum = localJSONObject.optString("phonenum");

		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("photo_img"));
		this.photo_img = tmpPhoto;
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("photo_id", this.photo_id);
		localItemObject.put("nickname", this.nickname);
		localItemObject.put("phonenum", this.phonenum);

		if (this.photo_img != null) {
			localItemObject.put("photo_img", this.photo_img.toJson());
		}

		return localItemObject;
	}

}
