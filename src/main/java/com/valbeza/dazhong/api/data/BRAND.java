/*
 * Holds a car brand with an id, a display name, an English name and a logo image, and orders
 * brands by the English name. fromJson upper-cases the English name as it reads it, so compareTo
 * sorts brands alphabetically whatever case the server sent.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "BRAND")
public class BRAND extends Model implements Comparable<BRAND> {

	@Column(name = "carbrand_id")
	public String carbrand_id;// 品牌ID
	@Column(name = "carbrand_name")
	public String carbrand_name;// 品牌名称
	@Column(name = "carbrand_name_en")
	public String carbrand_name_en;// 品牌英文名称（大写）
	@Column(name = "carbrand_img")
	public PHOTO carbrand_img;// 品牌图片

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.carbrand_id = localJSONObject.optString("carbrand_id");
		this.carbrand_name = localJSONObject.optString("carbrand_name");
		// optString returns "" for a missing key and the text "null" for a JSON null, never a Java
		// null, so toUpperCase cannot fail here.
		this.carbrand_name_en = localJSONObject.optString("carbrand_name_en")
				.toUpperCase();
		// 解析品牌图片
		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("carbrand_img"));
		this.carbrand_img = tmpPhoto;
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("carbrand_id", this.carbrand_id);
		localItemObject.put("carbrand_name", this.carbrand_name);
		localItemObject.put("carbrand_name_en", this.carbrand_name_en);

		if (this.carbrand_img != null) {
			localItemObject.put("carbrand_img", this.carbrand_img.toJson());
		}

		return localItemObject;
	}

	// 按英文名称排序
	@Override
	public int compareTo(BRAND another) {
		// Both brands must have gone through fromJson with a non-null object, or carbrand_name_en
		// is null and this throws NullPointerException. String.compareTo orders by character code,
		// so "AUDI" sorts before "BMW".
		return this.carbrand_name_en.compareTo(another.carbrand_name_en);
	}

}
