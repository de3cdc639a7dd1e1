/*
 * Holds the fields submitted when editing one of the user's car listings, and can be stored as a
 * row of the mycarUpdate1Request table through the Model base class. fromJson fills each field
 * from a JSON object and toJson writes the same keys back, so an object read by one method comes
 * out of the other under identical key names. The nested SESSION is read and written through its
 * own fromJson and toJson.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ===我的车源修改提交信息===
@Table(name = "mycarUpdate1Request")
public class mycarUpdate1Request extends Model {
// SESSION	session	会话对象
	@Column(name = "session")public SESSION session;
// 	车源ID
//	int	car_id	
	@Column(name = "car_id")public int car_id;
//	string	car_family	车系
	@Column(name = "car_family")public String car_family;
// 	string	car_info	车型
	@Column(name = "car_info")public String car_info;
//	string	car_color	颜色
	@Column(name = "car_color")public String car_color;
//	string	car_displace	排量
	@Column(name = "car_displace")public String car_displace;
//	string	car_distype	排放
	@Column(name = "car_distype")public String car_distype;
//	string	car_gearbox	变速箱
	@Column(name = "car_gearbox")public String car_gearbox;
//	string	car_mileage
	@Column(name = "car_mileage")public String car_mileage;
//	string	car_my_mileage	里程
	@Column(name = "car_my_mileage")public String car_my_mileage;
//	string	car_address	所在地
	@Column(name = "car_address")public String car_address;
// 	string	car_number	车辆识别码
	@Column(name = "car_number")public String car_number;
//	string	car_framenum	发动机号
	@Column(name = "car_framenum")public String car_framenum;
//	string	car_opentime	开盘时间
	@Column(name = "car_opentime")public String car_opentime;
	
	/**
	 * A null argument does nothing and leaves every field as it was. Missing string keys become ""
	 * and a missing or non-numeric car_id becomes 0, so after parsing, an absent value can't be
	 * told apart from an empty one.
	 */
	public void fromJson(JSONObject item) throws JSONException {
        if (item != null) {

            car_family = item.optString("car_family");
            car_id = item.optInt("car_id");
            car_info = item.optString("car_info");
            car_color = item.optString("car_color");
            car_displace = item.optString("car_displace");
            car_distype = item.optString("car_distype");
            car_gearbox = item.optString("car_gearbox");
            car_mileage = item.optString("car_mileage");
            car_my_mileage = item.optString("car_my_mileage");
            car_address = item.optString("car_address");
            car_number = item.optString("car_number");
            car_framenum = item.optString("car_framenum");
            car_opentime = item.optString("car_opentime");

            // A SESSION is always created and assigned, even when the session key is absent
            // (optJSONObject then hands null to it), so session is non-null after any call with a
            // non-null item.
            SESSION item0 = new SESSION();
            item0.fromJson(item.optJSONObject("session"));
            session = item0;
        }
    }

    /**
     * Builds a new object on each call. Android's JSONObject.put drops a key whose value is null,
     * so string fields left null are left out rather than written as null, while car_id is always
     * written, as 0 if never set.
     */
    public JSONObject toJson() throws JSONException {
    	JSONObject item = new JSONObject();
    	JSONArray items = new JSONArray();
        
        // session is written only when set, so a request built in code without a session has no
        // session key.
        if (session != null) {
            item.put("session", session.toJson());
        }
        item.put("car_family", car_family);
        item.put("car_id",car_id);
        item.put("car_info",car_info);
        item.put("car_color",car_color);
        item.put("car_displace",car_displace);
        item.put("car_distype",car_distype);
        item.put("car_gearbox",car_gearbox);
        item.put("car_mileage",car_mileage);
        item.put("car_my_mileage",car_my_mileage);
        item.put("car_address",car_address);
        item.put("car_number",car_number);
        item.put("car_framenum",car_framenum);
        item.put("car_opentime",car_opentime);

        return item;
  }
}
