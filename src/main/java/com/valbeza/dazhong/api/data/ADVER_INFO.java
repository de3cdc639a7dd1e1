/*
 * Holds an advertiser's detail: contact text, a map position, and a coupon with its image and a
 * taken flag. fromJson fills the fields from server JSON, using org.json defaults for missing
 * keys. toJson writes them back under the same names, nesting the coupon PHOTO.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

// 广告信息
@Table(name = "ADVER_INFO")
public class ADVER_INFO extends Model {

	@Column(name = "adver_name")
	public String adver_name;// 广告名称
	@Column(name = "adver_content")
	public String adver_content;// 广告内容
	@Column(name = "adver_phone")
	public String adver_phone;// 联系电话
	@Column(name = "adver_address")
	public String adver_address;// 经销商地址
	@Column(name = "adver_posX")
	public double adver_posX;// 经度
	@Column(name = "adver_posY")
	public double adver_posY;// 纬度
	@Column(name = "bonus_id")
	public String bonus_id;// 优惠券编号
	@Column(name = "bonus_flag")
	public int bonus_flag;// 优惠券是否领过
	@Column(name = "bonus_img")
	public PHOTO bonus_img;// 优惠券

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.adver_name = localJSONObject.optString("adver_name");
		this.adver_content = localJSONObject.optString("adver_content");
		this.adver_phone = localJSONObject.optString("adver_phone");
		this.adver_address = localJSONObject.optString("adver_address");
		// optDouble yields NaN when the key is missing or not numeric, which is why toJson tests
		// both coordinates with Double.isNaN before writing them.
		this.adver_posX = localJSONObject.optDouble("adver_posX");
		this.adver_posY = localJSONObject.optDouble("adver_posY");
		this.bonus_id = localJSONObject.optString("bonus_id");
		// A missing or non-numeric flag reads as 0, and toJson then writes that 0 back rather than
		// dropping the key.
		this.bonus_flag = localJSONObject.optInt("bonus_flag");

		// A PHOTO is built on every call, even when "bonus_img" is absent and optJSONObject
		// returns null.
		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("bonus_img"));
		this.bonus_img = tmpPhoto;

	}

	/**
	 * String fields left null are dropped from the output, since put removes a key whose value is
	 * null. Coordinates that are NaN are dropped as well.
	 */
	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("adver_name", this.adver_name);
		localItemObject.put("adver_content", this.adver_content);
		localItemObject.put("adver_phone", this.adver_phone);
		localItemObject.put("adver_address", this.adver_address);
		if (!Double.isNaN(this.adver_posX)) {
			localItemObject.put("adver_posX", this.adver_posX);
		}
		if (!Double.isNaN(this.adver_posY)) {
			localItemObject.put("adver_posY", this.adver_posY);
		}
		localItemObject.put("bonus_id", this.bonus_id);
		localItemObject.put("bonus_flag", this.bonus_flag);

		if (this.bonus_img != null) {
			localItemObject.put("bonus_img", this.bonus_img.toJson());
		}

		return localItemObject;

	}

}
