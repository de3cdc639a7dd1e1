/*
 * Lists the orders of one kind and type in a pull-to-refresh list backed by OrderListModel. The
 * constructor inflates the layout, creates the model and registers as its listener, then calls
 * onDisplay to fetch the first page. OnMessageResponse sends replies by URL suffix: a list reply
 * refreshes the adapter, and a cancel reply reloads the list or shows the error. Row actions
 * arrive at m_handler as messages, with what holding the action and arg1 the row index, and
 * sendRequest turns them into a cancel call or a new screen. The context must be a BaseActivity,
 * because it is cast to one to start screens and show errors.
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
import com.valbeza.dazhong.adapter.A50_HistoryAdapter;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.model.OrderListModel;
import com.valbeza.dazhong.view.IMusicMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class A50_HistoryTab extends LinearLayout implements IMusicMainActivity.IPagerDisplay,View.OnClickListener,XListView.IXListViewListener,BusinessResponse
{
	Context mContext;
	
	OrderListModel dataModel;
	
	XListView list_request;
	A50_HistoryAdapter listAdapter;
	
	View null_pager;
	
	 int BUFFER_TIME = 10*1000;
	 
	 int order_type = 0;
	 int order_kind = 0;
	 
	public A50_HistoryTab(Context context,int order_kind,int order_type)
	{
		super(context);
		mContext = context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = (View)inflater.inflate(R.layout.a50_history_tab, this, true);
		
		list_request = (XListView) view.findViewById(R.id.list_request);
		// Load-more stays off until a reply says more pages exist; updateData switches it on or
		// off.
		list_request.setPullLoadEnable(false);
		list_request.setPullRefreshEnable(true);
		list_request.setXListViewListener(this,0);
		// There is no adapter until the first list reply arrives; updateData creates it.
		list_request.setAdapter(null);
		
		null_pager = view.findViewById(R.id.null_pager);
		
		this.order_type = order_type;
		
		// The model carries the kind and type, so each tab fetches its own filtered list.
		dataModel = new OrderListModel(mContext,order_kind,order_type);
		dataModel.addResponseListener(this);
		
		// Building a tab starts a fetch at once, and each later onDisplay fetches again.
		onDisplay();
		
	}
	
	void sendRequest(int index,int proc_type)
	{
		// Indexes outside the current list are ignored, for example a row posted just before a
		// refresh made the list shorter.
		if(index >= 0 && index < dataModel.order_list.size())
		{
			ORDER req = dataModel.order_list.get(index);
			// A proc_type of 2 cancels the order and 3 opens the comment screen. Any other value
			// opens a detail screen chosen by order_type, and an unknown order_type does nothing.
			if(proc_type == 2)
			{
				dataModel.orderCancel(req.req_id, req.order_type);
			}
			else if(proc_type == 3)
			{
				// The result of request code 10 goes to the hosting activity's onActivityResult,
				// which reloads the pages when the result reports success.
				Intent intent = new Intent(mContext, A50_TaxiCommentActivity.class);							
				try 
				{
					intent.putExtra("proc_type", proc_type);
					// The order travels as a JSON string, which A50_TaxiCommentActivity parses
					// back into an ORDER.
					intent.putExtra("req", req.toJson().toString());
					((BaseActivity) mContext).startActivityForResult(intent,10);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else
			{
				// Calling equals on the literal means a null order_type falls through every branch
				// without throwing.
				if("newcar".equals(req.order_type))
				{
					Intent intent = new Intent(mContext, D02_NewcarActivity.class);							
					try 
					{
						intent.putExtra("req", req.toJson().toString());
						((BaseActivity) mContext).startActivityForResult(intent,1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if("oldcar".equals(req.order_type))
				{
					Intent intent = new Intent(mContext, D02_BuyActivity.class);							
					try 
					{
						intent.putExtra("req", req.toJson().toString());
						((BaseActivity) mContext).startActivityForResult(intent,1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if("maintain".equals(req.order_type))
				{
					Intent intent = new Intent(mContext, D02_MaintainActivity.class);							
					try 
					{
						intent.putExtra("req", req.toJson().toString());
						((BaseActivity) mContext).startActivityForResult(intent,1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if("tax".equals(req.order_type))
				{
					Intent intent = new Intent(mContext, A50_TaxiHistInfoActivity.class);							
					try 
					{
						intent.putExtra("req", req.toJson().toString());
						((BaseActivity) mContext).startActivityForResult(intent,1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}
	
	/**
	 * The what value is passed on as proc_type without change, and any other what is ignored.
	 */
	Handler m_handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what)
			{
			case 1: 
			{
		     	sendRequest(msg.arg1,1);
				break;
			}
			case 2: 
			{
		     	sendRequest(msg.arg1,2);
				break;
			}
			case 3: 
			{
		     	sendRequest(msg.arg1,3);
				break;
			}
			}
		}
	};
	
	@Override
	public void onDisplay() {
		requestData();
	}
	
	private void updateData()
	{
		// The adapter is created once around dataModel.order_list. Later replies only call
		// notifyDataSetChanged, so the rows show whatever that list instance holds.
		if (listAdapter == null) {
			listAdapter = new A50_HistoryAdapter(mContext, dataModel.order_list);
			list_request.setPullLoadEnable(false);
			list_request.setPullRefreshEnable(true);
			list_request.setXListViewListener(this,0);
			list_request.setAdapter(listAdapter);
			// This connects row actions to m_handler.
			listAdapter.parentHandler = m_handler;
		}
		// Both spinners are stopped because the reply may come from a refresh or from a load-more.
		list_request.stopRefresh();
		list_request.stopLoadMore();
		list_request.setRefreshTime();
		// more == 0 means the server has no further page, so pulling up to load more is turned
		// off.
		if(dataModel.paginated.more == 0){
			list_request.setPullLoadEnable(false);
		}
		else
		{
			list_request.setPullLoadEnable(true);
		}
		
		// An empty result shows null_pager.
		if(dataModel.order_list.size() == 0)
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
	public void onHide() {

	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			
		}
	}
	
	/**
	 * Fetches the first page; used on display and on pull-to-refresh.
	 */
	void requestData() 
	{
		dataModel.getOrderList();
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {
		// Fetches the following page and appends it through the model; the reply takes the same
		// order_list path into updateData.
		dataModel.getOrderListMore();
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies are matched by URL suffix, and replies for any other URL are ignored.
		if(url.endsWith("/user/order_list"))
		{
			updateData(); 
		}
		else if(url.endsWith("/user/cancel_order"))
		{
			// A successful cancel reloads the list so the cancelled order's new state appears. On
			// failure, the server's error_desc is shown through the host activity.
			if(dataModel.lastStaus.succeed == 1)
			{
				requestData();
			}
			else
			{
				((BaseActivity) mContext).errorMsg(dataModel.lastStaus.error_desc);
			}
		}
	}
}
