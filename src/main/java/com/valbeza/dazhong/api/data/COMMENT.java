/*
 * Models one comment as a Model row: an integer rank and type, the text, and the time it was
 * added. fromJson and toJson map these four fields to keys of the same names.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COMMENT")
public class COMMENT extends Model {
	
	@Column(name="rank")
    public int rank;
	@Column(name="contents")
	public String contents;
	@Column(name="type")
	public int type;
	@Column(name="addtime")
	public String addtime;
	
    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
        	// rank and type come from optInt, so missing or non-numeric values are stored as 0 and
        	// the parse does not fail.
        	rank = jsonObj.optInt("rank");
        	contents = jsonObj.optString("contents");
        	type = jsonObj.optInt("type");
        	addtime = jsonObj.optString("addtime");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        jsonObj.put("rank", rank);
        jsonObj.put("contents", contents);
        jsonObj.put("type", type);
        jsonObj.put("addtime", addtime);
        
        return jsonObj;
    }
	
}
