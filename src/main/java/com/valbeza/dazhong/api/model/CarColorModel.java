/*
 * Fetches the colors available for one family and car-info pair from "/car/carinfo_color", with a
 * progress dialog shown while the request runs. getColorList serialises a carColorRequest into a
 * single "json" form parameter. The callback first passes the raw result to BaseModel.callback,
 * then parses it. On succeed == 1 it replaces color_list, records which ids the list belongs to,
 * and calls OnMessageResponse. A failed or unsuccessful response leaves color_list, family_id and
 * carinfo_id as the last successful call set them.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.carColorRequest;
import com.valbeza.dazhong.api.carColorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarColorModel extends BaseModel
{
    /**
     * Set only after a successful response, together with carinfo_id, so both name the request
     * that filled color_list.
     */
    public String family_id = "";
    public String carinfo_id = "";
    public ArrayList<String> color_list = new ArrayList<String>();

    /**
     * Field initialisers run after super(context) returns, so this reads mContext as the base
     * constructor leaves it.
     */
    String pkName = mContext.getPackageName();
    public String rootpath ;
    final String fileName;

    public CarColorModel(Context context) {
        super(context);

        rootpath = context.getCacheDir() + DazhongApp.CACHE_DIR;
        fileName = "/photomain.dat";
    }

    public void getColorList(final String family_id, final String carinfo_id)
    {
        carColorRequest request = new carColorRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CarColorModel.this.callback(url, jo, status);
                try {
                    carColorResponse response = new carColorResponse();
                    // fromJson runs before the null check on jo. A JSONException is logged,
                    // which leaves the fields unchanged and sends no notification.
                    response.fromJson(jo);
                    if (jo != null && response.status.succeed == 1)
                    {
                        // Cleared before copying so colors from an earlier pair never mix with new
                        // ones; a successful reply with no colors leaves the list empty.
                        color_list.clear();
                        if(response.color_list.size() > 0)
                        {
                            color_list.addAll(response.color_list);
                        }
                        // The final parameters are captured by the callback, so the ids stored are
                        // those of this call even if another call starts in the meantime.
                        CarColorModel.this.family_id = family_id;
                        CarColorModel.this.carinfo_id = carinfo_id;

                        CarColorModel.this.OnMessageResponse(url, jo, status);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        };

        request.family_id = family_id;
        request.carinfo_id = carinfo_id;

        Map<String, String> params = new HashMap<String, String>();
        try
        {
            // If serialisation throws, params has no "json" entry and the request is still sent.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // type(JSONObject.class) makes the callback receive the body parsed as a JSONObject.
        cb.url("/car/carinfo_color").type(JSONObject.class).params(params);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        this.aq.progress(pd.mDialog).ajax(cb);
    }
}
