/*
 * Wraps three endpoints: the insurance trouble phone, the rescue phone and a rescue request. Each
 * method builds a BeeCallback that first hands the result to BaseModel.callback and then parses a
 * typed response. Only when succeed == 1 does it update model state and call OnMessageResponse.
 * The two phone lookups store the number through AppUtils and show the progress dialog only when
 * no number is stored yet, so a refresh of a known number runs without blocking the screen.
 * reqRescue attaches the session singleton and posts the request as one "json" parameter.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.insurancePhoneResponse;
import com.valbeza.dazhong.api.reqRescueRequest;
import com.valbeza.dazhong.api.reqRescueResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceModel  extends BaseModel{

    /**
     * Updated only by reqRescue and only on success, so it reflects the last rescue request that
     * succeeded.
     */
    public STATUS lastStatus = new STATUS();
    /**
     * Holds whichever phone lookup succeeded most recently.
     */
    public String phone = "";

    public InsuranceModel(Context context) {
        super(context);
    }

    public void getTroublePhone()
    {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                InsuranceModel.this.callback(url, jo, status);
                try {
                    insurancePhoneResponse response = new insurancePhoneResponse();
                    // A JSONException here is only logged, so neither phone nor the stored value
                    // changes and OnMessageResponse is not called.
                    response.fromJson(jo);
                    if (jo != null && response.status.succeed == 1)
                    {
                        phone = response.data;
                        // Storing the number makes later calls find a non-empty value and skip the
                        // dialog.
                        AppUtils.setTroublePhone(mContext, phone);
                        InsuranceModel.this.OnMessageResponse(url, jo, status);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        };

        cb.url("/trouble/insurance_phone").type(JSONObject.class);

        // Example: on first use the stored number equals "", so the dialog is shown; after one
        // success the stored number is non-empty and the same request runs silently.
        if(!"".equals(AppUtils.getTroublePhone(mContext))){
            aq.ajax(cb);
        }else{
            MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
            aq.progress(pd.mDialog).ajax(cb);
        }
    }

    public void getRescuePhone()
    {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                InsuranceModel.this.callback(url, jo, status);
                try {
                    insurancePhoneResponse response = new insurancePhoneResponse();
                    response.fromJson(jo);
                    if (jo != null && response.status.succeed == 1)
                    {
                        // This overwrites the same phone field that getTroublePhone sets.
                        phone = response.data;
                        // Kept separately from the trouble phone, so each lookup's dialog check
                        // reads its own stored value.
                        AppUtils.setRescuePhone(mContext, phone);
                        InsuranceModel.this.OnMessageResponse(url, jo, status);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        };

        cb.url("/trouble/rescue_phone").type(JSONObject.class);

        // Same rule as the trouble phone: the dialog appears only while no rescue number is
        // stored.
        if(!"".equals(AppUtils.getRescuePhone(mContext))) {
            aq.ajax(cb);
        }else{
            MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
            aq.progress(pd.mDialog).ajax(cb);
        }
    }

    public void reqRescue(reqRescueRequest request)
    {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                InsuranceModel.this.callback(url, jo, status);
                try {
                    reqRescueResponse response = new reqRescueResponse();
                    response.fromJson(jo);
                    if (jo != null && response.status.succeed == 1)
                    {
                        // Copies the status through a JSON round trip into the existing object
                        // instead of reassigning the field, so the object in lastStatus is kept.
                        lastStatus.fromJson(response.status.toJson());
                        InsuranceModel.this.OnMessageResponse(url, jo, status);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        };

        // This sets the session on the caller's request object itself before it is serialised.
        request.session = SESSION.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            // If serialisation throws, the request goes out without a "json" parameter.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/trouble/req_rescue").type(JSONObject.class).params(params);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        this.aq.progress(pd.mDialog).ajax(cb);
    }

}
