/*
 * Carries a comment on a reqtax_id: the id, the text, a numeric rank and a session. These map
 * one-to-one to JSON keys, with the session nested.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "taxiCommentRequest")
public class taxiCommentRequest extends Model
{

	
	/**
	 * fromJson accepts any integer for rank, not only these three codes.
	 */
	public static final int RANK_HAO = 0;
	public static final int RANK_ZHONG = 1;
	public static final int RANK_CHA = 2;

	@Column(name = "reqtax_id")
	public String reqtax_id;
	@Column(name = "comment")
	public String comment;
	@Column(name = "rank")
	public int rank;
	@Column(name = "session")
	public SESSION session;


	
	
	public void fromJson(JSONObject data) throws JSONException
	{
		if (data != null)
		{
			this.reqtax_id = data.optString("reqtax_id");
			this.comment = data.optString("comment");
			// A missing or non-numeric "rank" reads as 0, the same value as RANK_HAO, so after
			// parsing an absent rank cannot be told apart from it.
			this.rank = data.optInt("rank");
			SESSION session =new SESSION();
			session.fromJson(data.optJSONObject("session"));
			this.session = session;
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("reqtax_id", reqtax_id);
		localItemObject.put("comment", comment);
		localItemObject.put("rank", rank);
		if (this.session != null)
			localItemObject.put("session", session.toJson());
		
		return localItemObject;
	}
	
}
