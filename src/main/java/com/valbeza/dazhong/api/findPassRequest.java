/*
 * Holds a password-reset request: name, phone number, ID code and new password, mapped one-to-one
 * to flat JSON keys in both directions.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 找回密码
 */
@Table(name = "findPassRequest")
public class findPassRequest extends Model{
	@Column(name = "name")
	public String name;// 驾驶员姓名
	@Column(name = "phone")
	public String phone;// 驾驶员手机号
	@Column(name = "idcode")
	public String idcode;// 驾驶员身份证
	@Column(name = "new_passwd")
	public String new_passwd;// 新密码

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// Each missing key becomes an empty string through optString, so all four fields are
			// non-null after parsing a non-null object.
			name = json.optString("name");
			phone = json.optString("phone");
			idcode = json.optString("idcode");
			new_passwd = json.optString("new_passwd");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		// There are no null checks here, so org.json drops any field left null from the output.
		jsonBean.put("name", name);
		jsonBean.put("phone", phone);
		jsonBean.put("idcode", idcode);
		jsonBean.put("new_passwd", new_passwd);
		

		return jsonBean;
	}
}
