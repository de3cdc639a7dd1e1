/*
 * Shows the user's own posts and wall photos in an XListView that reads BBsModel.mybbs_list.
 * onCreate wires the views, registers as the model's response listener and asks for the list. Each
 * reply whose url ends in "/club/my_bbs" runs updateData, and a pull-to-refresh asks again through
 * onRefresh. The adapter holds the model's own mybbs_list object, so new rows appear only if the
 * model refills that same list. onDestroy removes the listener.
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
import com.valbeza.dazhong.adapter.A54_MyBBsAdapter;
import com.valbeza.dazhong.api.model.BBsModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own posts and wall photos ("/club/my_bbs"). A row opens the post or the
 * photo, as A54_MyBBsAdapter does.
 */
public class A54_MyBBsActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	View button_back;
	View button_home;
	TextView text_title;

	XListView list_agency;
	View null_pager;

	BBsModel dataModel;
	A54_MyBBsAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a54_mybbs);

		initControls();

		// The listener is added before requestData, so the first reply already finds this screen
		// registered.
		dataModel = new BBsModel(this);
		dataModel.addResponseListener(this);

		requestData();
	}

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.text_title);

		list_agency = (XListView) findViewById(R.id.list_agency);

		null_pager = findViewById(R.id.null_pager);
	}

	/**
	 * Shared by onCreate and onRefresh; each call asks for the whole list again.
	 */
	void requestData()
	{
		dataModel.getMyBBsList();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_back:
				finish();
				break;
			case R.id.button_home:
				gotoHome();
				break;
		}
	}

	/**
	 * The adapter is built once over dataModel.mybbs_list, and later replies only notify it. The
	 * whole list comes in one reply, so there is nothing to load more.
	 */
	private void updateData()
	{
		if (listAdapter == null)
		{
			listAdapter = new A54_MyBBsAdapter(this, dataModel.mybbs_list);

			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);

			list_agency.setAdapter(listAdapter);
		}

		// Both pull indicators are stopped on every reply, so a refresh that brings back no posts
		// still ends its spinner.
		list_agency.stopRefresh();
		list_agency.stopLoadMore();

		// The refresh time is stamped only when rows came back; with zero posts null_pager is
		// shown instead.
		if (dataModel.mybbs_list.size() > 0)
		{
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.GONE);
		}
		else
		{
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
		if (url.endsWith("/club/my_bbs"))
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
	}
}
