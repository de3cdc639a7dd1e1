/*
 * Holds one of the user's forum posts and maps it to and from JSON. fromJson always installs a new
 * PHOTO from the photo key, and toJson emits photo only when it is set.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的帖子
 * 
 * @field bbs_id
 *            帖子id
 * @field content
 *            帖子正文
 * @field photo
 *            图片
 * @field addtime
 *            发布时间
 */
@Table(name = "MY_BBS")
public class MY_BBS extends Model {
	@Column(name = "bbs_id")
	public String bbs_id;

	@Column(name = "content")
	public String content;

	@Column(name = "photo")
	public PHOTO photo;

	@Column(name = "addtime")
	public String addtime;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// Null input changes nothing, and absent string keys become empty strings.
		if (jsonObject != null) {
			this.bbs_id = jsonObject.optString("bbs_id");
			this.content = jsonObject.optString("content");
			this.addtime = jsonObject.optString("addtime");
			{
				PHOTO thisPhoto = new PHOTO();
				thisPhoto.fromJson(jsonObject.optJSONObject("photo"));
				this.photo = thisPhoto;
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		{
			// JSONObject.put drops a key whose value is null, so a post whose strings were never
			// set produces an object without them.
			localItemObject.put("bbs_id", this.bbs_id);
			localItemObject.put("content", this.content);
			localItemObject.put("addtime", this.addtime);
			if (this.photo != null) {
				localItemObject.put("photo", this.photo.toJson());
			}
		}

		return localItemObject;
	}
}
