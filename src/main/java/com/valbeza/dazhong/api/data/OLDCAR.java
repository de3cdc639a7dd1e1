/*
 * Holds a used-car listing summary as an ActiveAndroid row and maps it to and from JSON with the
 * same key names; OLDCAR_INFO builds a list of these from its link_oldcars array. fromJson
 * normalises mileage and always attaches a new PHOTO. toJson writes the photo only when one is
 * present.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车车系
 * 
 * @field oldcar_id
 *            二手车车系ID
 * @field carbrand_name
 *            品牌名称
 * @field family_name
 *            车系名称
 * @field oldcar_name
 *            车系描述
 * @field oldcar_price
 *            二手车价格
 * @field mileage
 *            里程
 * @field opentime
 *            上牌时间
 * @field oldcar_img
 *            图片
 */
@Table(name = "OLDCAR")
public class OLDCAR extends Model {
	@Column(name = "oldcar_id")
	public String oldcar_id;

	@Column(name = "carbrand_name")
	public String carbrand_name;

	@Column(name = "family_name")
	public String family_name;

	@Column(name = "oldcar_name")
	public String oldcar_name;

	/**
	 * The price is kept as a string, not a number, so fromJson copies it unchanged and toJson
	 * writes it back as a string.
	 */
	@Column(name = "oldcar_price")
	public String oldcar_price;

	@Column(name = "mileage")
	public double mileage;

	@Column(name = "opentime")
	public String opentime;

	@Column(name = "oldcar_img")
	public PHOTO oldcar_img;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
            this.oldcar_id = jsonObject.optString("oldcar_id");
            this.carbrand_name = jsonObject.optString("carbrand_name");
            this.family_name = jsonObject.optString("family_name");
            this.oldcar_name = jsonObject.optString("oldcar_name");
            this.oldcar_price = jsonObject.optString("oldcar_price");
            this.mileage = jsonObject.optDouble("mileage");
            // optDouble gives NaN for a missing or non-numeric mileage. Replacing it with 0.0 lets
            // toJson pass the value to JSONObject.put, which rejects NaN with a JSONException. For
            // example, a mileage of "abc" ends up as 0.0, the same as an explicit 0.
            if (Double.isNaN(this.mileage))
                this.mileage = 0.0;
            this.opentime = jsonObject.optString("opentime");
            {
                // A new PHOTO is made on every call, even without an oldcar_img key.
                PHOTO thisPhoto = new PHOTO();
                thisPhoto.fromJson(jsonObject.optJSONObject("oldcar_img"));
                this.oldcar_img = thisPhoto;
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        {
            localItemObject.put("oldcar_id", this.oldcar_id);
            localItemObject.put("carbrand_name", this.carbrand_name);
            localItemObject.put("family_name", this.family_name);
            localItemObject.put("oldcar_name", this.oldcar_name);
            localItemObject.put("oldcar_price", this.oldcar_price);
            localItemObject.put("mileage", this.mileage);
            localItemObject.put("opentime", this.opentime);
            if (this.oldcar_img != null) {
                localItemObject.put("oldcar_img", this.oldcar_img.toJson());
            }
        }

        return localItemObject;
    }
}
