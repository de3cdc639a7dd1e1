/*
 * Converts an advertisement entry (id, link and a nested PHOTO image) between server JSON and an
 * ActiveAndroid model. fromJson and toJson use identical keys, so a round trip keeps them.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ADVER")
public class ADVER extends Model {

	@Column(name = "adver_id")
	public String adver_id;// 广告编号
	@Column(name = "adver_img")
	public PHOTO adver_img;// 广告图片
	@Column(name = "adver_link")
	public String adver_link;// 连接地址

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.adver_id = localJSONObject.optString("adver_id");
		this.adver_link = localJSONObject.optString("adver_link");

		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("adver_img"));
		this.adver_img = tmpPhoto;
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("adver_id", this.adver_id);
		localItemObject.put("adver_link", this.adver_link);

		// adver_img is null only when fromJson never ran with a non-null object, since fromJson
		// always assigns a PHOTO. In that case the key is left out instead of being written as
		// null.
		if (this.adver_img != null) {
			localItemObject.put("adver_img", this.adver_img.toJson());
		}

		return localItemObject;
	}

}
