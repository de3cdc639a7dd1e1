/*
 * Holds a used-car agent's profile as an ActiveAndroid row and converts it to and from a JSON
 * object, using the column names as keys. fromJson copies the five strings and installs a new
 * PHOTO built from agency_img. toJson writes the strings, plus the photo's JSON when a photo is
 * set.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车经纪人
 * 
 * @field agency_id
 *            经纪人ID
 * @field agency_name
 *            经纪人名字
 * @field agency_phone
 *            经纪人电话
 * @field agency_company
 *            经纪人公司
 * @field agency_desc
 *            经纪人介绍
 * @field agency_img
 *            头像
 */
@Table(name = "OLD_AGENCY")
public class OLD_AGENCY extends Model {
    @Column(name = "agency_id")
    public String agency_id;

    @Column(name = "agency_name")
    public String agency_name;

    @Column(name = "agency_phone")
    public String agency_phone;

    @Column(name = "agency_company")
    public String agency_company;

    @Column(name = "agency_desc")
    public String agency_desc;

    @Column(name = "agency_img")
    public PHOTO agency_img;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Null input leaves the agent unchanged. Each missing string key becomes an empty string,
        // so after a fill no string field is null.
        if (jsonObject != null) {
            this.agency_id = jsonObject.optString("agency_id");
            this.agency_name = jsonObject.optString("agency_name");
            this.agency_phone = jsonObject.optString("agency_phone");
            this.agency_company = jsonObject.optString("agency_company");
            this.agency_desc = jsonObject.optString("agency_desc");
            {
                // The photo is rebuilt on each call whether or not agency_img exists, so an
                // earlier avatar is never carried over.
                PHOTO thisPhoto = new PHOTO();
                thisPhoto.fromJson(jsonObject.optJSONObject("agency_img"));
                this.agency_img = thisPhoto;
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        {
            localItemObject.put("agency_id", this.agency_id);
            localItemObject.put("agency_name", this.agency_name);
            localItemObject.put("agency_phone", this.agency_phone);
            localItemObject.put("agency_company", this.agency_company);
            localItemObject.put("agency_desc", this.agency_desc);
            // Only an agent never filled through fromJson can have a null photo here.
            if (this.agency_img != null) {
                localItemObject.put("agency_img", this.agency_img.toJson());
            }
        }

        return localItemObject;
    }
}
