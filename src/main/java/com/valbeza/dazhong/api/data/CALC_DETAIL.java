/*
 * Maps a CALC_DETAIL row holding a name and three numbers, stored through the Model base class and
 * read from or written to JSON under the same keys.
 */
package com.valbeza.dazhong.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CALC_DETAIL")
public class CALC_DETAIL extends Model {

	@Column(name="detail_name")
    public String detail_name;
	@Column(name="detail_cond")
	public double detail_cond;
	@Column(name="detail_value1")
	public double detail_value1;
	@Column(name="detail_value")
	public double detail_value;

    public void fromJson(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
        	detail_name = jsonObj.optString("detail_name");
        	detail_cond = jsonObj.optDouble("detail_cond");
        	detail_value1 = jsonObj.optDouble("detail_value1");
        	detail_value = jsonObj.optDouble("detail_value");
        	// optDouble yields NaN when a value is missing or not numeric, such as
        	// "detail_cond":"abc". Each NaN is reset to 0 here, so toJson receives a finite 0
        	// instead of NaN.
        	if(Double.isNaN(detail_cond)) {
        		detail_cond = 0;
        	}
        	if(Double.isNaN(detail_value1)) {
        		detail_value1 = 0;
        	}
        	if(Double.isNaN(detail_value)) {
        		detail_value = 0;
        	}
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("detail_name", detail_name);
        jsonObj.put("detail_cond", detail_cond);
        jsonObj.put("detail_value1", detail_value1);
        jsonObj.put("detail_value", detail_value);
        
        return jsonObj;
    }    
	
}
