/*
 * Holds the shop manager's contact record as an ActiveAndroid row and converts it to and from a
 * JSON object with matching keys. fromJson fills the four strings and swaps in a new PHOTO read
 * from user_img. toJson writes the strings, plus the photo's own JSON when a photo is set.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺管理信息
 * 
 * @field user_id
 *            店铺管理员userid
 * @field phonenum
 *            店铺管理员电话
 * @field nickname
 *            店铺管理员昵称
 * @field agency_name
 *            经销店名称
 * @field user_img
 *            个人头像
 */
@Table(name = "MANAGER")
public class MANAGER extends Model {
	@Column(name = "user_id")
	public String user_id;

	@Column(name = "phonenum")
	public String phonenum;

	@Column(name = "nickname")
	public String nickname;

	@Column(name = "agency_name")
	public String agency_name;

	@Column(name = "user_img")
	public PHOTO user_img;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null object leaves the fields untouched, and a missing string key yields an empty
		// string.
		if (jsonObject != null) {
            this.user_id = jsonObject.optString("user_id");
            this.phonenum = jsonObject.optString("phonenum");
            this.nickname = jsonObject.optString("nickname");
            this.agency_name = jsonObject.optString("agency_name");

            {
                // user_img is replaced with a new PHOTO on each call even if the key is absent.
                // toJson's null check therefore only skips it for managers never loaded through
                // fromJson.
                PHOTO thisPhoto = new PHOTO();
                thisPhoto.fromJson(jsonObject.optJSONObject("user_img"));
                this.user_img = thisPhoto;
            }
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        {
            localItemObject.put("user_id", this.user_id);
            localItemObject.put("phonenum", this.phonenum);
            localItemObject.put("nickname", this.nickname);
            localItemObject.put("agency_name", this.agency_name);
            if (this.user_img != null) {
                localItemObject.put("user_img", this.user_img.toJson());
            }
        }

		return localItemObject;
	}
}
