/*
 * Shows the user's coupons in an XListView that reads BonusModel.bonus_list, using the adapter of
 * the payment screen. onCreate wires the views, registers as the model's response listener and
 * asks for the list. Each reply whose url ends in "/user/my_bonus" runs updateData, a
 * pull-to-refresh asks for the list again, and onLoadMore asks for more. The adapter holds the
 * model's own bonus_list object, so rows change only if the model fills that same list. onDestroy
 * removes the listener.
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
import com.valbeza.dazhong.adapter.A13_SelBonusAdapter;
import com.valbeza.dazhong.api.model.BonusModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's coupons that no order holds, of every type ("/user/my_bonus"), shown as the
 * payment screen shows them. Expired ones are masked.
 */
public class A55_BonusListActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	View button_back;
	View button_home;
	TextView text_title;

	XListView list_agency;
	View null_pager;

	BonusModel dataModel;
	A13_SelBonusAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a55_bonus_list);

		initControls();

		// The listener is added before requestData, so the first reply already finds this screen
		// registered.
		dataModel = new BonusModel(this);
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
	 * Used by onCreate and onRefresh; it calls getBonusList, while onLoadMore calls
	 * getBonusListMore.
	 */
	void requestData()
	{
		dataModel.getBonusList();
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
	 * The adapter is built once over dataModel.bonus_list, and later replies only notify it. As on
	 * the payment screen, pull to load more is off.
	 */
	private void updateData()
	{
		if (listAdapter == null)
		{
			listAdapter = new A13_SelBonusAdapter(this, dataModel.bonus_list);

			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);

			list_agency.setAdapter(listAdapter);
		}

		// Both pull indicators are stopped on every reply, so a refresh that brings back no
		// coupons still ends its spinner.
		list_agency.stopRefresh();
		list_agency.stopLoadMore();

		// The refresh time is stamped only when coupons came back; with zero coupons null_pager is
		// shown instead.
		if (dataModel.bonus_list.size() > 0)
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
		if (url.endsWith("/user/my_bonus"))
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
		// Unlike onRefresh, this calls getBonusListMore rather than requestData.
		dataModel.getBonusListMore();
	}
}
