/*
 * Loads a list of managers from ManagerModel and shows them in a pull-to-refresh list, with
 * null_pager when the list is empty. The request uses a fixed type and agency ID. The
 * /search/manager_list response builds or refreshes the adapter. Pull refresh repeats the request,
 * and load-more calls getManagerListMore with the same arguments.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A06_ManagerAdapter;
import com.valbeza.dazhong.api.model.ManagerModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A06_ManagerListActivity extends BaseActivity implements
		OnClickListener, BusinessResponse, XListView.IXListViewListener {
	View button_back;
	View button_home;

	TextView text_title;

	int BUFFER_TIME = 1800000;
	/**
	 * Fixed query arguments: type 2 and agency "0" are sent with every request, including
	 * load-more.
	 */
	int manager_type = 2;
	String agency_id = "0";

	XListView list_agency;
	A06_ManagerAdapter listAdapter;
	ManagerModel dataModel;

	View null_pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a06_manager_list);

		initControls();
		dataModel = new ManagerModel(this);
		dataModel.addResponseListener(this);

		requestData();
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.text_title);

		list_agency = (XListView) findViewById(R.id.list_agency);
		null_pager = findViewById(R.id.null_pager);
	}

	void requestData() {
		dataModel.getManagerList(manager_type, agency_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds the adapter on the first response around dataModel.manager_list itself. Each response
	 * then stops both pull indicators and notifies the adapter.
	 */
	private void updateData() {
		if (listAdapter == null) {
			listAdapter = new A06_ManagerAdapter(this, dataModel.manager_list);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}

		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		// Only a non-empty result updates the refresh time. An empty result still notifies the
		// adapter, so any old rows disappear.
		if (dataModel.manager_list.size() > 0) {
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}

		if (dataModel.manager_list.size() > 0) {
			null_pager.setVisibility(View.GONE);
		} else {
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from dataModel before teardown so responses no longer call into this
		// activity.
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/search/manager_list")) {
			updateData();
		}
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {
		// Load-more asks for the next part of the same query with the same arguments.
		dataModel.getManagerListMore(manager_type, agency_id);
	}
}
