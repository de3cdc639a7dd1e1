/*
 * A request body that carries only a PAGINATION block under the key pagination, and can be stored
 * as a row of the oldAgencyListRequest table.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.PAGINATION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "oldAgencyListRequest")
public class oldAgencyListRequest extends Model {
	// pagination
	@Column(name = "pagination")
	public PAGINATION pagination;

	/**
	 * On a non-null item, pagination is always replaced by a new PAGINATION, built from null if
	 * the key is absent.
	 */
	public void fromJson(JSONObject item) throws JSONException {
        if (item != null) {
            // 获取分页
            PAGINATION item0 = new PAGINATION();
            item0.fromJson(item.optJSONObject("pagination"));
            pagination = item0;
        }
    }

    public JSONObject toJson() throws JSONException {
    	JSONObject item = new JSONObject();

        // If pagination was never set, toJson returns an empty object.
        if (pagination != null) {
            item.put("pagination", pagination.toJson());
        }
        
        return item;
        
  }
}
