/*
 * Holds a reply made of a "status" object plus a "data" value kept as a string. fromJson reads it,
 * toJson writes it back, and it is stored in the taxiOrderResponse table.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "taxiOrderResponse")
public class taxiOrderResponse extends Model {



    @Column(name = "status")
    public STATUS status;


    @Column(name = "data")
    public String data ;







    public void fromJson (JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {



            STATUS status = new STATUS ();
            status.fromJson( jsonObject.optJSONObject("status") );
            this.status = status;

            // optString gives "" when "data" is absent and converts a non-string value to its
            // string form, so data is never null after parsing.
            data = jsonObject.optString("data");




        }

    }

    public   JSONObject  toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();



        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        localItemObject.put("data", data);



        return  localItemObject;
    }


}
