/*
 * Holds a company check reply made of a "status" object and a "data" value kept as a plain string.
 * fromJson parses it, toJson writes it back, and it is stored in the verifyCompanyResponse table.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "verifyCompanyResponse")
public class verifyCompanyResponse extends Model {



    @Column(name = "status")
    public STATUS status;


    @Column(name = "data")
    public String data ;







    public void fromJson (JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {



            STATUS status = new STATUS ();
            status.fromJson( jsonObject.optJSONObject("status") );
            this.status = status;

            data = jsonObject.optString("data");




        }

    }

    public   JSONObject  toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();



        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        // Written even when data is null, in which case put drops the key. Only a field that was
        // never parsed is missing from the output, because fromJson always leaves at least "".
        localItemObject.put("data", data);



        return  localItemObject;
    }


}
