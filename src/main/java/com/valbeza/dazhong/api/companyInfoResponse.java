/*
 * Holds the reply for company details as an ActiveAndroid model. fromJson fills status and data
 * from the "status" and "data" objects of a reply. toJson rebuilds those two keys and leaves out
 * any field that is null.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.COMPANY_INFO;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 车厂信息
 */
@Table(name = "companyInfoResponse")
public class companyInfoResponse extends Model{
	@Column(name = "status")
	public STATUS status;// 状态
	@Column(name = "data")
	public COMPANY_INFO data;// 公司详细信息

	/**
	 * A null json leaves both fields untouched. Otherwise each field is replaced by a new object
	 * even when its key is absent, because optJSONObject then hands null to the nested fromJson.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS astatus = new STATUS();
			astatus.fromJson(json.optJSONObject("status"));
			status = astatus;
			COMPANY_INFO adata = new COMPANY_INFO();
			adata.fromJson(json.optJSONObject("data"));
			data = adata;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (status != null) {
			jsonBean.put("status", status.toJson());
		}
		if (data != null) {
			jsonBean.put("data", data.toJson());
		}

		return jsonBean;
	}
}
