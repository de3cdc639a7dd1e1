/*
 * Shows a single list of used cars matching a search, fetched at once in onCreate from a
 * serialized oldcarListRequest and a sale_state given by the caller. Responses arrive through
 * OnMessageResponse, which binds or refreshes the one adapter and toggles an empty-page view. An
 * optional second request from the extras is passed through to the adapter. A non-null result for
 * request code 100 closes this screen with a success flag.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A10_OldCarAdapter;
import com.valbeza.dazhong.api.model.OldcarListModel;
import com.valbeza.dazhong.api.oldcarListRequest;
import com.valbeza.dazhong.api.oldcarQuestRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class A10_SearchCarInfoActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	View button_back;
	View button_home;

	TextView text_title;

	XListView list_oldcar;
	View null_pager;

	oldcarListRequest request;
	oldcarQuestRequest request1;
	OldcarListModel listModel;
	A10_OldCarAdapter listAdapter;

	String type = "";

	int sale_state = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a10_search_result);

		type = getIntent().getStringExtra("type");

		// Defaults to 0 when absent. The same value goes with every first-page and next-page
		// fetch, and a value of 2 selects the alternate title.
		sale_state = getIntent().getIntExtra("sale_state", 0);

		request = new oldcarListRequest();
		// A malformed "request" extra is only logged, and the fetch still goes out with whatever
		// fields the request holds.
		try {
			request.fromJson(new JSONObject(getIntent().getStringExtra("request")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String req = getIntent().getStringExtra("request1");
		if (req != null && req.length() > 0) {
			try {
				request1 = new oldcarQuestRequest();
				request1.fromJson(new JSONObject(req));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		initControls();

		listModel = new OldcarListModel(this);
		listModel.addResponseListener(this);

		// Fetched once here; onResume does not refetch, so later updates come only from
		// pull-to-refresh.
		requestData();
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.text_title);
		list_oldcar = (XListView) findViewById(R.id.list_oldcar);

		null_pager = findViewById(R.id.null_pager);

		if (sale_state == 2) {
			text_title.setText("我要买车");
		}
	}

	void requestData() {
			listModel.getOldCarList(request, sale_state);
	}

	@Override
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
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	private void updateData() {
		// Built on the first response and reused afterwards; later responses only stop the
		// spinners and notify it.
		if (listAdapter == null) {
			listAdapter = new A10_OldCarAdapter(this, listModel.oldcar_list);
			listAdapter.type = type;
			listAdapter.request = request1;
			list_oldcar.setPullLoadEnable(false);
			list_oldcar.setPullRefreshEnable(true);
			list_oldcar.setXListViewListener(this, 0);
			list_oldcar.setAdapter(listAdapter);
		}
		// Both spinners stop here because every list response ends in this method.
		list_oldcar.stopRefresh();
		list_oldcar.stopLoadMore();

		// The refresh time is set only when rows exist. Otherwise the empty pager is shown.
		if (listModel.oldcar_list.size() > 0) {
			list_oldcar.setRefreshTime();
			listAdapter.notifyDataSetChanged();

			null_pager.setVisibility(View.GONE);
		}
		else {
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/oldcar/oldcar_list")) {
			updateData();
		}
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {
		listModel.getOldCarListMore(request, sale_state);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any non-null result for code 100 ends this screen with success=true and RESULT_OK,
		// whatever resultCode was. A null intent leaves it open.
		if (requestCode == 100) {
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
