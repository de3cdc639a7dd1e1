/*
 * Parses a reply whose status sits at the top level while req_id, payamount and tn come from a
 * nested data object, and toJson rebuilds that same two-level shape.
 */
package com.valbeza.dazhong.api;

import android.text.TextUtils;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "maintainResponse")
public class maintainResponse extends Model {

	@Column(name="status")
	public STATUS status;

	@Column(name="req_id")
	public String req_id;

	@Column(name="payamount")
	public double payamount;

	@Column(name="tn")
	public String tn;

	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		{
			STATUS sub_item = new STATUS();
			JSONObject sub_item_obj = jItem.optJSONObject("status");
			sub_item.fromJson(sub_item_obj);
			status = sub_item;
		}
		{
			// When data is missing, the three fields keep their earlier values, which are null,
			// 0.0 and null on a fresh object.
			JSONObject sub_item_obj = jItem.optJSONObject("data");
			if (sub_item_obj != null) {
				req_id = sub_item_obj.optString("req_id");
				// A data object without payamount gives NaN here, and the matching put in toJson
				// would then throw.
				payamount = sub_item_obj.optDouble("payamount");
				tn = sub_item_obj.optString("tn");
			}
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		if( status!=null )
			local_item_json.put("status", status.toJson());
		// TextUtils.isEmpty treats null and "" alike. For example, a parsed data object without
		// req_id yields "", so toJson omits data entirely, and payamount and tn are dropped with
		// it.
		if (!TextUtils.isEmpty(req_id)) {
			JSONObject sub_item_obj = new JSONObject();
			{
				sub_item_obj.put("req_id", req_id);
				sub_item_obj.put("payamount", payamount);
				sub_item_obj.put("tn", tn);
			}
			local_item_json.put("data", sub_item_obj);				
		}
		return local_item_json;
	}

}
