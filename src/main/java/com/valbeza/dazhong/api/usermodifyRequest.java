/*
 * Carries a profile change between JSON and a row of the usermodifyRequest table. fromJson fills
 * the session and six flat fields, and toJson writes the flat fields first and then the session if
 * one is set.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usermodifyRequest")
public class usermodifyRequest extends Model {

    @Column(name = "session")
    public SESSION session;

    @Column(name = "new_passwd")
    public String new_passwd;
    @Column(name = "idcode")
    public String idcode;
    @Column(name = "birthday")
    public String birthday;
    @Column(name = "user_fullname")
    public String user_fullname;
    @Column(name = "mobile_phone")
    public String mobile_phone;
    @Column(name = "sex")
    public int  sex;



    public void fromJson (JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {


            SESSION session = new SESSION ();
            session.fromJson( jsonObject.optJSONObject("session") );
            this.session = session;

            // A missing string key becomes "" rather than null, so toJson later writes it as an
            // empty string.
            new_passwd = jsonObject.optString("new_passwd");
            idcode = jsonObject.optString("idcode");
            birthday = jsonObject.optString("birthday");
            user_fullname = jsonObject.optString("user_fullname");
            mobile_phone = jsonObject.optString("mobile_phone");
            // optInt yields 0 when "sex" is missing or not numeric, and it converts a numeric
            // string such as "1" to 1.
            sex = jsonObject.optInt("sex");


        }

    }

    public   JSONObject  toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();



        // A null string here removes the key, so fields that were never set are left out of the
        // output.
        localItemObject.put("new_passwd", new_passwd);
        localItemObject.put("idcode", idcode);
        localItemObject.put("birthday", birthday);
        localItemObject.put("user_fullname", user_fullname);
        localItemObject.put("mobile_phone", mobile_phone);
        localItemObject.put("sex", sex);


        if (session != null) {
            localItemObject.put("session", session.toJson());
        }

        return  localItemObject;
    }


}
