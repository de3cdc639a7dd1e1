/*
 * Parses the details reply for one used car: a STATUS and a single OLDCAR_INFO object under data.
 * toJson writes each of the two back only when it is set.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.OLDCAR_INFO;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ===二手车源信息===
@Table(name = "oldcarInfoResponse")
public class oldcarInfoResponse extends Model {
	// status
	@Column(name = "status")
	public STATUS status;
	
//	data
	@Column(name = "data")
	public OLDCAR_INFO data;
	
	public void fromJson(JSONObject item) throws JSONException {
        if (item != null) {
            
        	// 获取status
        	STATUS item0 = new STATUS();
            item0.fromJson(item.optJSONObject("status"));
            status = item0;

            // 获取二手车源信息
			OLDCAR_INFO item2 = new OLDCAR_INFO();
        	// Unlike status, data is read with getJSONObject, which throws JSONException when data
        	// is absent or not an object. Status has already been assigned by then, but data keeps
        	// its previous value.
        	item2.fromJson(item.getJSONObject("data"));
        	data = item2;

        }
    }

    public JSONObject toJson() throws JSONException {
    	JSONObject item = new JSONObject();
    	JSONArray items = new JSONArray();

        if (status != null) {
            item.put("status", status.toJson());
        }

        // data is left out when null, as on an instance never filled by fromJson.
        if (data != null) {
            item.put("data", data.toJson());
        }
        
        return item;
        
  }
}
