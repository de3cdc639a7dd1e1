/*
 * Drives the /maintain routes for booking a service. Each reply lands in a public field that the
 * screens read once OnMessageResponse has run. getServiceList and getServiceList2 share
 * getServices, which flattens the categories into maintain_list and records baseprice.
 * getFirstPrice fills first_price. The four order calls store the reply's status in lastStatus,
 * and on success also lastOrderNo, tnnum or the is_first flags. Every request goes through post,
 * and the constructor's mode is sent as service_type with each service list.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.MAINTAIN;
import com.valbeza.dazhong.api.data.SERVICE;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.deleteOrderRequest;
import com.valbeza.dazhong.api.deleteOrderResponse;
import com.valbeza.dazhong.api.firstPriceRequest;
import com.valbeza.dazhong.api.firstPriceResponse;
import com.valbeza.dazhong.api.maintainRequest;
import com.valbeza.dazhong.api.maintainResponse;
import com.valbeza.dazhong.api.maintainUpdateRequest;
import com.valbeza.dazhong.api.maintainUpdateResponse;
import com.valbeza.dazhong.api.restoreBonusRequest;
import com.valbeza.dazhong.api.restoreBonusResponse;
import com.valbeza.dazhong.api.serviceListRequest;
import com.valbeza.dazhong.api.serviceListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maintenance booking: the services of one service_type (mode, see serviceListRequest.TYPE_*) and
 * their prices, the first-order price, and the order with its payment, cancellation and coupon.
 */
public class MaintainModel extends BaseModel {
	/**
	 * Changed only by a successful getFirstPrice, and 0 until then.
	 */
	public double first_price = 0;
	/**
	 * Overwritten by each successful service list reply, from either route.
	 */
	public double baseprice = 0;
	public ArrayList<MAINTAIN> maintain_list = new ArrayList<MAINTAIN>();
	/**
	 * Stays "" until getServiceList2 succeeds. getServiceList passes null and so keeps the last
	 * car.
	 */
	public String carinfo_id = "";

	/**
	 * Shared by maintainReq, maintainAfterPay, deleteOrder and restoreBonus, so it holds whichever
	 * of them answered last.
	 */
	public STATUS lastStatus = new STATUS();
	public String lastOrderNo = "";
	public String tnnum = "";
	/**
	 * This flag and is_first2 are set only by a successful deleteOrder, and are 0 before that.
	 */
	public int is_first1;
	public int is_first2;

	int mode;

	public MaintainModel(Context context, int mode) {
		super(context);
		this.mode = mode;
	}

	/**
	 * On a failed or null reply, first_price keeps its old value and the listeners are not told.
	 */
	public void getFirstPrice(int order_type)
	{
		firstPriceRequest request = new firstPriceRequest();
		request.order_type = order_type;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MaintainModel.this.callback(url, jo, status);
				try {
					firstPriceResponse response = new firstPriceResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						first_price = response.data;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		try {
			// post sits inside the try, so if toJson throws, nothing is sent and no callback ever
			// comes. The same holds in each method below.
			post("/maintain/get_firstprice", request.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getServiceList()
	{
		getServices("/maintain/service_list", null);
	}

	/**
	 * The services with the prices for one car model.
	 */
	public void getServiceList2(String carinfo_id)
	{
		getServices("/maintain/service_list2", carinfo_id);
	}

	/**
	 * carinfo is final so the callback can read it. It is null for the plain list.
	 */
	void getServices(String route, final String carinfo)
	{
		serviceListRequest request = new serviceListRequest();
		request.service_type = mode;
		request.carinfo_id = carinfo;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MaintainModel.this.callback(url, jo, status);
				try {
					serviceListResponse response = new serviceListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						baseprice = response.baseprice;
						// Only a priced list moves carinfo_id, so it names the car whose prices
						// maintain_list last held.
						if (carinfo != null)
							carinfo_id = carinfo;
						// One flat list (kept in place, the adapter holds it); each item carries
						// its category's name, which the adapter groups and compares by.
						maintain_list.clear();
						// Services [{cat_name A, [x, y]}, {cat_name B, [z]}] give maintain_list
						// [x(A), y(A), z(B)], in reply order.
						for (SERVICE service : response.services)
						{
							for (MAINTAIN item : service.service_list)
							{
								item.cat_name = service.cat_name;
								maintain_list.add(item);
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		try {
			post(route, request.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the order: the reply gives its number (lastOrderNo) and, for UnionPay, the
	 * transaction number tnnum.
	 */
	public void maintainReq(maintainRequest request)
	{
		// Overwrites any session the caller set. The caller fills every other field.
		request.session = SESSION.getInstance();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MaintainModel.this.callback(url, jo, status);
				try {
					maintainResponse response = new maintainResponse();
					response.fromJson(jo);
					// Told on failure too: the screens show error_desc.
					if (jo != null)
					{
						lastStatus = response.status;
						// On failure, lastOrderNo and tnnum still hold the previous order's
						// values.
						if (lastStatus.succeed == 1)
						{
							lastOrderNo = response.req_id;
							tnnum = response.tn;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		try {
			post("/maintain/request", request.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pays an existing order, with a coupon (bonus, "" for none) and a pay type.
	 */
	public void maintainAfterPay(String req_id, String bonus, int paytype)
	{
		maintainUpdateRequest request = new maintainUpdateRequest();
		request.session = SESSION.getInstance();
		request.req_id = req_id;
		request.bonus = bonus;
		request.paytype = paytype;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MaintainModel.this.callback(url, jo, status);
				try {
					maintainUpdateResponse response = new maintainUpdateResponse();
					response.fromJson(jo);
					if (jo != null)
					{
						lastStatus = response.status;
						// Replaced only on success. After a failure, tnnum keeps the number from
						// maintainReq or an earlier payment.
						if (lastStatus.succeed == 1)
							tnnum = response.tn;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		try {
			post("/maintain/request_afterpay", request.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops an unpaid order; the reply gives the user's first-order flags as they are again.
	 */
	public void deleteOrder(String req_id)
	{
		deleteOrderRequest request = new deleteOrderRequest();
		request.session = SESSION.getInstance();
		request.req_id = req_id;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MaintainModel.this.callback(url, jo, status);
				try {
					deleteOrderResponse response = new deleteOrderResponse();
					response.fromJson(jo);
					if (jo != null)
					{
						lastStatus = response.status;
						// Read the flags only after a success: on failure they keep their earlier
						// values.
						if (lastStatus.succeed == 1)
						{
							is_first1 = response.is_first1;
							is_first2 = response.is_first2;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		try {
			post("/maintain/delete_request", request.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives back the coupon an unpaid order took, so it is offered again.
	 */
	public void restoreBonus(String req_id)
	{
		restoreBonusRequest request = new restoreBonusRequest();
		request.session = SESSION.getInstance();
		request.req_id = req_id;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MaintainModel.this.callback(url, jo, status);
				try {
					restoreBonusResponse response = new restoreBonusResponse();
					response.fromJson(jo);
					if (jo != null)
					{
						// Only the status is kept. No other field changes, whatever the reply.
						lastStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		try {
			post("/maintain/restore_bonus", request.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * json must not be null, since toString is called on it. Callers build it inside their own
	 * try.
	 */
	void post(String route, JSONObject json, BeeCallback<JSONObject> cb)
	{
		Map<String, String> params = new HashMap<String, String>();
		// The whole request travels as one form field named json.
		params.put("json", json.toString());

		cb.url(route).type(JSONObject.class).params(params);

		// Every maintain call shows the dialog, including repeated service list loads.
		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
