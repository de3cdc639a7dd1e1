/*
 * Describes a coupon stored in table TB_BONUS: id, name, an integer amount, a fractional discount,
 * an integer validity and an image. fromJson reads these from server JSON and toJson writes them
 * back under the same keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

// 优惠券信息
@Table(name = "TB_BONUS")
public class BONUS extends Model {

	@Column(name = "bonus_id")
	public String bonus_id;// 优惠券编号
	@Column(name = "bonus_name")
	public String bonus_name;// 优惠券名称
	@Column(name = "bonus_amount")
	public int bonus_amount;// 金额
	@Column(name = "bonus_sale")
	public double bonus_sale;// 折扣
	@Column(name = "expired")
	public int expired;// 有效期
	@Column(name = "bonus_img")
	public PHOTO bonus_img;// 优惠券

	public void fromJson(JSONObject localJSONObject) throws JSONException {

		if (localJSONObject == null) {
			return;
		}

		this.bonus_id = localJSONObject.optString("bonus_id");
		this.bonus_name = localJSONObject.optString("bonus_name");
		// A missing or non-numeric amount or expired value reads as 0, and toJson writes that 0
		// back.
		this.bonus_amount = localJSONObject.optInt("bonus_amount");
		// A missing discount stays NaN instead of becoming 0. toJson then omits "bonus_sale",
		// because put rejects NaN with JSONException.
		this.bonus_sale = localJSONObject.optDouble("bonus_sale");
		this.expired = localJSONObject.optInt("expired");
		// 解析优惠券
		PHOTO tmpPhoto = new PHOTO();
		tmpPhoto.fromJson(localJSONObject.optJSONObject("bonus_img"));
		this.bonus_img = tmpPhoto;
	}

	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();
		localItemObject.put("bonus_id", this.bonus_id);
		localItemObject.put("bonus_name", this.bonus_name);
		localItemObject.put("bonus_amount", this.bonus_amount);
		if (!Double.isNaN(this.bonus_sale)) {
			localItemObject.put("bonus_sale", this.bonus_sale);
		}
		localItemObject.put("expired", this.expired);

		if (this.bonus_img != null) {
			localItemObject.put("bonus_img", this.bonus_img.toJson());
		}

		return localItemObject;
	}

}
