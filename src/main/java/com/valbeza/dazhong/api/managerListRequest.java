/*
 * Asks for a page of managers of one type at one agency. agency_id and manager_type are flat keys
 * and pagination is a nested object, and the class converts all three both ways between its fields
 * and JSON.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "managerListRequest")
public class managerListRequest extends Model {

	@Column(name="agency_id")
	public String agency_id;

	/**
	 * The TYPE_ constants give the manager_type codes 2 to 8 that the field's comment lists; code
	 * 1 has no constant, and neither method checks the value.
	 */
	public static final int TYPE_JISHU = 2; 
	public static final int TYPE_2AGENCY = 3; 
	public static final int TYPE_AFTER = 4; 
	public static final int TYPE_XINCHE = 5; 
	public static final int TYPE_999 = 6; 
	public static final int TYPE_2SELL = 7; 
	public static final int TYPE_CLUB = 8; 
	@Column(name="manager_type")
	public int manager_type; // 2-技术员; 3-4S服务经理； 4-4S售后管家； 5-电销管家新车专员； 6-999服务经理； 7-O2O电销管家； 8-俱乐部管家
	
	@Column(name="pagination")
	public PAGINATION pagination;
	
	public void fromJson(JSONObject jItem) throws JSONException{
		if( jItem==null ) return;
		agency_id = jItem.optString("agency_id");
		manager_type = jItem.optInt("manager_type");
		{
			// pagination becomes a new PAGINATION on every non-null parse and is built from null
			// when the key is missing, while toJson leaves the key out only when the field is
			// null.
			PAGINATION sub_item = new PAGINATION();
			JSONObject sub_item_obj = jItem.optJSONObject("pagination");
			sub_item.fromJson(sub_item_obj);
			pagination = sub_item;
		}
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject local_item_json = new JSONObject();
		local_item_json.put("agency_id", agency_id);
		local_item_json.put("manager_type", manager_type);
		if( pagination!=null )
			local_item_json.put("pagination", pagination.toJson());
		return local_item_json;
	}


}
