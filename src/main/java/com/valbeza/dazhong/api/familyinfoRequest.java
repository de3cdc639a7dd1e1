/*
 * Requests a car family's models, with a flag for models still in production and a paging limit,
 * under the keys "family_id", "only_new" and "pagination".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 车型资料接口
 */
@Table(name = "familyinfoRequest")
public class familyinfoRequest extends Model{

	@Column(name = "family_id")
	public String family_id;// 根据厂商id获取车系的厂商id
	@Column(name = "only_new")
	public int only_new = 0;//设为1，仅仅返回在产车型，默认返回全部车
	@Column(name = "pagination")
	public PAGINATION pagination;//限制显示

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			family_id = json.optString("family_id");
			// A missing key yields 0 from optInt, the same as the field's default.
			only_new = json.optInt("only_new");
			PAGINATION apage = new PAGINATION();
			apage.fromJson(json.optJSONObject("pagination"));
			pagination = apage;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonBean.put("family_id", family_id);
		// only_new is a primitive and is always written; pagination is added only once it is set.
		jsonBean.put("only_new", only_new);
		if (pagination != null) {
			jsonBean.put("pagination", pagination.toJson());
		}
		
		return jsonBean;
	}
}
