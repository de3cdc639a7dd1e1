/*
 * Lists used cars in two tabs, each fed by its own OldcarListModel: tab 0 is fetched with list
 * type 0 and tab 1 with type 1. onResume and the tab views go through chkData. It fetches a tab's
 * data only while that tab's list is empty, then calls updateData to bind the list. Both models
 * report to OnMessageResponse, which rebinds whichever tab is current. The optional serialized
 * oldcarQuestRequest passed in is handed to each adapter and forwarded to the search-options
 * screen. When that screen returns data, this screen closes with a success flag.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class A10_OldBuyActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	View button_back;
	View button_home;

	TextView text_title;

	TextView text_lianxi;

	View layout_option;
	TextView text_all;
	TextView text_tejia;

	XListView list_oldcar;
	View null_pager;

	oldcarListRequest request;
	oldcarQuestRequest request1;
	OldcarListModel listModel1;
	OldcarListModel listModel2;
	A10_OldCarAdapter listAdapter;

	String type = "";

	int sale_state = 0;

	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a10_oldbuy);

		// May be null if the caller sets no "type" extra; every comparison below uses
		// "3".equals(type), so null simply takes the non-"3" path.
		type = getIntent().getStringExtra("type");

		// A missing or empty "request" extra leaves request1 null. On a parse error request1 is
		// already assigned, so it stays non-null but unfilled.
		String req = getIntent().getStringExtra("request");
		if (req != null && req.length() > 0) {
			try {
				request1 = new oldcarQuestRequest();
				request1.fromJson(new JSONObject(req));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		initControls();

		// Separate models keep the two tabs' lists apart, so switching tabs never clears or mixes
		// the other tab's rows.
		listModel1 = new OldcarListModel(this);
		listModel1.addResponseListener(this);
		listModel2 = new OldcarListModel(this);
		listModel2.addResponseListener(this);

		// Sent unchanged by every fetch in this screen; none of its fields are set here.
		request = new oldcarListRequest();
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.text_title);
		if ("3".equals(type))
			text_title.setText("我要置换");

		text_lianxi = (TextView) findViewById(R.id.text_lianxi);
		text_lianxi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_lianxi.setOnClickListener(this);

		layout_option = findViewById(R.id.layout_option);
		layout_option.setOnClickListener(this);
		text_all = (TextView) findViewById(R.id.text_all);
		text_all.setOnClickListener(this);
		text_tejia = (TextView) findViewById(R.id.text_tejia);
		text_tejia.setOnClickListener(this);

		list_oldcar = (XListView) findViewById(R.id.list_oldcar);

		null_pager = findViewById(R.id.null_pager);
	}

	/**
	 * Fetches only the current tab: tab 0 asks listModel1 with type 0, tab 1 asks listModel2 with
	 * type 1, and any other tab value sends nothing.
	 */
	void requestData() {
			if (nCurrentTab == 0)
				listModel1.getOldCarList(request, 0);
			if (nCurrentTab == 1)
				listModel2.getOldCarList(request, 1);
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
		case R.id.text_lianxi: {
			Intent intent = new Intent(this, B13_ChatActivity.class);
			intent.putExtra("chat_type", 7);
			intent.putExtra("title", "二手车销售咨询");
			startActivity(intent);
		}
			break;
		// request1 is forwarded only in type "3" mode; request code 100 is the one
		// onActivityResult waits for.
		case R.id.layout_option: {
			Intent intent = new Intent(this, A10_SearchOptionActivity.class);
			try {
				if (request1 != null) {
					if ("3".equals(type))
						intent.putExtra("request", request1.toJson().toString());
				}
				intent.putExtra("type", type);
				startActivityForResult(intent, 100);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case R.id.text_all: {
			clickTab(0);
		}
			break;
		case R.id.text_tejia: {
			clickTab(1);
		}
			break;
		}
	}

	int nCurrentTab = 0;

	/**
	 * nCurrentTab must be set first, because setTabState and chkData both read it.
	 */
	private void clickTab(int tabNo) {
		nCurrentTab = tabNo;
		setTabState();

		chkData();
	}

	void setTabState() {
		if (nCurrentTab == 0) {
			text_all.setSelected(true);
			text_tejia.setSelected(false);
		}
		else if (nCurrentTab == 1) {
			text_all.setSelected(false);
			text_tejia.setSelected(true);
		}
	}

	/**
	 * A tab that already holds rows is shown from memory without refetching, so fresh data then
	 * needs pull-to-refresh. updateData runs right away either way, so an empty tab shows the
	 * empty pager until the response arrives and OnMessageResponse rebinds.
	 */
	private void chkData() {
		if (nCurrentTab == 0 && listModel1.oldcar_list.size() == 0)
			requestData();
		else if (nCurrentTab == 1 && listModel2.oldcar_list.size() == 0)
			requestData();

		updateData();
	}

	@Override
	public void onResume() {
		setTabState();
		chkData();

		super.onResume();
	}

	private void updateData() {
		if (nCurrentTab == 0) {
			// The adapter is rebuilt only when the tab it was built for differs from the current
			// one. For example, moving from tab 0 to tab 1 finds sale_state 0 != 1 and wraps
			// listModel2's list, while re-entering tab 1 reuses that adapter.
			if (listAdapter == null || listAdapter.sale_state != nCurrentTab) {
				listAdapter = new A10_OldCarAdapter(this, listModel1.oldcar_list);
				listAdapter.type = type;
				listAdapter.request = request1;
				listAdapter.sale_state = nCurrentTab;
				// Only pull-to-refresh is enabled; it reaches onRefresh, which reruns requestData
				// for the current tab.
				list_oldcar.setPullLoadEnable(false);
				list_oldcar.setPullRefreshEnable(true);
				list_oldcar.setXListViewListener(this, 0);
				list_oldcar.setAdapter(listAdapter);
			}
			// updateData is also where every list response ends, so any running refresh or load
			// spinner is stopped here.
			list_oldcar.stopRefresh();
			list_oldcar.stopLoadMore();

			if (listModel1.oldcar_list.size() > 0) {
				list_oldcar.setRefreshTime();
				listAdapter.notifyDataSetChanged();
			}

			// With no rows the empty pager is shown, and the adapter is still notified so a list
			// that just lost its rows redraws blank.
			if (listModel1.oldcar_list.size() > 0)
				null_pager.setVisibility(View.GONE);
			else {
				listAdapter.notifyDataSetChanged();
				null_pager.setVisibility(View.VISIBLE);
			}
		}
		else if (nCurrentTab == 1) {
			if (listAdapter == null || listAdapter.sale_state != nCurrentTab) {
				listAdapter = new A10_OldCarAdapter(this, listModel2.oldcar_list);
				listAdapter.type = type;
				listAdapter.request = request1;
				listAdapter.sale_state = nCurrentTab;
				list_oldcar.setPullLoadEnable(false);
				list_oldcar.setPullRefreshEnable(true);
				list_oldcar.setXListViewListener(this, 0);
				list_oldcar.setAdapter(listAdapter);
			}
			list_oldcar.stopRefresh();
			list_oldcar.stopLoadMore();

			if (listModel2.oldcar_list.size() > 0) {
				list_oldcar.setRefreshTime();
				listAdapter.notifyDataSetChanged();
			}

			if (listModel2.oldcar_list.size() > 0)
				null_pager.setVisibility(View.GONE);
			else {
				listAdapter.notifyDataSetChanged();
				null_pager.setVisibility(View.VISIBLE);
			}
		}
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both models share this callback, so a reply for either tab rebinds only the selected
		// tab. A reply for the hidden tab stays in its model and is shown by chkData when that tab
		// is next selected.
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
		if (nCurrentTab == 0)
			listModel1.getOldCarListMore(request, 0);
		else if (nCurrentTab == 1)
			listModel2.getOldCarListMore(request, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any non-null result from the options screen ends this screen with success=true and
		// RESULT_OK, whatever resultCode was. A null intent, as a plain back press gives, leaves
		// it open.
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
