/*
 * Records one estimate as a Model row: name, level, result, time and a second estimate value, all
 * as text, converted to and from a JSON object under the same five keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ESTIMATE")
public class ESTIMATE extends Model {

	@Column(name="name")
    public String name;
	@Column(name="level")
	public String level;
	@Column(name="result")
	public String result;
	@Column(name="time")
	public String time;
	@Column(name="estimate2")
	public String estimate2;	

    public void fromJson(JSONObject jsonObj) throws JSONException {
        // Every value is read with optString, so a number in the JSON is kept in its text form,
        // such as 3 becoming "3", and absent keys become empty strings.
        if (jsonObj != null) {
        	name = jsonObj.optString("name");
        	level = jsonObj.optString("level");
        	result = jsonObj.optString("result");
        	time = jsonObj.optString("time");
        	estimate2 = jsonObj.optString("estimate2");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("name", name);
        jsonObj.put("level", level);
        jsonObj.put("result", result);
        jsonObj.put("time", time);
        jsonObj.put("estimate2", estimate2);
        return jsonObj;
    }    	
}
