/*
 * Request body with one attr_name string, which fromJson reads and toJson writes under the key
 * "attr_name".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "attriListRequest")
public class attriListRequest extends Model{
    @Column(name = "attr_name")
    public String attr_name;

    public attriListRequest(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj == null)
            return;
        //attr_name
        this.attr_name = json_obj.optString("attr_name");

    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        //attr_name
        json_obj.put("attr_name", this.attr_name);

        return json_obj;
    }
}
