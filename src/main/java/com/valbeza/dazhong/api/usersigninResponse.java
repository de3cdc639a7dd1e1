/*
 * Reads a sign-in reply made of a "status" object and a "data" object into STATUS and SIGNIN_DATA,
 * each filled by its own fromJson. toJson writes both back, and the pair is stored in the
 * usersigninResponse table.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.protocol.SIGNIN_DATA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersigninResponse")
public class usersigninResponse extends Model {



    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public SIGNIN_DATA data;

    public void fromJson (JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {

            STATUS status = new STATUS ();
            status.fromJson( jsonObject.optJSONObject("status") );
            this.status = status;

            // Built even when "data" is absent, so SIGNIN_DATA.fromJson decides what a null input
            // yields. If this call throws, status has already been assigned but data keeps its old
            // value.
            SIGNIN_DATA data = new SIGNIN_DATA ();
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
