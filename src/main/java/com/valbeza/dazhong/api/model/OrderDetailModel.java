/*
 * Loads one order's details by req_id and posts the user's rating of that order. Each of the three
 * detail getters builds a callback that parses its own response type and, on success, replaces
 * order_repair, order_new or order_old. getDetail then sends the shared request with a progress
 * dialog. estimateOrder sends the marks and comment with the session to /user/estimate_order and
 * keeps the reply status in lastStatus. Listeners learn of each update through OnMessageResponse,
 * after the field has been set.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER_ERSHOU;
import com.valbeza.dazhong.api.data.ORDER_NEWCAR;
import com.valbeza.dazhong.api.data.ORDER_REPAIR;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.estimateOrderRequest;
import com.valbeza.dazhong.api.estimateOrderResponse;
import com.valbeza.dazhong.api.orderDetailRequest;
import com.valbeza.dazhong.api.orderNewDetailResponse;
import com.valbeza.dazhong.api.orderOldDetailResponse;
import com.valbeza.dazhong.api.orderRepairDetailResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of one order (maintenance, new car or used car) and the user's rating of a
 * maintenance order.
 */
public class OrderDetailModel extends BaseModel {
	/**
	 * Empty until their reply (req_id null, which the screens test); the phone is "" because the
	 * dial buttons read it.
	 */
	public ORDER_REPAIR order_repair = new ORDER_REPAIR();
	public ORDER_NEWCAR order_new = new ORDER_NEWCAR();
	public ORDER_ERSHOU order_old = new ORDER_ERSHOU();
	/**
	 * Holds the status of the last rating reply, whether it succeeded or not.
	 */
	public STATUS lastStatus = new STATUS();

	/**
	 * Identifies the order for every request this model makes.
	 */
	String req_id;

	public OrderDetailModel(Context context, String req_id) {
		super(context);
		this.req_id = req_id;
		order_repair.phone = "";
		order_new.phone = "";
		order_old.phone = "";
	}

	public void getOrderRepairDetail()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderDetailModel.this.callback(url, jo, status);
				try {
					orderRepairDetailResponse response = new orderRepairDetailResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// Replaced only on success, so a failed reply leaves the previous object,
						// with its "" phone, in place.
						order_repair = response.order_info;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The route decides which reply comes back, so it must match the response class this
		// callback parses; the same holds for the other two getters.
		getDetail("/admin/order_maintain", cb);
	}

	public void getOrderNewDetail()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderDetailModel.this.callback(url, jo, status);
				try {
					orderNewDetailResponse response = new orderNewDetailResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						order_new = response.order_info;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		getDetail("/admin/order_newcar", cb);
	}

	public void getOrderOldDetail()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderDetailModel.this.callback(url, jo, status);
				try {
					orderOldDetailResponse response = new orderOldDetailResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						order_old = response.order_info;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		getDetail("/admin/order_oldcar", cb);
	}

	/**
	 * Shared by the three detail getters. The body holds req_id alone, without the session that
	 * estimateOrder sends, and the caller's callback decides which field gets filled.
	 */
	void getDetail(String route, BeeCallback<JSONObject> cb)
	{
		orderDetailRequest request = new orderDetailRequest();
		request.req_id = req_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(route).type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * Rates a finished order: three marks of 0 to 5 and a comment.
	 */
	public void estimateOrder(int mark1, int mark2, int mark3, String comment)
	{
		estimateOrderRequest request = new estimateOrderRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderDetailModel.this.callback(url, jo, status);
				try {
					estimateOrderResponse response = new estimateOrderResponse();
					response.fromJson(jo);
					// Told on failure too: the screen shows error_desc.
					if (jo != null)
					{
						lastStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// The session is read from the SESSION singleton at call time, not when the model was
		// built.
		request.session = SESSION.getInstance();
		request.req_id = req_id;
		// The marks are passed through as given; the request carries them unchanged.
		request.user_mark1 = mark1;
		request.user_mark2 = mark2;
		request.user_mark3 = mark3;
		request.user_comment = comment;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/estimate_order").type(JSONObject.class).params(params);

		// A progress dialog is shown for every request of this model, both detail and rating.
		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
