/*
 * Carries the second stage of a listing edit: the inspection date, the two insurance dates and the
 * mortgage flag for one car_id, plus the session. The dates and the flag are kept as plain
 * strings, so no format is checked here, and fromJson and toJson use the same keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

// ===我的车源修改提交抵押及维修信息===
@Table(name = "mycarUpdate2Request")
public class mycarUpdate2Request extends Model {
// SESSION	session	会话对象
	@Column(name = "session")public SESSION session;
// 	车源ID
//	int	car_id	
	@Column(name = "car_id")public int car_id;
//	string	car_MOT	送验时间
	@Column(name = "car_MOT")public String car_MOT;
// 	string	car_instime1	交强险时间
	@Column(name = "car_instime1")public String car_instime1;
//	string	car_instime2	商业险时间
	@Column(name = "car_instime2")public String car_instime2;
//	string	car_maintain	是否抵押
	@Column(name = "car_maintain")public String car_maintain;
	
	
/**
 * On a non-null item, absent string keys become "" and an absent car_id becomes 0. The session is
 * always replaced by a new SESSION, built from null if the key is missing.
 */
public void fromJson(JSONObject item) throws JSONException {
        if (item != null) {
            car_id 			= item.optInt("car_id");
            car_MOT 		= item.optString("car_MOT");
            car_instime1 	= item.optString("car_instime1");
            car_instime2 	= item.optString("car_instime2");
            car_maintain 	= item.optString("car_maintain");

            SESSION item0 = new SESSION();
            item0.fromJson(item.optJSONObject("session"));
            session = item0;
        }
    }

    public JSONObject toJson() throws JSONException {
    	JSONObject item = new JSONObject();
    	
        
        if (session != null) {
            item.put("session", session.toJson());
        }
        
        // car_id is always written. Null strings are dropped by put, so only fields that were set
        // reach the output.
        item.put("car_id", car_id);
        item.put("car_MOT", car_MOT);
        item.put("car_instime1", car_instime1);
        item.put("car_instime2", car_instime2);
        item.put("car_maintain", car_maintain);
        
        return item;
  }
}
