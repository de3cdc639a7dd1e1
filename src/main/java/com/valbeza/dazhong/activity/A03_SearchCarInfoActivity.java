/*
 * Runs a car search built from a JSON "request" extra and lists the results in list_oldcar,
 * showing null_pager when nothing matches. Tapping a result makes the adapter post a message to
 * m_handler. That message chooses the result by index and opens a sliding panel. The panel shows
 * the car family's header and its car models. Rows in the panel open the family details or the
 * agency screen for one model. Both lists use the pull-to-refresh callbacks to run the same search
 * again.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_CarInfoAdapter;
import com.valbeza.dazhong.adapter.A03_SearchNewAdapter;
import com.valbeza.dazhong.api.data.SEARCH_NEW;
import com.valbeza.dazhong.api.model.SearchCarinfoModel;
import com.valbeza.dazhong.api.searchCarinfoRequest;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.Panel.OnPanelListener;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_SearchCarInfoActivity extends BaseActivity implements
		OnClickListener, BusinessResponse, XListView.IXListViewListener {
	View button_back;
	View button_home;

	XListView list_oldcar;
	View null_pager;

	/**
	 * Holds the search criteria for the whole screen. It is parsed once in onCreate and reused for
	 * refreshes and load-more.
	 */
	searchCarinfoRequest request;
	SearchCarinfoModel listModel;
	A03_SearchNewAdapter listAdapter;

	View tab_bg;
	Panel mainPanel;
	PanelListView list_select;
	SildingFinishLayout mSildingFinishLayout;
	ViewGroup headerView;

	ImageView img_family;
	TextView text_family;
	TextView text_money;
	TextView text_title;

	View layout_frame;

	A03_CarInfoAdapter listAdapter2;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Same rule as in the request screen: a slide-finish closes the panel unless clickTab flagged
	 * it as the opening slide.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {

		@Override
		public void onSildingFinish() {
			if (mainPanel.isOpen() && !bManual) {
				mainPanel.setOpen(false, false);
			}
			bManual = false;
		}
	};
	boolean bManual = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a03_search_result);

		request = new searchCarinfoRequest();
		// If the extra is not valid JSON, the stack trace is printed and the search still runs
		// with whatever request holds.
		try {
			request.fromJson(new JSONObject(getIntent().getStringExtra(
					"request")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initControls();
		listModel = new SearchCarinfoModel(this);
		listModel.addResponseListener(this);
		requestData();
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		list_oldcar = (XListView) findViewById(R.id.list_oldcar);
		null_pager = findViewById(R.id.null_pager);

		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_select = (PanelListView) findViewById(R.id.list_select);

		// The header is row 1 of the panel list and shows the selected family's image, name and
		// price range; updateList fills it in.
		headerView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.a03_search_result_header, null);
		list_select.addHeaderView(headerView);

		layout_frame = headerView.findViewById(R.id.layout_frame);
		img_family = (ImageView) headerView.findViewById(R.id.img_family);
		text_family = (TextView) headerView.findViewById(R.id.text_family);
		text_money = (TextView) headerView.findViewById(R.id.text_money);

		list_select.parentView = mainPanel.getContent();
		mainPanel.setOnPanelListener(new OnPanelListener() {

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

	/**
	 * Closes the panel and clears the manual-slide flag.
	 */
	void updateTab() {
		if (mainPanel.isOpen()) {
			mainPanel.setOpen(false, false);
		}
		bManual = false;
	}

	/**
	 * Index of the chosen result in listModel.search_list; -1 means none has been chosen yet.
	 */
	int sel_index = 0 - 1;

	/**
	 * Fills the panel for sel_index before opening it, then applies the same bManual rule as the
	 * request screen.
	 */
	private void clickTab() {
		updateList();
		if (!mainPanel.isOpen()) {
			mainPanel.setOpen(true, false);
		}
		bManual = true;
		if (mSildingFinishLayout.scrollOrigin() == 0) {
			bManual = false;
		}
	}

	void updateList() {
		// Does nothing for an index outside search_list, such as the initial -1.
		if (sel_index < 0 || sel_index >= listModel.search_list.size()) {
			return;
		}
		final SEARCH_NEW family = listModel.search_list.get(sel_index);
		// The header is filled only when the result has a family ID, so it can keep the previous
		// family's values.
		if (family.family_info.family_id != null) {
			imageLoader.displayImage(family.family_info.family_img.thumb,
					img_family, DazhongApp.options);
			text_family.setText(family.family_info.family_name);
			// The label joins both prices with a dash and a unit suffix; 10 and 20 display as
			// "10-20万".
			text_money.setText(family.family_info.min_price + "-"
					+ family.family_info.max_price + "万");
		}
		// A new adapter is built on each selection because each search result carries its own
		// carinfo_list.
		listAdapter2 = new A03_CarInfoAdapter(this, family.carinfo_list,
				family.family_info.family_id);
		listAdapter2.parentHandler = m_handler;
		list_select.setPullLoadEnable(false);
		// Pull refresh on the panel list goes to onRefresh, which reruns the whole search;
		// updateData later stops this list's refresh indicator.
		list_select.setPullRefreshEnable(true);
		list_select.setXListViewListener(this, 0);
		list_select.setAdapter(listAdapter2);
		list_select
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.e("position=", position + "");
						// Position 1 is the header, and positions 2 through size+1 map to
						// carinfo_list index position-2. With 2 models, position 3 opens the
						// agency screen for index 1.
						if (position > 1
								&& position <= family.carinfo_list.size() + 1) {
							Intent intent = new Intent(
									A03_SearchCarInfoActivity.this,
									A03_AgencyActivity.class);
							intent.putExtra("carinfo_id",
									family.carinfo_list.get(position - 2).carinfo_id);
							intent.putExtra("family_id",
									family.family_info.family_id);
							startActivity(intent);
						} else if (position == 1) {
							Intent intent = new Intent(
									A03_SearchCarInfoActivity.this,
									A03_FamilyInfoActivity.class);
							intent.putExtra("family_id",
									family.family_info.family_id);
							startActivity(intent);
						}
					}
				});

	}

	void requestData() {
		listModel.searchCarinfo(request);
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
		case R.id.tab_bg: {
			mainPanel.setOpen(false, true);
		}
			break;
		}

	}

	/**
	 * The search adapter posts what 0 with the result index in arg1; that becomes sel_index and
	 * opens the panel.
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // car info
				sel_index = msg.arg1;
				clickTab();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The adapter wraps listModel.search_list itself, so it is attached once and later responses
	 * only need notifyDataSetChanged.
	 */
	private void updateData() {
		if (listAdapter == null) {
			listAdapter = new A03_SearchNewAdapter(this, listModel.search_list);
			listAdapter.parentHandler = m_handler;
			list_oldcar.setPullLoadEnable(false);
			list_oldcar.setPullRefreshEnable(true);
			list_oldcar.setXListViewListener(this, 0);
			list_oldcar.setAdapter(listAdapter);
		}

		list_oldcar.stopRefresh();
		list_oldcar.stopLoadMore();
		// Stops the panel list's indicator as well, since its pull refresh also calls requestData.
		list_select.stopRefresh();
		// null_pager covers the list when the search returns no results.
		if (listModel.search_list.size() > 0) {
			list_oldcar.setRefreshTime();
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.GONE);
		} else {
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/car/search_carinfo")) {
			updateData();
		}
	}

	/**
	 * Both lists register with id 0, so a pull on either one reruns the full search.
	 */
	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {
		listModel.searchCarinfoMore(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result for request code 100 that carries data is passed back to this screen's caller
		// as RESULT_OK with success=true, and this screen closes.
		if (requestCode == 100) {
			if (data != null)
			{
				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
