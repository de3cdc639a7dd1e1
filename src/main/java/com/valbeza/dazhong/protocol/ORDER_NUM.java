package com.valbeza.dazhong.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单数量统计: the user's order count per order kind (orderListRequest.KIND_GOUMAI, KIND_REPAIR,
 * KIND_SOS). Missing counts read as 0.
 */
@Table(name = "ORDER_NUM")
public class ORDER_NUM extends Model {

	@Column(name = "goumai")
	public int goumai;// 购车订单

	@Column(name = "repair")
	public int repair;// 维修保养订单

	@Column(name = "sos")
	public int sos;// 救援订单

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			goumai = jsonObject.optInt("goumai");
			repair = jsonObject.optInt("repair");
			sos = jsonObject.optInt("sos");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("goumai", goumai);
		localItemObject.put("repair", repair);
		localItemObject.put("sos", sos);
		return localItemObject;
	}
}
