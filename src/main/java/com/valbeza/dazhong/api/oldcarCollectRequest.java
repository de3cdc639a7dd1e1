/*
 * A request to add a car listing to favourites. It sends the session and the car's id as a string
 * under oldcar_id, and fromJson reads the same keys back.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

// ===添加收藏===
@Table(name = "oldcarCollectRequest")
public class oldcarCollectRequest extends Model {
	// 	SESSION	session	会话对象	
	@Column(name = "session")
    public SESSION session;
//	string	oldcar_id	车源ID	
	@Column(name = "oldcar_id")
	public String oldcar_id;
	
	/**
	 * An absent oldcar_id becomes "" rather than null. The session is always replaced, built from
	 * null if the key is missing.
	 */
	public void fromJson(JSONObject item) throws JSONException {
        if (item != null) {
            oldcar_id = item.optString("oldcar_id");

            SESSION item0 = new SESSION();
            item0.fromJson(item.optJSONObject("session"));
            session = item0;
        }
    }

    public JSONObject toJson() throws JSONException {
    	JSONObject item = new JSONObject();
        
        // oldcar_id is written whether or not session is set; a null oldcar_id is left out of the
        // object by put.
        item.put("oldcar_id", oldcar_id);
        
        if (session != null) {
            item.put("session", session.toJson());
        }
        
        return item;
  }
}
