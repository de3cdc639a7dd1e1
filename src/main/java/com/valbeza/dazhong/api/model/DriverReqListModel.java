/*
 * Loads the signed-in user's taxi orders of one order_type page by page from /tax/order_list into
 * req_list, and cancels an order through /tax/cancel_order. getDriverReqList and
 * getDriverReqListMore both go through getPage, which builds the json by hand from the type,
 * paging and session. Its callback replaces or appends to req_list and records which page was last
 * loaded, so the next "more" asks for the one after. taxiCancel stores the reply's status in
 * lastStatus for the screen to read.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.DRIVER_REQ;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.taxiCancelRequest;
import com.valbeza.dazhong.api.taxiCancelResponse;
import com.valbeza.dazhong.api.taxiOrderListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's taxi orders: order_type 0 those under way, 1 those finished or cancelled.
 */
public class DriverReqListModel extends BaseModel {
	public ArrayList<DRIVER_REQ> req_list = new ArrayList<DRIVER_REQ>();
	public PAGINATED paginated = new PAGINATED();
	public STATUS lastStatus = new STATUS();

	int order_type;
	int PAGE_COUNT = 10;
	/**
	 * The last page loaded successfully; it advances only in the callback, so a failed "more"
	 * request asks for the same page next time.
	 */
	int page = 1;

	public DriverReqListModel(Context context, int order_type) {
		super(context);
		this.order_type = order_type;
	}

	public void getDriverReqList()
	{
		getPage(1);
	}

	public void getDriverReqListMore()
	{
		// After pages 1 and 2 have loaded, page is 2 and this asks for page 3.
		getPage(page + 1);
	}

	void getPage(final int pageNo)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DriverReqListModel.this.callback(url, jo, status);
				try {
					taxiOrderListResponse response = new taxiOrderListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// Refilled in place: the adapter holds this list.
						if (pageNo == 1)
							req_list.clear();
						req_list.addAll(response.req_list);
						// Replaced by the reply's object, so a reference taken earlier keeps the
						// previous paging.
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

		// There is no request class for this route.
		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONObject request = new JSONObject();
			request.put("order_type", order_type);
			request.put("pagination", pagination.toJson());
			request.put("session", SESSION.getInstance().toJson());
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/tax/order_list").type(JSONObject.class).params(params);

		// The dialog shows only for a load into an empty list; later pages and refreshes go
		// without it.
		if (req_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	public void taxiCancel(String reqtax_id)
	{
		taxiCancelRequest request = new taxiCancelRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DriverReqListModel.this.callback(url, jo, status);
				try {
					taxiCancelResponse response = new taxiCancelResponse();
					response.fromJson(jo);
					// Told on failure too: the screen shows error_desc.
					if (jo != null)
					{
						// Stored whatever succeed says, so listeners tell success from failure by
						// lastStatus rather than by being called.
						lastStatus = response.status;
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

		cb.url("/tax/cancel_order").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
