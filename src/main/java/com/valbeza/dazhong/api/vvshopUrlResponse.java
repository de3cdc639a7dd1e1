/*
 * Reads a reply whose "data" object holds two strings, vvshop_1 and vvshop_2, and flattens them
 * into fields of this row in the vvshopUrlResponse table. toJson nests the two strings back under
 * "data" next to "status".
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.STATUS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "vvshopUrlResponse")
public class vvshopUrlResponse extends Model{


    @Column(name = "status")
    public STATUS status;


    @Column(name = "vvshop_1")
    public  String  vvshop_1;
    @Column(name = "vvshop_2")
    public  String  vvshop_2;


    public void fromJson (JSONObject jsonObject) throws JSONException {

        if(jsonObject !=null) {


            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));

            this.status = status;
            JSONObject dataObject= jsonObject.optJSONObject("data");
            // Without a "data" object, both strings keep their earlier values; with one, a missing
            // key gives "".
            if( dataObject != null) {

                vvshop_1 = dataObject.optString("vvshop_1");
                vvshop_2 = dataObject.optString("vvshop_2");

            }
        }
    }


    public JSONObject  toJson() throws JSONException{

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();



        if (status != null) {
            localItemObject.put("status", status.toJson());
        }


        // The nested object is always written. If both strings are null, put drops both keys and
        // the output has "data": {}.
        JSONObject dataObject = new JSONObject();
        dataObject.put("vvshop_1", vvshop_1);
        dataObject.put("vvshop_2", vvshop_2);
        localItemObject.put("data", dataObject);


        return  localItemObject;

    }
}
