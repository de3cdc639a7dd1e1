/*
 * Loads the taxi order whose reqtax_id is fixed at construction from /tax/order_detail, sending
 * the session with it. A successful reply that carries order_info replaces order_info and refills
 * comments_list in place, and then the listeners are told. Any other reply leaves both untouched.
 * getOrderDetail can be called again to refresh the same order.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER_INFO;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.TAXI_COMMENT;
import com.valbeza.dazhong.api.taxiOrderDetailRequest;
import com.valbeza.dazhong.api.taxiOrderDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One taxi order's trip and the comments on it.
 */
public class TaxiOrderDetailModel extends BaseModel {
	/**
	 * Replaced by the reply's object on success rather than updated field by field.
	 */
	public ORDER_INFO order_info;
	public ArrayList<TAXI_COMMENT> comments_list = new ArrayList<TAXI_COMMENT>();

	/**
	 * Set once in the constructor and sent with every request.
	 */
	String reqtax_id;

	public TaxiOrderDetailModel(Context context, String id) {
		super(context);
		reqtax_id = id;
		// The screen takes a non-empty phone as the sign that the order has come.
		order_info = new ORDER_INFO();
		order_info.phone = "";
	}

	public void getOrderDetail()
	{
		taxiOrderDetailRequest request = new taxiOrderDetailRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TaxiOrderDetailModel.this.callback(url, jo, status);
				try {
					taxiOrderDetailResponse response = new taxiOrderDetailResponse();
					response.fromJson(jo);
					// A success without order_info is ignored, which keeps the placeholder and its
					// empty phone.
					if (jo != null && response.status.succeed == 1 && response.order_info != null)
					{
						order_info = response.order_info;
						// Refilled in place so that adapters holding the list keep it.
						comments_list.clear();
						comments_list.addAll(response.comments_list);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.reqtax_id = reqtax_id;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/tax/order_detail").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
