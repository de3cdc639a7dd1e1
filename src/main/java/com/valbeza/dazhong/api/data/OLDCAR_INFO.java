/*
 * Holds the full detail of a used car, with pricing, dealer text, a gallery of image strings,
 * related listings and an estimate, and converts it to and from JSON. fromJson copies the scalar
 * keys and rebuilds the two lists only when their arrays are present. It always replaces estimate
 * with a fresh ESTIMATE. toJson writes everything back, turning the lists into an array of strings
 * and an array of OLDCAR objects.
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
 * 二手车车型金额及车商信息
 * 
 * @field carbrand
 *            品牌名
 * @field factory
 *            生产厂家
 * @field family
 *            车系
 * @field oldcar_name
 *            车系描述
 * @field price
 *            在售价
 * @field color
 *            颜色
 * @field displace
 *            排量
 * @field distype
 *            排放标准
 * @field year
 *            年份
 * @field gearbox
 *            变速箱类型
 * @field mileage
 *            里程
 * @field opentime
 *            上牌时间
 * @field MOT
 *            年检/出险状况
 * @field instime1
 *            交强险过期时间
 * @field instime2
 *            商业险过期时间
 * @field assperiod
 *            质保期
 * @field saletype
 *            价格类型
 * 
 * @field collected
 *            是否已收藏：0/1 - 否/是
 * @field collectcnt
 *            收藏人数
 * @field detail
 *            车商简介
 * @field address
 *            经纪人地址
 * @field installment
 *            支持分期 - 0 - 不支持 - 1 - 支持
 * @field promotetime
 *            免费转让时间 - 0 - 不支持 - 1 - 支持
 * 
 * @field gallery
 *            车库图片
 * @field link_oldcars
 *            联系车辆
 * @field estimate
 *            车辆估值
 * @field lastUpdateTime
 *            最后更新时间
 */
@Table(name = "OLDCAR_INFO")
public class OLDCAR_INFO extends Model {
	@Column(name = "carbrand")
	public String carbrand;

	@Column(name = "factory")
	public String factory;

	@Column(name = "family")
	public String family;

	@Column(name = "oldcar_name")
	public String oldcar_name;

	@Column(name = "price")
	public String price;

	@Column(name = "color")
	public String color;

	@Column(name = "displace")
	public String displace;

	@Column(name = "distype")
	public String distype;

	@Column(name = "year")
	public String year;

	@Column(name = "gearbox")
	public String gearbox;

	/**
	 * mileage is the only double field. fromJson leaves it NaN when the key is missing, and toJson
	 * then omits the key.
	 */
	@Column(name = "mileage")
	public double mileage;

	@Column(name = "opentime")
	public String opentime;

	@Column(name = "MOT")
	public String MOT;

	@Column(name = "instime1")
	public String instime1;

	@Column(name = "instime2")
	public String instime2;

	@Column(name = "assperiod")
	public String assperiod;

	@Column(name = "saletype")
	public String saletype;

	/**
	 * collected, collectcnt, installment and promotetime are read with optInt, so each is 0 when
	 * absent or non-numeric. For the flags, 0 and 1 are the two values the class notes describe.
	 */
	@Column(name = "collected")
	public int collected;

	@Column(name = "collectcnt")
	public int collectcnt;

	@Column(name = "detail")
	public String detail;

	@Column(name = "address")
	public String address;

	@Column(name = "installment")
	public int installment;

	@Column(name = "promotetime")
	public int promotetime;

	@Column(name = "estimate")
	public ESTIMATE estimate;

	public Long lastUpdateTime = 0L;

