/*
 * Maps a news article entry (id, title, time string, link and image) between server JSON and an
 * ActiveAndroid model. add_time is kept as the raw string from the server, with no date parsing.
 * The image is delegated to PHOTO's own fromJson and toJson.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ARTICLE")
public class ARTICLE extends Model {

	@Column(name = "article_id")
	public String article_id;// 文章编号
	@Column(name = "title")
	public String title;// 文章标题
	@Column(name = "add_time")
	public String add_time;// 生成日期
	@Column(name = "link_url")
	public String link_url;// 连接地址
	@Column(name = "article_img")
	public PHOTO article_img;// 文章图片

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.article_id = localJSONObject.optString("article_id");
		this.title = localJSONObject.optString("title");
		this.add_time = localJSONObject.optString("add_time");
		this.link_url = localJSONObject.optString("link_url");

		// A fresh PHOTO replaces any previous article_img on each call, even if "article_img" is
		// absent, so toJson afterwards always finds an image object to nest.
		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("article_img"));
		this.article_img = tmpPhoto;
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("article_id", this.article_id);
		localItemObject.put("title", this.title);
		localItemObject.put("add_time", this.add_time);
		localItemObject.put("link_url", this.link_url);

		if (this.article_img != null) {
			localItemObject.put("article_img", this.article_img.toJson());
		}

		return localItemObject;
	}
}
