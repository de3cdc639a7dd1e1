/*
 * Two taxi calls share lastStatus: reqCode asks /tax/req_code for a company's invitation code, and
 * taxiOrder posts a caller-built order with the session to /tax/req_order. Both store the reply's
 * status in lastStatus and tell listeners of every non-null reply, so a listener tells the calls
 * apart by url and reads lastStatus for the outcome. code changes only when a reqCode reply
 * succeeds. Each call shows a hold-on dialog while it runs.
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
import com.valbeza.dazhong.api.reqCodeRequest;
import com.valbeza.dazhong.api.reqCodeResponse;
import com.valbeza.dazhong.api.taxiOrderRequest;
import com.valbeza.dazhong.api.taxiOrderResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A taxi order for a company, and the invitation codes a company hands out.
 */
public class TaxiReqModel extends BaseModel {
	/**
	 * Status of whichever call replied last; with both in flight, the later reply wins.
	 */
	public STATUS lastStatus = new STATUS();
	/**
	 * Empty until a reqCode succeeds; a later failure keeps the earlier code.
	 */
	public String code = "";

	public TaxiReqModel(Context context) {
		super(context);
	}

	public void reqCode(String company_id)
	{
		reqCodeRequest request = new reqCodeRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TaxiReqModel.this.callback(url, jo, status);
				try {
					reqCodeResponse response = new reqCodeResponse();
					response.fromJson(jo);
					// Told on failure too: the screen shows error_desc.
					if (jo != null)
					{
						// Stored before the listeners run, so they can read it along with code.
						lastStatus = response.status;
						if (lastStatus.succeed == 1)
							code = response.data;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// Only the company id is sent; this request carries no session.
		request.company_id = company_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/tax/req_code").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	public void taxiOrder(taxiOrderRequest request)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TaxiReqModel.this.callback(url, jo, status);
				try {
					taxiOrderResponse response = new taxiOrderResponse();
					response.fromJson(jo);
					if (jo != null)
					{
						// Stored for failed orders as well, and the listeners are told either way.
						lastStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// Overwrites any session the caller set on the request.
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/tax/req_order").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
