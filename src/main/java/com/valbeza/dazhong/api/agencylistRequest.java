/*
 * Request body carrying a carinfo_id and a family_id, both strings, which fromJson reads and
 * toJson writes under keys of the same names.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "agencylistRequest")
public class agencylistRequest extends Model{
    @Column(name = "carinfo_id")
    public String carinfo_id;
    @Column(name = "family_id")
    public String family_id;

    public agencylistRequest(){
        super();
    }

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj == null)
            return;
        //carinfo_id
        this.carinfo_id = json_obj.optString("carinfo_id");

        //family_id
        this.family_id = json_obj.optString("family_id");

    }

    public JSONObject toJson() throws JSONException{
        final JSONObject json_obj = new JSONObject();
        //carinfo_id
        json_obj.put("carinfo_id", this.carinfo_id);

        //family_id
        json_obj.put("family_id", this.family_id);


        return json_obj;
    }
}
