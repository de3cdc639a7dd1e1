/*
 * Holds only a "status" object for a reply. fromJson parses it into a new STATUS, toJson writes it
 * back, and it is stored in the usermodifyResponse table.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usermodifyResponse")
public class usermodifyResponse extends Model {



    @Column(name = "status")
    public STATUS status;








    public void fromJson (JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {

            // A fresh STATUS is built on every non-null parse, even when "status" is absent. After
            // such a parse returns normally, status is not null and toJson writes it.
            STATUS status = new STATUS ();
            status.fromJson( jsonObject.optJSONObject("status") );
            this.status = status;
        }

    }

    public   JSONObject  toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }



        return  localItemObject;
    }


}
