/*
 * Reads a sign-up reply made of a "status" object and a "data" object into STATUS and SIGNUP_DATA,
 * each filled by its own fromJson. toJson writes both back, and the pair is stored in the
 * usersignupResponse table.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.protocol.SIGNUP_DATA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersignupResponse")
public class usersignupResponse extends Model {



    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public SIGNUP_DATA data;

    public void fromJson (JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {

            STATUS status = new STATUS ();
            status.fromJson( jsonObject.optJSONObject("status") );
            this.status = status;

            // Created even without a "data" key, so SIGNUP_DATA.fromJson decides how null input is
            // handled. A throw here leaves the new status in place and the old data unchanged.
            SIGNUP_DATA data = new SIGNUP_DATA ();
            data.fromJson( jsonObject.optJSONObject("data") );
            this.data = data;



        }

    }

    public   JSONObject  toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }



        if (data != null) {
            localItemObject.put("data", data.toJson());
        }


        return  localItemObject;
    }

}
