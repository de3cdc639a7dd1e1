/*
 * Holds one of the user's cars, including identification, mileage and insurance data, as an
 * ActiveAndroid row and converts it to and from a flat JSON object. fromJson and toJson use the
 * same twenty keys, lastUpdateTime among them, so the JSON that toJson produces has the shape
 * fromJson reads. No nested objects are involved; every value is a string or a number.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车辆
 * 
 * @field car_id
 *            车辆ID
 * @field car_family
 *            车系ID
 * @field brand_name
 *            品牌名称
 * @field family_name
 *            车系名称
 * @field car_info
 *            车辆型号
 * @field car_color
 *            颜色
 * @field car_displace
 *            排量
 * @field car_distype
 *            排放标准
 * @field car_gearbox
 *            变速箱类型
 * @field car_mileage
 *            车辆里程
 * @field car_my_mileage
 *            个人更正的车辆里程
 * @field car_address
 *            车辆地址
 * @field car_number
 *            车牌号
 * @field car_framenum
 *            车架号
 * @field car_opentime
 *            上牌时间
 * @field car_MOT
 *            年检/出险状况
 * @field car_instime1
 *            交强险过期时间
 * @field car_instime2
 *            商业险过期时间
 * @field car_maintain
 *            保养的项目
 * @field lastUpdateTime
 *            最后更新时间
 *
 */
@Table(name = "MY_CAR")
public class MY_CAR extends Model {
	/**
	 * car_id is an int here while car_family is a string. fromJson reads car_id with optInt, so a
	 * missing or non-numeric id becomes 0.
	 */
	@Column(name = "car_id")
	public int car_id;

	@Column(name = "car_family")
	public String car_family;

	@Column(name = "brand_name")
	public String brand_name;

	@Column(name = "family_name")
	public String family_name;

	@Column(name = "car_info")
	public String car_info;

	@Column(name = "car_color")
	public String car_color;

	@Column(name = "car_displace")
	public String car_displace;

	@Column(name = "car_distype")
	public String car_distype;

	@Column(name = "car_gearbox")
	public String car_gearbox;

	/**
	 * Both mileage fields are doubles read with optDouble, so an absent or non-numeric value
	 * becomes NaN. car_my_mileage is stored separately from car_mileage, and neither is derived
	 * from the other.
	 */
	@Column(name = "car_mileage")
	public double car_mileage;

	@Column(name = "car_my_mileage")
	public double car_my_mileage;

	@Column(name = "car_address")
	public String car_address;

	@Column(name = "car_number")
	public String car_number;

	@Column(name = "car_framenum")
	public String car_framenum;

	@Column(name = "car_opentime")
	public String car_opentime;

	@Column(name = "car_MOT")
	public String car_MOT;

	@Column(name = "car_instime1")
	public String car_instime1;

	@Column(name = "car_instime2")
	public String car_instime2;

	/**
	 * car_maintain is a single string, not a list of MAINTAIN objects, and fromJson copies it as
	 * is.
	 */
	@Column(name = "car_maintain")
	public String car_maintain;

	public Long lastUpdateTime = 0L;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null object keeps every current value, including lastUpdateTime.
		if (jsonObject != null) {
            this.car_id = jsonObject.optInt("car_id");
            this.car_family = jsonObject.optString("car_family");
            this.brand_name = jsonObject.optString("brand_name");
            this.family_name = jsonObject.optString("family_name");
            this.car_info = jsonObject.optString("car_info");
            this.car_color = jsonObject.optString("car_color");
            this.car_displace = jsonObject.optString("car_displace");
            this.car_distype = jsonObject.optString("car_distype");
            this.car_gearbox = jsonObject.optString("car_gearbox");
            this.car_mileage = jsonObject.optDouble("car_mileage");
            this.car_my_mileage = jsonObject.optDouble("car_my_mileage");
            this.car_address = jsonObject.optString("car_address");
            this.car_number = jsonObject.optString("car_number");
            this.car_framenum = jsonObject.optString("car_framenum");
            this.car_opentime = jsonObject.optString("car_opentime");
            this.car_MOT = jsonObject.optString("car_MOT");
            this.car_instime1 = jsonObject.optString("car_instime1");
            this.car_instime2 = jsonObject.optString("car_instime2");
            this.car_maintain = jsonObject.optString("car_maintain");
            // optLong yields 0 when the key is missing, which matches the field's initial value.
            // The primitive result is boxed into the Long field.
            this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        {
            // Every field is written except strings that are still null, since JSONObject.put with
            // a null value stores no key.
            localItemObject.put("car_id", this.car_id);
            localItemObject.put("car_family", this.car_family);
            localItemObject.put("brand_name", this.brand_name);
            localItemObject.put("family_name", this.family_name);
            localItemObject.put("car_info", this.car_info);
            localItemObject.put("car_color", this.car_color);
            localItemObject.put("car_displace", this.car_displace);
            localItemObject.put("car_distype", this.car_distype);
            localItemObject.put("car_gearbox", this.car_gearbox);
            localItemObject.put("car_mileage", this.car_mileage);
            localItemObject.put("car_my_mileage", this.car_my_mileage);
            localItemObject.put("car_address", this.car_address);
            localItemObject.put("car_number", this.car_number);
            localItemObject.put("car_framenum", this.car_framenum);
            localItemObject.put("car_opentime", this.car_opentime);
            localItemObject.put("car_MOT", this.car_MOT);
            localItemObject.put("car_instime1", this.car_instime1);
            localItemObject.put("car_instime2", this.car_instime2);
            localItemObject.put("car_maintain", this.car_maintain);
            localItemObject.put("lastUpdateTime", this.lastUpdateTime);
        }

        return localItemObject;
    }
}
