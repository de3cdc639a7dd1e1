/*
 * Submits a used-car question to "/oldcar/req_question" together with any number of image files.
 * The request's fields and the session singleton travel as one "json" form parameter, and each
 * path in img_paths becomes a file parameter. The callback records the returned status and calls
 * OnMessageResponse for any non-null response, not only one with succeed == 1, so callers read
 * lastStatus to tell success from failure.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.oldcarQuestRequest;
import com.valbeza.dazhong.api.oldcarQuestResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OldcarQuestModel extends BaseModel{

    /**
     * Holds the status of the last non-null response, whether it succeeded or not.
     */
    public STATUS lastStatus = new STATUS();

    public OldcarQuestModel(Context context) {
        super(context);
    }

    public void oldcarQuest(oldcarQuestRequest request)
    {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OldcarQuestModel.this.callback(url, jo, status);
                try {
                    oldcarQuestResponse response = new oldcarQuestResponse();
                    response.fromJson(jo);
                    // No succeed check here: a rejected question also updates lastStatus and
                    // reaches OnMessageResponse.
                    if (jo != null )
                    {
                        lastStatus.fromJson(response.status.toJson());

                        OldcarQuestModel.this.OnMessageResponse(url, jo, status);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        };

        // This sets the session on the caller's request object before it is serialised.
        request.session = SESSION.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/oldcar/req_question").type(JSONObject.class).params(params);

        // img_paths must be non-null; names are indexed from 0, so two paths give "photo_img0" and
        // "photo_img1".
        for(int i =0; i < request.img_paths.size(); i++)
        {
            cb.param("photo_img" + i, new File(request.img_paths.get(i)));
        }

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        this.aq.progress(pd.mDialog).ajax(cb);
    }

}
