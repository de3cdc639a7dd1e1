/*
 * Reads a top-level status plus req_id, tn and payamount from a nested data object, and toJson
 * writes the same nesting back, in the same shape as the maintain reply.
 */
package com.valbeza.dazhong.api;

import android.text.TextUtils;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "maintainUpdateResponse")
public class maintainUpdateResponse extends Model {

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
			// If data is absent, the earlier field values stay as they were, which are null, null
			// and 0.0 on a new object.
			JSONObject sub_item_obj = jItem.optJSONObject("data");
			if (sub_item_obj != null) {
				req_id = sub_item_obj.optString("req_id");
				tn = sub_item_obj.optString("tn");
				// A missing payamount parses to NaN, and the put of payamount in toJson would then
				// throw, because JSONObject refuses NaN.
				payamount = sub_item_obj.optDouble("payamount");
			}
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		JSONArray local_item_array = new JSONArray();
		if( status!=null )
			local_item_json.put("status", status.toJson());
		// data is emitted only when req_id is neither null nor "". For example, a reply whose data
		// object lacked req_id comes back out with no data object at all.
		if (!TextUtils.isEmpty(req_id)) {
			JSONObject sub_item_obj = new JSONObject();
			{
				sub_item_obj.put("req_id", req_id);
				sub_item_obj.put("tn", tn);
				sub_item_obj.put("payamount", payamount);
			}
			local_item_json.put("data", sub_item_obj);				
		}
		return local_item_json;
	}

}
