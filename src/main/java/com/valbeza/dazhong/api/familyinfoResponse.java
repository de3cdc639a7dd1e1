/*
 * Parses the car-model reply for one family: a status at top level, a FAMILY and a CARINFO list
 * under "data", and paging under a top-level "paginated". toJson writes the same layout and always
 * emits "data" with a possibly empty "carinfo_list".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.CARINFO;
import com.valbeza.dazhong.api.data.FAMILY;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 车型资料接口
 */
@Table(name = "familyinfoResponse")
public class familyinfoResponse extends Model{

	@Column(name = "status")
	public STATUS status;// 状态
	public ArrayList<CARINFO> carinfo_list;// 车型列表
	@Column(name = "family_info")
	public FAMILY family_info;//车系信息介绍
	@Column(name = "paginated")
	public PAGINATED paginated; //分页信息

	public familyinfoResponse() {
		carinfo_list = new ArrayList<CARINFO>();
	}

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS astatus = new STATUS();
			astatus.fromJson(json.optJSONObject("status"));
			status = astatus;
			JSONObject son = json.optJSONObject("data");
			if(son!=null){
				FAMILY fmy = new FAMILY();
				fmy.fromJson(son.optJSONObject("family_info"));
				family_info = fmy;
				JSONArray jsonArray = son.optJSONArray("carinfo_list");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// getJSONObject throws on a non-object element, which ends the parse
						// before paginated is read.
						JSONObject itemJSONObject = jsonArray.getJSONObject(i);
						CARINFO itemData = new CARINFO();
						itemData.fromJson(itemJSONObject);
						// Appends rather than replaces, so repeated fromJson calls accumulate
						// models.
						carinfo_list.add(itemData);
					}
				}
				// paginated is read from the outer json, not from the data object, but only when
				// "data" exists. A reply without "data" leaves paginated, family_info and the list
				// unchanged.
				PAGINATED apage = new PAGINATED();
				apage.fromJson(json.optJSONObject("paginated"));
				paginated = apage;	
			}	
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (status != null) {
			jsonBean.put("status", status.toJson());
		}
		JSONObject son = new JSONObject();
		
		for (int i = 0; i < carinfo_list.size(); i++) {
			CARINFO itemData = carinfo_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			jsonArray.put(itemJSONObject);
		}
		son.put("carinfo_list", jsonArray);
	
		if (family_info != null) {
			son.put("family_info", family_info.toJson());
		}
		jsonBean.put("data", son);
		if (paginated != null) {
			jsonBean.put("paginated", paginated.toJson());
		}

		return jsonBean;
	}
}