	/**
	 * Both lists start empty rather than null, so toJson can iterate them without a check and
	 * writes [] for an object that never loaded them.
	 */
	public ArrayList<String> gallery = new ArrayList<String>();
	public ArrayList<OLDCAR> link_oldcars = new ArrayList<OLDCAR>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // With a null object nothing is changed, including the lists and estimate.
        if (jsonObject != null) {
            this.lastUpdateTime = jsonObject.optLong("lastUpdateTime");
            this.carbrand = jsonObject.optString("carbrand");
            this.factory = jsonObject.optString("factory");
            this.family = jsonObject.optString("family");
            this.oldcar_name = jsonObject.optString("oldcar_name");
            this.price = jsonObject.optString("price");
            this.color = jsonObject.optString("color");
            this.displace = jsonObject.optString("displace");
            this.distype = jsonObject.optString("distype");
            this.year = jsonObject.optString("year");
            this.gearbox = jsonObject.optString("gearbox");
            this.mileage = jsonObject.optDouble("mileage");
            this.opentime = jsonObject.optString("opentime");
            this.MOT = jsonObject.optString("MOT");
            this.instime1 = jsonObject.optString("instime1");
            this.instime2 = jsonObject.optString("instime2");
            this.assperiod = jsonObject.optString("assperiod");
            this.saletype = jsonObject.optString("saletype");
            this.detail = jsonObject.optString("detail");
            this.address = jsonObject.optString("address");
            this.installment = jsonObject.optInt("installment");
            this.promotetime = jsonObject.optInt("promotetime");
            this.collected = jsonObject.optInt("collected");
            this.collectcnt = jsonObject.optInt("collectcnt");
            {
                // gallery is cleared and refilled only when the array is present, so a response
                // without it keeps the previous images. Each element is taken as a string.
                JSONArray subItemArray = jsonObject.optJSONArray("gallery");
                if (subItemArray != null) {
                    this.gallery.clear();
                    for (int i = 0; i < subItemArray.length(); i++) {
                        this.gallery.add(subItemArray.getString(i));
                    }
                }
            }
            {
                JSONArray subItemArray = jsonObject.optJSONArray("link_oldcars");
                if (subItemArray != null) {
                    // Clearing only when the array is present means a response without
                    // "link_oldcars" keeps the old cars.
                    this.link_oldcars.clear();
                    for (int i = 0; i < subItemArray.length(); i++) {
                        // getJSONObject throws JSONException for an element that is not an object.
                        // The list has already been cleared by then, so it keeps only the cars
                        // parsed before that element, and the exception leaves fromJson before
                        // estimate is set.
                        JSONObject subItemObject = subItemArray.getJSONObject(i);
                        // Each entry is a new OLDCAR, so list items are never shared with a
                        // previous fill.
                        OLDCAR subItem = new OLDCAR();
                        subItem.fromJson(subItemObject);
                        this.link_oldcars.add(subItem);
                    }
                }
            }
            {
                // Unlike the lists, estimate is replaced on every call even when the key is
                // absent, so it is never null after fromJson with a non-null object.
                ESTIMATE thisEstimate = new ESTIMATE();
                thisEstimate.fromJson(jsonObject.optJSONObject("estimate"));
                this.estimate = thisEstimate;
            }

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        {
            localItemObject.put("carbrand", this.carbrand);
            localItemObject.put("factory", this.factory);
            localItemObject.put("family", this.family);
            localItemObject.put("oldcar_name", this.oldcar_name);
            localItemObject.put("price", this.price);
            localItemObject.put("color", this.color);
            localItemObject.put("displace", this.displace);
            localItemObject.put("distype", this.distype);
            localItemObject.put("year", this.year);
            localItemObject.put("gearbox", this.gearbox);
            // JSONObject.put rejects NaN with a JSONException, so a NaN mileage, which fromJson
            // stores when the key is missing, is left out instead. For example, {} gives NaN, and
            // the output then has no mileage key, which fromJson reads as NaN again.
            if (!Double.isNaN(this.mileage)) {
                localItemObject.put("mileage", this.mileage);
            }
            localItemObject.put("opentime", this.opentime);
            localItemObject.put("MOT", this.MOT);
            localItemObject.put("instime1", this.instime1);
            localItemObject.put("instime2", this.instime2);
            localItemObject.put("assperiod", this.assperiod);
            localItemObject.put("saletype", this.saletype);
            localItemObject.put("detail", this.detail);
            localItemObject.put("address", this.address);
            localItemObject.put("installment", this.installment);
            localItemObject.put("promotetime", this.promotetime);
            localItemObject.put("collected", this.collected);
            localItemObject.put("collectcnt", this.collectcnt);
            {
                // gallery and link_oldcars are always written, as empty arrays when the lists are
                // empty, so the output never lacks these keys.
                JSONArray itemJSONArray = new JSONArray();
                for (int i = 0; i < this.gallery.size(); i++) {
                    itemJSONArray.put(this.gallery.get(i));
                }
                localItemObject.put("gallery", itemJSONArray);
            }
            {
                JSONArray itemJSONArray = new JSONArray();
                for (int i = 0; i < this.link_oldcars.size(); i++) {
                    OLDCAR itemData = this.link_oldcars.get(i);
                    // Each related car is serialised by OLDCAR.toJson, which includes its photo
                    // only when set.
                    JSONObject itemJSONObject = itemData.toJson();
                    itemJSONArray.put(itemJSONObject);
                }
                localItemObject.put("link_oldcars", itemJSONArray);
            }

            if (this.estimate != null) {
                localItemObject.put("estimate", this.estimate.toJson());
            }
            // lastUpdateTime is written last but read first by fromJson; key order has no effect
            // on either side.
            localItemObject.put("lastUpdateTime", this.lastUpdateTime);
        }

        return localItemObject;
    }
}
