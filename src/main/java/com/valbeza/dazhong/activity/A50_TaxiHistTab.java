/*
 * A LinearLayout page that lists taxi requests of one order_type from a DriverReqListModel. The
 * constructor inflates the list, enables pull-to-refresh, registers itself as the model's listener
 * and requests the first page at once. An "/tax/order_list" response creates the adapter on first
 * use and refreshes the list state, and a "/tax/cancel_order" response either reloads or shows the
 * error. Row actions come from the adapter through m_handler, and the comment and detail screens
 * are started through the hosting activity with request code 10, so that activity's
 * onActivityResult receives their results.
 */
package com.valbeza.dazhong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A50_TaxiHistAdapter;
import com.valbeza.dazhong.api.data.DRIVER_REQ;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.model.DriverReqListModel;
import com.valbeza.dazhong.view.IMusicMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class A50_TaxiHistTab extends LinearLayout implements IMusicMainActivity.IPagerDisplay, View.OnClickListener, XListView.IXListViewListener, BusinessResponse
{	
	Context mContext;
	
	XListView list_request;
	DriverReqListModel dataModel;
	A50_TaxiHistAdapter listAdapter;
	
	View null_pager;
	
	int BUFFER_TIME = 10 * 1000;  
	
	public int order_type = 0;
	
	public A50_TaxiHistTab(Context context, int order_type)
	{
		super(context);
		this.mContext = context;
		
		// Inflating with attachToRoot true makes the layout's views children of this page, which
		// lets the plain findViewById for null_pager below find them.
		list_request = (XListView)LayoutInflater.from(context).inflate(R.layout.a50_taxi_hist_tab, this, true).findViewById(R.id.list_request);
		list_request.setPullLoadEnable(false);
		list_request.setPullRefreshEnable(true);
		list_request.setXListViewListener(this,0);
		// No adapter until the first list response arrives; updateData creates it then.
		list_request.setAdapter(null);
		
		null_pager = findViewById(R.id.null_pager);
		
		this.order_type = order_type;
		dataModel = new DriverReqListModel(mContext, order_type);
		dataModel.addResponseListener(this);
		
		// The first load starts here, so the host's later onDisplay calls fetch the list again.
		onDisplay();
	}
	
	Handler m_handler = new Handler(){

		@Override
		public void handleMessage(Message msg) 
		{		
			super.handleMessage(msg);
			// msg.what picks the action (0 cancel, 1 comment, 2 detail) and arg1 carries the row
			// position.
			switch (msg.what) 
			{
			case 0:
			{
				int position = msg.arg1;
				sendRequest(position, 0);
			}
				break;
			case 1:
			{
				int position = msg.arg1;
				sendRequest(position, 1);
			}
				break;
			case 2:
			{
				int position = msg.arg1;
				sendRequest(position, 2);
			}
				break;
			default:
				break;
			}
		}		
	};
	
	void sendRequest(int position, int proc_type)
	{
		// Positions outside the current list are ignored. For example, with 3 rows, position 3
		// does nothing.
		if(position >= 0 && position <dataModel.req_list.size())
		{
			DRIVER_REQ req = dataModel.req_list.get(position);
			if(proc_type == 0)
			{
				dataModel.taxiCancel(req.reqtax_id);
			}
			else if(proc_type == 1)
			{
				// mContext must be a BaseActivity for the cast below, so the result reaches the
				// host activity's onActivityResult under code 10.
				Intent intent = new Intent(mContext, A50_TaxiCommentActivity.class);
				try {
					intent.putExtra("proc_type", proc_type);
					intent.putExtra("req", orderJson(req));
					((BaseActivity)mContext).startActivityForResult(intent, 10);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else
			{
				Intent intent = new Intent(mContext, A50_TaxiHistInfoActivity.class);
				try {
					intent.putExtra("proc_type", proc_type);
					intent.putExtra("req", orderJson(req));
					((BaseActivity)mContext).startActivityForResult(intent, 10);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The comment and detail screens read "req" as an ORDER, so the row is handed to them as one:
	 * its id as req_id and its time as addtime.
	 */
	String orderJson(DRIVER_REQ req) throws JSONException
	{
		ORDER order = new ORDER();
		order.req_id = req.reqtax_id;
		order.addtime = req.reqtime;
		return order.toJson().toString();
	}
	
	@Override
	public void onDisplay()
	{
		requestData();
	}
	
	private void updateData()
	{
		if(listAdapter == null)
		{
			listAdapter = new A50_TaxiHistAdapter(mContext, dataModel.req_list);
			list_request.setPullLoadEnable(false);
			list_request.setPullRefreshEnable(true);
			list_request.setXListViewListener(this,0);
			list_request.setAdapter(listAdapter);
			// The handler is handed over once, together with the adapter, and is how row buttons
			// reach sendRequest.
			listAdapter.parentHandler = m_handler;
		}
		
		// Ends any pull-to-refresh or load-more animation, whichever started this request.
		list_request.stopRefresh();
		list_request.stopLoadMore();
		list_request.setRefreshTime();
		// The pull-up load is offered only while the model reports more pages; more == 0 turns it
		// off and any other value turns it on.
		if (dataModel.paginated.more == 0)
		{
			list_request.setPullLoadEnable(false);
		} 
		else
		{
			list_request.setPullLoadEnable(true);
		}
		
		// An empty result shows null_pager over the list; any rows hide it.
		if(dataModel.req_list.size() == 0)
		{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
		else
		{
			listAdapter.notifyDataSetChanged();	
			null_pager.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHide()
	{
	}
	
	@Override
	public void onClick(View v) 
	{			
		switch (v.getId()) 
		{
		default:
			break;
		}		
	}
	
	void requestData()
	{		
		dataModel.getDriverReqList();
	}
	
	@Override
	public void onRefresh(int id)
	{
		requestData();
	}
	@Override
	public void onLoadMore(int id)
	{
		// Asks the model for the next page; its "/tax/order_list" response passes through
		// updateData like a first load.
		dataModel.getDriverReqListMore();
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		if(url.endsWith("/tax/order_list"))
		{				
			updateData();
		}
		else if(url.endsWith("/tax/cancel_order"))
		{
			// A successful cancel reloads the whole list so the cancelled row's state is
			// refreshed. A failure shows the server's error_desc through the host activity.
			if(dataModel.lastStatus.succeed == 1)
			{
				requestData();
			}
			else
			{
				((BaseActivity)mContext).errorMsg(dataModel.lastStatus.error_desc);
			}
		}
	}
}
