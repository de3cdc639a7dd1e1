/*
 * Holds one promotional event as an ActiveAndroid row and converts it to and from the server's
 * JSON object. fromJson copies each key into the field of the same name and builds a fresh PHOTO
 * for the image. toJson writes the same keys back, so field names and JSON keys always match one
 * to one.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 促销活动数据
 * 
 * @field event_name
 *            活动名称
 * @field event_address
 *            活动地点
 * @field event_starttime
 *            活动开始时间
 * @field event_endtime
 *            活动结束时间
 * @field event_point
 *            活动坐标
 * @field event_desc
 *            活动描述
 * @field event_img
 *            图片
 * @field is_regist
 *            是否已报名：0 - 否 - 1 - 是
 * @field event_state
 *            活动状态：1-未开始 - 2 - 进行中 - 3 - 结束
 */
@Table(name = "EVENT_INFO")
public class EVENT_INFO extends Model {
	@Column(name = "event_name")
	public String event_name;

	@Column(name = "event_address")
	public String event_address;

	@Column(name = "event_starttime")
	public String event_starttime;

	@Column(name = "event_endtime")
	public String event_endtime;

	@Column(name = "event_point")
	public String event_point;

	@Column(name = "event_desc")
	public String event_desc;

	@Column(name = "event_img")
	public PHOTO event_img;

	@Column(name = "is_regist")
	public int is_regist; // 0 or 1

	@Column(name = "event_state")
	public int event_state; // 1-wait 2-proc 3-end

	/**
	 * These are the values event_state is compared against. fromJson reads a missing or
	 * non-numeric event_state as 0, which matches none of them.
	 */
	public static final int STATE_WAIT = 1;
	public static final int STATE_PROC = 2;
	public static final int STATE_END = 3;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null argument leaves every field as it was. Otherwise each string key missing from the
		// object becomes an empty string through optString, and each missing int becomes 0.
		if (jsonObject != null) {
			this.event_name = jsonObject.optString("event_name");
			this.event_address = jsonObject.optString("event_address");
			this.event_starttime = jsonObject.optString("event_starttime");
			this.event_endtime = jsonObject.optString("event_endtime");
            this.event_point = jsonObject.optString("event_point");
            this.event_desc = jsonObject.optString("event_desc");
            this.is_regist = jsonObject.optInt("is_regist");
            this.event_state = jsonObject.optInt("event_state");
            {
                // A new PHOTO is created even when event_img is absent, so after fromJson with a
                // non-null object event_img is never null. The null check in toJson only matters
                // for instances never filled this way.
                PHOTO thisPhoto = new PHOTO();
                thisPhoto.fromJson(jsonObject.optJSONObject("event_img"));
                this.event_img = thisPhoto;
            }
        }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
        {
            // JSONObject.put with a null value stores no key, so string fields that were never set
            // are left out of the output.
            localItemObject.put("event_name", this.event_name);
            localItemObject.put("event_address", this.event_address);
            localItemObject.put("event_starttime", this.event_starttime);
            localItemObject.put("event_endtime", this.event_endtime);
            localItemObject.put("event_point", this.event_point);
            localItemObject.put("event_desc", this.event_desc);
            localItemObject.put("is_regist", this.is_regist);
            localItemObject.put("event_state", this.event_state);
            if (this.event_img != null) {
                localItemObject.put("event_img", this.event_img.toJson());
            }
        }
		return localItemObject;
	}
}
