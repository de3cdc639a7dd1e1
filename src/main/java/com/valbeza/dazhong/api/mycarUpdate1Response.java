/*
 * Holds the server's reply to the car-listing edit, which carries only a STATUS block; fromJson
 * reads it and toJson writes it back under the same status key.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ===我的车源修改提交信息===
@Table(name = "mycarUpdate1Response")
public class mycarUpdate1Response extends Model {
	// status
	@Column(name = "status")
	public STATUS status;
	
	/**
	 * A null item leaves status untouched; otherwise a new STATUS is always assigned, built from
	 * null when the reply has no status object.
	 */
	public void fromJson(JSONObject item) throws JSONException {
        if (item != null) {
            
        	// 获取status
        	STATUS item0 = new STATUS();
            item0.fromJson(item.optJSONObject("status"));
            status = item0;

        }
    }

    public JSONObject toJson() throws JSONException {
    	JSONObject item = new JSONObject();
    	JSONArray items = new JSONArray();

        // Leaving status out when it is null makes an unfilled response serialise as an empty
        // object.
        if (status != null) {
            item.put("status", status.toJson());
        }

        return item;
        
  }
}
