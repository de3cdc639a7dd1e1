/*
 * Groups dealers under a car brand: the brand id, name and image, plus a list of AGENCY records
 * read from and written to a nested JSON array. fromJson hands each array element to
 * AGENCY.fromJson, and toJson calls AGENCY.toJson for each list entry in order.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 按品牌分组的经销商信息
@Table(name = "AGENCY2")
public class AGENCY2 extends Model {

	@Column(name = "carbrand_id")
	public String carbrand_id;// 品牌编号
	@Column(name = "carbrand_name")
	public String carbrand_name;// 品牌名称
	@Column(name = "carbrand_img")
	public PHOTO carbrand_img;// 品牌图片

	public ArrayList<AGENCY> agency_list;// 经销商信息

	public AGENCY2() {
		super();

		this.agency_list = new ArrayList<AGENCY>();
	}

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.carbrand_id = localJSONObject.optString("carbrand_id");
		this.carbrand_name = localJSONObject.optString("carbrand_name");
		// 解析照片信息
		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("carbrand_img"));
		this.carbrand_img = tmpPhoto;
		// 解析经销商信息
		JSONArray subItemArray = localJSONObject.optJSONArray("agency_list");
		// A missing "agency_list" leaves the list as it was. Parsed dealers are appended, so
		// calling fromJson twice on one object holds both sets. An array element that is not an
		// object makes getJSONObject throw, keeping the dealers added before it.
		if (subItemArray != null) {
			for (int j = 0; j < subItemArray.length(); j++) {
				JSONObject subItemObject = subItemArray.getJSONObject(j);
				AGENCY subItem = new AGENCY();
				subItem.fromJson(subItemObject);
				this.agency_list.add(subItem);
			}
		}
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("carbrand_id", this.carbrand_id);
		localItemObject.put("carbrand_name", this.carbrand_name);

		if (this.carbrand_img != null) {
			localItemObject.put("carbrand_img", this.carbrand_img.toJson());
		}

		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < this.agency_list.size(); i++) {
			AGENCY itemData = this.agency_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("agency_list", itemJSONArray);

		return localItemObject;
	}

}
