/*
 * Shows a pull-to-refresh list of club events for the type given by the intent. onCreate reads the
 * type, binds the views, registers this activity as the EventModel listener and fires the first
 * request. Every event-list response comes back through OnMessageResponse to updateData, which
 * fills the list or shows the empty pager. The listener is removed in onDestroy.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A01_ClubEventAdapter;
import com.valbeza.dazhong.api.model.EventModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_ClubEventListActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	View button_back;
	View button_home;
	TextView text_title;
	
	XListView list_agency;
	View null_pager;
	
	int event_type;
	
	EventModel dataModel;
	A01_ClubEventAdapter listAdapter;
	
	int BUFFER_TIME = 1000 * 60 * 30;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a01_club_event_list);
		
		// Defaults to 0 when the extra is absent. It is read before initControls because the title
		// depends on it.
		event_type = getIntent().getIntExtra("event_type", 0);
		
		initControls();
		
		dataModel = new EventModel(this);
		dataModel.addResponseListener(this);
		
		requestData();
	}
	
	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView)findViewById(R.id.text_title);
		// Only type 1 replaces the layout's title text; every other type keeps the layout default.
		if (event_type ==1 )
			text_title.setText("历史活动");
		
		list_agency = (XListView)findViewById(R.id.list_agency);
		
		null_pager = findViewById(R.id.null_pager);
	}
	
	void requestData()
	{
		dataModel.getEventList(event_type);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_back:
			{
				finish();
			}
				break;
				
			case R.id.button_home:
			{
				gotoHome();
			}
				break;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	private void updateData()
	{
		// The adapter is built once, on the first response, around the model's own event_list, so
		// later responses only need notifyDataSetChanged. Pull-to-refresh is enabled here and
		// routes to onRefresh; pull-to-load is disabled.
		if (listAdapter == null)
		{
			listAdapter = new A01_ClubEventAdapter(this, dataModel.event_list);
			
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			
			list_agency.setAdapter(listAdapter);
		}
		
		// Both indicators are stopped on every response, whether or not it brought rows.
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		
		if (dataModel.event_list.size() > 0)
		{
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}
		
		if (dataModel.event_list.size() > 0)
		{
			null_pager.setVisibility(View.GONE);
		}
		else
		{
			// An empty list still notifies the adapter so rows shown earlier are dropped, and the
			// empty pager replaces them.
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy()
	{
		dataModel.removeResponseListener(this);

		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Responses are told apart by URL suffix; any other URL from the model is ignored.
		if (url.endsWith("/club/event_list"))
		{
			updateData();
		}
	}

	@Override
	public void onRefresh(int id)
	{
		requestData();
	}

	@Override
	public void onLoadMore(int id)
	{
		// Asks the model for further events of the same type; the screen changes only if a
		// response ends in /club/event_list.
		dataModel.getEventListMore(event_type);
	}
}
