/*
 * Describes a dealer tied to a car model: phones, address, map coordinates, level, price text, an
 * image and a business-scope code. fromJson reads each field from server JSON and toJson emits the
 * same keys, so an object parsed by one can be serialized by the other. AGENCY2 builds lists of
 * these from its "agency_list" array.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

// 经销商信息
@Table(name = "AGENCY")
public class AGENCY extends Model {

	@Column(name = "newcar_id")
	public String newcar_id;// 车型编号
	@Column(name = "agency_id")
	public String agency_id;// 经销商编号
	@Column(name = "agency_name")
	public String agency_name;// 经销商名称
	@Column(name = "agency_phone")
	public String agency_phone;// 联系电话
	@Column(name = "agency_phone2")
	public String agency_phone2;// 联系电话2
	@Column(name = "agency_posX")
	public double agency_posX;// 经度
	@Column(name = "agency_posY")
	public double agency_posY;// 纬度
	@Column(name = "agency_address")
	public String agency_address;// 经销商地址
	@Column(name = "agency_other")
	public String agency_other;// 备注
	@Column(name = "agency_level")
	public String agency_level;// 级别
	@Column(name = "newcar_price")
	public String newcar_price;// 新车价格
	@Column(name = "agency_img")
	public PHOTO agency_img;// 经销商图片
	@Column(name = "agency_type")
	public int agency_type;// 经营范围

	/**
	 * Returns without touching any field when given null, so an AGENCY passed null keeps the nulls
	 * and zeros it had from construction. Each string key is copied as text, and absent ones
	 * become "".
	 */
	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.newcar_id = localJSONObject.optString("newcar_id");
		this.agency_id = localJSONObject.optString("agency_id");
		this.agency_name = localJSONObject.optString("agency_name");
		this.agency_phone = localJSONObject.optString("agency_phone");
		this.agency_phone2 = localJSONObject.optString("agency_phone2");
		// Absent or non-numeric coordinates come back as NaN rather than 0, so an unknown position
		// is kept distinct from a real 0,0.
		this.agency_posX = localJSONObject.optDouble("agency_posX");
		this.agency_posY = localJSONObject.optDouble("agency_posY");
		this.agency_address = localJSONObject.optString("agency_address");
		this.agency_other = localJSONObject.optString("agency_other");
		this.agency_level = localJSONObject.optString("agency_level");
		this.newcar_price = localJSONObject.optString("newcar_price");
		// 解析照片信息
		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("agency_img"));
		this.agency_img = tmpPhoto;
		// optInt gives 0 when agency_type is missing or not a number. A numeric string such as "2"
		// is still coerced to 2 by org.json.
		this.agency_type = localJSONObject.optInt("agency_type");

	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("newcar_id", this.newcar_id);
		localItemObject.put("agency_id", this.agency_id);
		localItemObject.put("agency_name", this.agency_name);
		localItemObject.put("agency_phone", this.agency_phone);
		localItemObject.put("agency_phone2", this.agency_phone2);
		// put with a double throws JSONException for NaN, so each coordinate is written only when
		// fromJson found a number. An unknown position leaves its key out.
		if (!Double.isNaN(this.agency_posX)) {
			localItemObject.put("agency_posX", this.agency_posX);
		}
		if (!Double.isNaN(this.agency_posY)) {
			localItemObject.put("agency_posY", this.agency_posY);
		}
		localItemObject.put("agency_address", this.agency_address);
		localItemObject.put("agency_other", this.agency_other);
		localItemObject.put("agency_level", this.agency_level);
		localItemObject.put("newcar_price", this.newcar_price);

		if (this.agency_img != null) {
			localItemObject.put("agency_img", this.agency_img.toJson());
		}

		localItemObject.put("agency_type", this.agency_type);

		return localItemObject;
	}
}
