/*
 * Lets the user pick a brand and then one of that brand's agencies, which opens on a map screen.
 * SearchAgency2Model loads brands, each holding an agency_list, into list_brand, whose adapter
 * gets m_handler. Message 0 makes clickItem record brandIndex, fill the sliding panel's
 * list_select with that brand's agencies and open the panel. Tapping an agency posts message 1,
 * and clickFactory reads that agency from brandIndex to start B03_PositionViewActivity. The
 * bManual flag keeps the slide-finish callback from closing a panel that a brand tap just opened.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A13_SelAgencyAdapter;
import com.valbeza.dazhong.adapter.A13_SelBrandAdapter;
import com.valbeza.dazhong.api.data.AGENCY;
import com.valbeza.dazhong.api.model.SearchAgency2Model;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class A13_SelAgencyActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	View button_back;
	View button_home;
	TextView text_title;
	XListView list_brand;
	A13_SelBrandAdapter listAdapter;
	View null_pager;
	
	View tab_bg;
	Panel mainPanel;
	PanelListView list_select;
	A13_SelAgencyAdapter listAdapter0;
	SildingFinishLayout mSildingFinishLayout;
	
	SearchAgency2Model dataModel;
	
	int agency_type = 1;
	int type = 0;
	String title = "";
	
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {

		@Override
		public void onSildingFinish() {
			{
				// Closes the open panel when a slide finishes, except once right after clickItem
				// set bManual; the flag is cleared either way, so at most one callback is skipped.
				if (mainPanel.isOpen() && !bManual) {
					mainPanel.setOpen(false, false);
				}
				bManual = false;
			}
		}
	};
	
	/**
	 * True between a brand tap and the next slide-finish callback.
	 */
	boolean bManual = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a13_sel_agency);

		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");
		
		initControls();
		
		dataModel = new SearchAgency2Model(this);
		dataModel.addResponseListener(this);
		
		requestData();
	}
	
	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(title);
		
		list_brand = (XListView) findViewById(R.id.list_brand);
		
		null_pager = findViewById(R.id.null_pager);
		
		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_select = (PanelListView) findViewById(R.id.list_select);
		// The list needs the panel's content view as its parent, so this runs after mainPanel is
		// found.
		list_select.parentView = mainPanel.getContent();
		mainPanel.setOnPanelListener(new Panel.OnPanelListener() {
			
			@Override
			public void onPanelOpened(Panel panel) {
				tab_bg.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPanelClosed(Panel panel) {
				tab_bg.setVisibility(View.GONE);
			}
		});
		
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
		mSildingFinishLayout.setTouchView(list_select);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void clickFactory(int position) {
		// Depends on brandIndex from the last clickItem; position is already shifted past the
		// header row.
		AGENCY info = dataModel.data.get(brandIndex).agency_list.get(position);
		
		Intent intent = new Intent(this, B03_PositionViewActivity.class);
		intent.putExtra("x", info.agency_posX);
		intent.putExtra("y", info.agency_posY);
		intent.putExtra("addr", info.agency_address);
		intent.putExtra("title", info.agency_name);
		startActivity(intent);
	}

	Handler m_handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			// In both messages arg1 is the row index: a brand for what 0, an agency for what 1.
			if (msg.what == 0) {
				int position = msg.arg1;
				clickItem(position);
			}else if (msg.what == 1) {
				int position = msg.arg1;
				clickFactory(position);
			}
			
			super.handleMessage(msg);
		}
	};
	int brandIndex = 0;
	void clickItem(int position) {
		// Out-of-range rows are dropped, so brandIndex always refers to an existing brand.
		if (position < 0 || position >= dataModel.data.size())
			return;
		
		brandIndex = position;
		
		updateData(position);
		if (!mainPanel.isOpen()) {
			mainPanel.setOpen(true, false);
		}

		// Marks the next slide-finish as caused by this tap so the listener leaves the panel open;
		// when scrollOrigin returns 0 the flag is cleared at once.
		bManual = true;
		if (mSildingFinishLayout.scrollOrigin() == 0) {
			bManual = false;
		}
	}
	private void updateData(int position) {
		// A new adapter is built on every brand tap, replacing the previous brand's agencies.
		listAdapter0 = new A13_SelAgencyAdapter(this, dataModel.data.get(position).agency_list, type);
		
		list_select.setPullLoadEnable(false);
		list_select.setPullRefreshEnable(false);
		list_select.setAdapter(listAdapter0);
		list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("position=", ""+position);
				// Position 0 is the list header
				if (position > 0 && position <= dataModel.data.get(brandIndex).agency_list.size()) {
					// With five agencies, rows 1 to 5 pass; tapping row 3 sends arg1 = 2, so
					// clickFactory reads index 2.
					Message message = new Message();
					message.what = 1;
					message.arg1 = position - 1;
						
					m_handler.sendMessage(message);
				}
			}
		});
	}
	
	private void updateList() {
		if (listAdapter == null) {
			// Created once with the model's data list; later responses only notify it.
			listAdapter = new A13_SelBrandAdapter(this, dataModel.data);
			
			list_brand.setPullLoadEnable(false);
			list_brand.setPullRefreshEnable(true);
			list_brand.setXListViewListener(this, 0);
			listAdapter.parentHandler = m_handler;
			list_brand.setAdapter(listAdapter);
		}
		list_brand.stopRefresh();
		list_brand.stopLoadMore();
		if (dataModel.data.size() > 0) {
			list_brand.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}

		// Pull-to-load-more is offered only while the model's paginated.more is non-zero.
		if (dataModel.paginated.more==0) {
			list_brand.setPullLoadEnable(false);
		} else {
			list_brand.setPullLoadEnable(true);
		}
		
		// Empty result: notify so stale brand rows disappear, then show the empty-state view.
		if (null_pager != null) {
			if (dataModel.data.size() > 0) 
				null_pager.setVisibility(View.GONE);
			else {
				listAdapter.notifyDataSetChanged();
				null_pager.setVisibility(View.VISIBLE);
			}
		}
	}

	void requestData() {
		dataModel.searchAgency(agency_type);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the agency_list2 endpoint refreshes the brand list.
		if (url.endsWith("/search/agency_list2")) {
			updateList();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back: {
			finish();
		}
			break;
			
		case R.id.button_home: {
			// Home behaves like back here and just finishes the activity.
			finish();
		}
			break;
			
		case R.id.tab_bg: {
			// The background is visible only while the panel is open, so tapping it closes the
			// panel.
			mainPanel.setOpen(false, true);
		}
			break;
			
		default:
			break;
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
