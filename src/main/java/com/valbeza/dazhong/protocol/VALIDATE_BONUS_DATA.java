package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券验证结果: the coupon that the checked bonus_sn names (fields as in BONUS).
 */
@Table(name = "VALIDATE_BONUS_DATA")
public class VALIDATE_BONUS_DATA extends Model {

	@Column(name = "bonus_id")
	public String bonus_id;// 优惠券编号

	@Column(name = "bonus_name")
	public String bonus_name;// 优惠券名称

	@Column(name = "bonus_amount")
	public int bonus_amount;// 金额

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			bonus_id = jsonObject.optString("bonus_id");
			bonus_name = jsonObject.optString("bonus_name");
			bonus_amount = jsonObject.optInt("bonus_amount");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("bonus_id", bonus_id);
		localItemObject.put("bonus_name", bonus_name);
		localItemObject.put("bonus_amount", bonus_amount);
		return localItemObject;
	}
}
