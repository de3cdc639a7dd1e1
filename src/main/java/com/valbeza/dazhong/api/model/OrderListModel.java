/*
 * Lists the signed-in user's orders of a fixed order_kind and order_type, page by page, and
 * cancels single orders. getOrderList and getOrderListMore go through getPage, which posts kind,
 * type, pagination and session to /user/order_list. A successful reply replaces or extends
 * order_list, stores the server's paginated block and advances page. orderCancel posts to
 * /user/cancel_order and keeps the reply's status in lastStaus, leaving order_list as it is.
 * Listeners are told of each update through OnMessageResponse.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.orderCancelRequest;
import com.valbeza.dazhong.api.orderCancelResponse;
import com.valbeza.dazhong.api.orderListRequest;
import com.valbeza.dazhong.api.orderListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's orders of one order_kind and order_type (see orderListRequest.KIND_* and
 * TYPE_*), and their cancellation.
 */
public class OrderListModel extends BaseModel {
	public ArrayList<ORDER> order_list = new ArrayList<ORDER>();
	/**
	 * Holds the paging block from the latest successful list reply and starts as an empty
	 * PAGINATED.
	 */
	public PAGINATED paginated = new PAGINATED();
	/**
	 * Holds the status of the latest cancel reply, success or not.
	 */
	public STATUS lastStaus = new STATUS();

	/**
	 * Both are set once in the constructor, and each list request sends them unchanged.
	 */
	int order_kind;
	int order_type;
	int PAGE_COUNT = 10;
	/**
	 * Holds the last page loaded. From page 1, getOrderListMore asks for page 2, and a failed
	 * reply leaves page where it was.
	 */
	int page = 1;

	public OrderListModel(Context context, int order_kind, int order_type) {
		super(context);
		this.order_kind = order_kind;
		this.order_type = order_type;
	}

	public void getOrderList()
	{
		getPage(1);
	}

	public void getOrderListMore()
	{
		getPage(page + 1);
	}

	void getPage(final int pageNo)
	{
		orderListRequest request = new orderListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderListModel.this.callback(url, jo, status);
				try {
					orderListResponse response = new orderListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// Refilled in place: the adapter holds this list.
						if (pageNo == 1)
							order_list.clear();
						order_list.addAll(response.order_list);
						// Replaced by the reply's own object rather than merged into the old one.
						paginated = response.paginated;
						page = pageNo;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = pageNo;
		pagination.count = PAGE_COUNT;

		request.order_kind = order_kind;
		request.order_type = order_type;
		request.pagination = pagination;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/order_list").type(JSONObject.class).params(params);

		// The dialog is shown only on a first load, while no orders are held.
		if (order_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	/**
	 * order_type here is a String from the caller, separate from the model's int order_type used
	 * for listing.
	 */
	public void orderCancel(String req_id, String order_type)
	{
		orderCancelRequest request = new orderCancelRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderListModel.this.callback(url, jo, status);
				try {
					orderCancelResponse response = new orderCancelResponse();
					response.fromJson(jo);
					// Told on failure too: the screen shows error_desc.
					if (jo != null)
					{
						lastStaus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.req_id = req_id;
		request.order_type = order_type;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// ApiInterface.ORDER_CANCEL, not the shop's ORDER_CANCLE.
		cb.url("/user/cancel_order").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
