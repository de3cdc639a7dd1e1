/*
 * Carries a taxi order between JSON and a row of the taxiOrderRequest table. fromJson copies the
 * session object and thirteen flat fields from one JSON object, and toJson writes them back under
 * the same keys. Addresses, phone, times, mileage and forecaseTime are strings; the start and end
 * positions are doubles.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "taxiOrderRequest")
public class taxiOrderRequest extends Model {

    @Column(name = "session")
    public SESSION session;
    @Column(name = "company_id")
    public  String   company_id ;
    @Column(name = "req_code")
    public  String   req_code ;

    @Column(name = "username")
    public  String   username ;
    @Column(name = "phone")
    public  String   phone ;
    @Column(name = "reqtime")
    public  String   reqtime ;

    @Column(name = "start_addr")
    public  String   start_addr ;
    @Column(name = "start_posX")
    public  double   start_posX ;
    @Column(name = "start_posY")
    public  double   start_posY ;

    @Column(name = "end_addr")
    public  String   end_addr ;
    @Column(name = "end_posX")
    public  double   end_posX ;
    @Column(name = "end_posY")
    public  double   end_posY ;

    @Column(name = "mileage")
    public  String   mileage ;
    @Column(name = "forecaseTime")
    public  String   forecaseTime ;





    public void fromJson (JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {



            SESSION session = new SESSION ();
            session.fromJson( jsonObject.optJSONObject("session") );
            // optString returns an empty string for a missing key, so none of these string fields
            // is null after parsing.
            company_id = jsonObject.optString("company_id");
            req_code = jsonObject.optString("req_code");
            username = jsonObject.optString("username");
            phone = jsonObject.optString("phone");
            reqtime = jsonObject.optString("reqtime");
            start_addr = jsonObject.optString("start_addr");
            // optDouble yields NaN when the key is missing or not numeric, so an absent coordinate
            // is stored as NaN rather than 0.
            start_posX = jsonObject.optDouble("start_posX");
            start_posY = jsonObject.optDouble("start_posY");
            end_addr = jsonObject.optString("end_addr");
            end_posX = jsonObject.optDouble("end_posX");
            end_posY = jsonObject.optDouble("end_posY");
            mileage = jsonObject.optString("mileage");
            forecaseTime = jsonObject.optString("forecaseTime");




            // Assigned after the flat fields. If session.fromJson throws, none of the fields after
            // it is reached and this.session keeps its old value.
            this.session = session;

        }

    }

    public   JSONObject  toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();


        if (session != null) {
            localItemObject.put("session", session.toJson());
        }
        // JSONObject.put with a null value removes the key, so a string field that was never set
        // is left out. A field that fromJson filled from a missing key is written as an empty
        // string.
        localItemObject.put("company_id", company_id);
        localItemObject.put("req_code", req_code);
        localItemObject.put("username", username);
        localItemObject.put("phone", phone);
        localItemObject.put("reqtime", reqtime);
        localItemObject.put("start_addr", start_addr);
        // put rejects NaN and infinite doubles with JSONException, so a coordinate left as NaN by
        // fromJson makes toJson throw here.
        localItemObject.put("start_posX", start_posX);
        localItemObject.put("start_posY", start_posY);
        localItemObject.put("end_addr", end_addr);
        localItemObject.put("end_posX", end_posX);
        localItemObject.put("end_posY", end_posY);
        localItemObject.put("mileage", mileage);
        localItemObject.put("forecaseTime", forecaseTime);


        return  localItemObject;
    }


}
