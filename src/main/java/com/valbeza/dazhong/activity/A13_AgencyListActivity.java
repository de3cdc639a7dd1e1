/*
 * Shows a pull-to-refresh list of agencies for one service category. The intent's type extra picks
 * both the heading and the agency_type sent to SearchAgencyModel, so initControls must run before
 * the first request in onCreate. Responses for the agency_list endpoint come back through
 * OnMessageResponse into updateData, and pulling down repeats the same search.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A13_AgencyAdapter;
import com.valbeza.dazhong.api.model.SearchAgencyModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A13_AgencyListActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	View button_back;
	View button_home;
	TextView text_title;
	XListView list_agency;
	View null_pager;
	A13_AgencyAdapter listAdapter;
	
	SearchAgencyModel dataModel;
	
	/**
	 * Service category from the intent; 0 when absent, which leaves the heading unset and
	 * agency_type at its default of 2.
	 */
	int type = 0;
	/**
	 * Category code sent to searchAgency: types 1 and 2 keep 2, types 3 to 5 set 1.
	 */
	int agency_type = 2;
	String title = "";
	
	/**
	 * Handed to the adapter; replaced by an empty string when the extra is missing, so it is never
	 * null there.
	 */
	String type_info = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a13_agency_list);

		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");
		type_info = getIntent().getStringExtra("type_info");
		if (type_info == null)
			type_info = "";
		
		initControls();
		
		dataModel = new SearchAgencyModel(this);
		dataModel.addResponseListener(this);
		
		requestData();
	}
	
	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView) findViewById(R.id.text_title);
		if (type == 1) {
			text_title.setText("常规保养");
			agency_type = 2;
		}else if (type == 2) {
			text_title.setText("内饰清洗");
			agency_type = 2;
		}else if (type == 3) {
			text_title.setText("4S店预约");
			agency_type = 1;
		}else if (type == 4) {
			text_title.setText("上门保养维修");
			agency_type = 1;
		}else if (type == 5) {
			text_title.setText("上门取送");
			agency_type = 1;
		}
		
		// A title extra of two or more characters overrides the category heading; a missing or
		// one-character title keeps it.
		if (title != null && title.length() > 1) {
			text_title.setText(title);
		}
		
		list_agency = (XListView) findViewById(R.id.list_agency);
		
		null_pager = findViewById(R.id.null_pager);
	}

	void requestData() {
		dataModel.searchAgency(agency_type);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back: {
			finish();
		}
			break;
			
		case R.id.button_home: {
			gotoHome();
		}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void updateData() {
		// The adapter is built only on the first response, wired to the model's agency_list; later
		// responses just stop the indicators and notify it.
		if (listAdapter == null) {
			listAdapter = new A13_AgencyAdapter(this, dataModel.agency_list, type, type_info);
			
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			listAdapter.parentHandler = m_handler;
			list_agency.setAdapter(listAdapter);
		}
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		// The refresh time is stamped only when results arrived, so an empty reply keeps the
		// previous time.
		if (dataModel.agency_list.size() > 0) {
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}
		
		if (dataModel.agency_list.size() > 0) 
			null_pager.setVisibility(View.GONE);
		else {
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}

	Handler m_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			int what = msg.what;
		}
	};

	@Override
	protected void onDestroy() {
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the agency_list endpoint updates the screen; other URLs from the model are ignored.
		if (url.endsWith("/search/agency_list")) {
			updateData();
		}
	}
	
	@Override
	public void onRefresh(int id) {
		requestData();
	}
	@Override
	public void onLoadMore(int id) {
		dataModel.searchAgencyMore(agency_type);
	}

}
