/*
 * Converts one photo category, with its nested PHOTO list, between JSON and an ActiveAndroid
 * model. Each photo is parsed by PHOTO.fromJson and written back by PHOTO.toJson.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片分类
 *
 * @field cat_id
 *            分类ID
 * @field cat_name
 *            分类名称
 * @field photo_cnt
 *            图片数量
 * @field photo_img
 *            分类的图片
 */
@Table(name = "PHOTO_CAT")
public class PHOTO_CAT extends Model {

	@Column(name = "cat_id")
	public String cat_id;

	@Column(name = "cat_name")
	public String cat_name;

	@Column(name = "photo_cnt")
	public int photo_cnt;

	/**
	 * Not a column: ActiveAndroid stores only the annotated fields, so the photos live only in
	 * memory and JSON.
	 */
	public ArrayList<PHOTO> photo_img = new ArrayList<PHOTO>();

	/**
	 * Missing text becomes "" and a missing count 0. Photos are appended to photo_img.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			cat_id = jsonObject.optString("cat_id");
			cat_name = jsonObject.optString("cat_name");
			photo_cnt = jsonObject.optInt("photo_cnt");
			// A missing or non-array "photo_img" leaves photo_img as it was.
			JSONArray subItemArray = jsonObject.optJSONArray("photo_img");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					PHOTO subItem = new PHOTO();
					// getJSONObject throws JSONException if an element is not an object, and the
					// photos added before it stay in the list.
					subItem.fromJson(subItemArray.getJSONObject(i));
					// Parsing twice into the same object doubles the entries: 3 photos each time
					// gives 6.
					photo_img.add(subItem);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("cat_id", cat_id);
		localItemObject.put("cat_name", cat_name);
		localItemObject.put("photo_cnt", photo_cnt);
		for (int i = 0; i < photo_img.size(); i++) {
			itemJSONArray.put(photo_img.get(i).toJson());
		}
		// The array is always written, empty when there are no photos.
		localItemObject.put("photo_img", itemJSONArray);
		return localItemObject;
	}
}
