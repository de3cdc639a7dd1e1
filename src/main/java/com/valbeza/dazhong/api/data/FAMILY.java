/*
 * Holds one new-car series, with its price range and counts, as an ActiveAndroid row, and maps it
 * to and from a JSON object with the same key names. fromJson fills the fields and always attaches
 * a fresh PHOTO built from family_img. toJson writes them back and adds the photo only when one is
 * set.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新车车系
 * 
 * @field family_id
 *            车系ID
 * @field family_name
 *            车系名称
 * @field family_factory
 *            生产厂家
 * @field family_img
 *            车系图片
 * @field min_price
 *            最小厂商指导价
 * @field max_price
 *            最大厂商指导价
 *
 * @field detail_cnt
 *            详细车型数量
 * @field agency_cnt
 *            车系经纪人数量
 * @field default_carinfo
 *            默认车型描述
 */
@Table(name = "FAMILY")
public class FAMILY extends Model {
	@Column(name = "family_id")
	public String family_id;

	@Column(name = "family_factory")
	public String family_factory;

	@Column(name = "family_name")
	public String family_name;

	@Column(name = "family_img")
	public PHOTO family_img;

	@Column(name = "min_price")
	public double min_price;

	@Column(name = "max_price")
	public double max_price;

	@Column(name = "detail_cnt")
	public int detail_cnt;

	@Column(name = "agency_cnt")
	public int agency_cnt;

	@Column(name = "default_carinfo")
	public String default_carinfo;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// With a null argument nothing changes. Otherwise missing string keys become empty strings
		// and missing int keys become 0.
		if (jsonObject != null) {
            this.family_id = jsonObject.optString("family_id");
            this.family_factory = jsonObject.optString("family_factory");
            this.family_name = jsonObject.optString("family_name");
            // optDouble returns NaN, not 0, when a price key is missing or not a number, and no
            // replacement is made here, so min_price and max_price can hold NaN.
            this.min_price = jsonObject.optDouble("min_price");
            this.max_price = jsonObject.optDouble("max_price");
            this.detail_cnt = jsonObject.optInt("detail_cnt");
            this.agency_cnt = jsonObject.optInt("agency_cnt");
            this.default_carinfo = jsonObject.optString("default_carinfo");
            {				PHOTO thisPhoto = new PHOTO();
				thisPhoto.fromJson(jsonObject.optJSONObject("family_img"));
				this.family_img = thisPhoto;
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
        {
            localItemObject.put("family_id", this.family_id);
            localItemObject.put("family_factory", this.family_factory);
            localItemObject.put("family_name", this.family_name);
            localItemObject.put("min_price", this.min_price);
            localItemObject.put("max_price", this.max_price);
            localItemObject.put("detail_cnt", this.detail_cnt);
            localItemObject.put("agency_cnt", this.agency_cnt);
            localItemObject.put("default_carinfo", this.default_carinfo);
            if (this.family_img != null) {
                localItemObject.put("family_img", this.family_img.toJson());
            }
        }

		return localItemObject;
	}
}
