/*
 * Carries a company check request between JSON and a row of the verifyCompanyRequest table.
 * fromJson fills the session and the comp_code, comp_pw and req_code strings. toJson writes the
 * session, when set, followed by the three strings.
 */
package com.valbeza.dazhong.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "verifyCompanyRequest")
public class verifyCompanyRequest extends Model {



    @Column(name = "session")
    public SESSION session;

    @Column(name = "comp_code")
    public   String       comp_code ;
    @Column(name = "comp_pw")
    public  String        comp_pw ;
    @Column(name = "req_code")
    public   String      req_code ;




    public void fromJson (JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {


            SESSION session = new SESSION ();
            session.fromJson( jsonObject.optJSONObject("session") );
            // optString returns "" for a missing key, so these three fields are never null after
            // parsing and are written back as empty strings.
            comp_code = jsonObject.optString("comp_code");
            comp_pw = jsonObject.optString("comp_pw");
            req_code = jsonObject.optString("req_code");



            // Set only after the three strings are read. If session.fromJson throws, every field
            // stays unchanged.
            this.session = session;

        }

    }

    public   JSONObject  toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();



        if (session != null) {
            localItemObject.put("session", session.toJson());
        }

        localItemObject.put("comp_code", comp_code);
        localItemObject.put("comp_pw", comp_pw);
        localItemObject.put("req_code", req_code);



        return  localItemObject;
    }


}
