/*
 * Carries an order rating: the session, the order's detail ID, three integer marks and a comment.
 * These convert to and from a flat JSON object with matching keys.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单评价
 * 
 */
@Table(name = "estimateOrderRequest")
public class estimateOrderRequest extends Model{
	
	@Column(name = "session")
	public SESSION session;      //session:会话信息
	@Column(name = "req_id")
	public String req_id;        //req_id:请求ID,此处为detail_id
	@Column(name = "user_mark1")
	public int user_mark1;       //user_mark1:用户评价1为极差,0-5
	@Column(name = "user_mark2")
	public int user_mark2;       //user_mark2:用户评价2为差,0-5
	@Column(name = "user_mark3")
	public int user_mark3;       //user_mark3:用户评价3为极好,0-5
	@Column(name = "user_comment")
	public String user_comment;  //user_comment:用户评价信息

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// Missing marks become 0 through optInt, and a missing comment or ID becomes an empty
			// string. The 0-5 range in the field notes is not checked here.
			req_id = json.optString("req_id");
			user_mark1 = json.optInt("user_mark1");
			user_mark2 = json.optInt("user_mark2");
			user_mark3 = json.optInt("user_mark3");
			user_comment = json.optString("user_comment");
			// Session is parsed last, from the nested "session" object; if that object is absent,
			// the nested fromJson receives null.
			SESSION asession = new SESSION();
			asession.fromJson(json.optJSONObject("session"));
			session = asession;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonBean = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if (session != null) {
			jsonBean.put("session", session.toJson());
		}
		jsonBean.put("req_id", req_id);
		// The marks are primitives, so they are always written, as 0 when never set.
		jsonBean.put("user_mark1", user_mark1);
		jsonBean.put("user_mark2", user_mark2);
		jsonBean.put("user_mark3", user_mark3);
		jsonBean.put("user_comment", user_comment);

		return jsonBean;
	}
}
