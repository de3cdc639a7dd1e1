/*
 * Holds the description of one company as a COMPANY_INFO fetched from /oldcar/company_info by
 * agency_id. The constructor fills in a placeholder, so data is not null before the first reply.
 * getCompanyInfo sends the request behind a progress dialog, and the callback swaps in the reply's
 * object.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.companyInfoRequest;
import com.valbeza.dazhong.api.companyInfoResponse;
import com.valbeza.dazhong.api.data.COMPANY_INFO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The description page of one company (agency_id "11" is the app's own, "12" the used-car
 * company).
 */
public class CompanyInfoModel extends BaseModel {
	public COMPANY_INFO data;

	public CompanyInfoModel(Context context) {
		super(context);
		// The screen's buttons read the name and phone before the reply has come.
		data = new COMPANY_INFO();
		data.company_name = "";
		data.company_phone = "";
	}

	public void getCompanyInfo(String agency_id)
	{
		companyInfoRequest request = new companyInfoRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CompanyInfoModel.this.callback(url, jo, status);
				try {
					companyInfoResponse response = new companyInfoResponse();
					response.fromJson(jo);
					// On a missing reply or a status other than 1, data keeps the placeholder or
					// the last company loaded, and the listeners are not told.
					if (jo != null && response.status.succeed == 1)
					{
						// The object is replaced, not filled in: a reference to data taken earlier
						// keeps the placeholder or the previous company.
						data = response.data;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.agency_id = agency_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/oldcar/company_info").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
