/*
 * Lets the user choose car search filters (brand, displacement, price, kind, country, gearbox,
 * framework, fuel) in a sliding panel, then opens the result screen with them. A tab click goes
 * from onClick to clickTab, which may start a model fetch, fills the panel list through updateList
 * and opens the panel. Model responses arrive in OnMessageResponse, which calls updateList again.
 * A row click posts a Message to m_handler whose what is the tab number, and updateTab then
 * rebuilds every request field and tab label from all stored selections and closes the panel. The
 * search button passes the request on, and that screen's result closes this one.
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
import com.valbeza.dazhong.adapter.A03_BrandAdapter;
import com.valbeza.dazhong.adapter.A10_SelCapacityAdapter;
import com.valbeza.dazhong.adapter.A10_SelGearboxAdapter;
import com.valbeza.dazhong.adapter.A10_SelPriceAdapter;
import com.valbeza.dazhong.api.data.BRAND;
import com.valbeza.dazhong.api.model.BrandListModel;
import com.valbeza.dazhong.api.model.SearchModel;
import com.valbeza.dazhong.api.searchCarinfoRequest;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.PinnedItem;
import com.valbeza.dazhong.view.PinnedSectionListView;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_SearchOptionActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	String type = "";
	View layout_brand, layout_cap, layout_price, layout_kind,
			layout_country, layout_gearbox, layout_framework, layout_fuel,
			layout_button_search;
	View tab_bg;
	TextView text_brand, text_cap, text_price, text_kind, text_country,
			text_gearbox, text_framework, text_fuel;
	View button_back, null_pager, button_home;
	TextView text_title;
	PinnedSectionListView list_brand;
	PanelListView list_select;
	XListView list_oldcar;
	Panel mainPanel;
	searchCarinfoRequest request;
	SearchModel searchModel;
	BrandListModel brandModel;
	SildingFinishLayout mSildingFinishLayout;
	/**
	 * Runs when the sliding layout finishes a slide. It closes the panel only if bManual is false,
	 * then always clears bManual, so when clickTab leaves bManual true the next slide finish is
	 * skipped and later ones close the panel.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {
		@Override
		public void onSildingFinish() {
			if (mainPanel.isOpen() && bManual == false) {
				mainPanel.setOpen(false, false);
			}
			bManual = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a03_search);

		type = getIntent().getStringExtra("type");

		// initControls runs before request and the two models exist; its listeners only read them
		// on later user events, after onCreate has finished.
		initControls();

		request = new searchCarinfoRequest();

		searchModel = new SearchModel(this);
		// Both models report to OnMessageResponse, which uses only the url to decide what to
		// refresh.
		searchModel.addResponseListener(this);

		brandModel = new BrandListModel(this);
		brandModel.addResponseListener(this);

	}

	private void initControls() {
		button_back = this.findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = this.findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		layout_button_search = this.findViewById(R.id.layout_button_search);
		layout_button_search.setOnClickListener(this);

		layout_brand = this.findViewById(R.id.layout_brand);
		layout_brand.setOnClickListener(this);
		layout_cap = this.findViewById(R.id.layout_cap);
		layout_cap.setOnClickListener(this);
		layout_price = this.findViewById(R.id.layout_price);
		layout_price.setOnClickListener(this);
		layout_kind = this.findViewById(R.id.layout_kind);
		layout_kind.setOnClickListener(this);
		layout_country = this.findViewById(R.id.layout_country);
		layout_country.setOnClickListener(this);
		layout_gearbox = this.findViewById(R.id.layout_gearbox);
		layout_gearbox.setOnClickListener(this);
		layout_framework = this.findViewById(R.id.layout_framework);
		layout_framework.setOnClickListener(this);
		layout_fuel = this.findViewById(R.id.layout_fuel);
		layout_fuel.setOnClickListener(this);

		text_brand = (TextView) findViewById(R.id.text_brand);
		text_cap = (TextView) findViewById(R.id.text_cap);
		text_price = (TextView) findViewById(R.id.text_price);
		text_kind = (TextView) findViewById(R.id.text_kind);
		text_country = (TextView) findViewById(R.id.text_country);
		text_gearbox = (TextView) findViewById(R.id.text_gearbox);
		text_framework = (TextView) findViewById(R.id.text_framework);
		text_fuel = (TextView) findViewById(R.id.text_fuel);

		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);

		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_brand = (PinnedSectionListView) this
				.findViewById(R.id.list_brand);
		list_select = (PanelListView) this.findViewById(R.id.list_select);
		list_select.parentView = mainPanel.getContent();

		// Opening and closing need no extra work here; other code reads the panel state through
		// isOpen.
		mainPanel.setOnPanelListener(new Panel.OnPanelListener() {
			@Override
			public void onPanelOpened(Panel panel) {
			}

			@Override
			public void onPanelClosed(Panel panel) {
			}
		});
		// The touch view starts as list_select; updateList switches it to whichever list is
		// visible.
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
		mSildingFinishLayout.setTouchView(list_select);
	}

	/**
	 * Receives the choices posted by the row click listeners. For tab 0 obj carries the BRAND, and
	 * for the other tabs arg1 is the clicked row position minus one. Each case only stores the
	 * choice and calls updateTab.
	 */
	Handler m_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				BRAND data = (BRAND) msg.obj;
				selNameBrand = data.carbrand_name;
				brand_id = data.carbrand_id;
				updateTab(0);
				break;
			case 1:
				selPosCap = msg.arg1;
				updateTab(1);
				break;
			case 2:
				selPosPrice = msg.arg1;
				updateTab(2);
				break;
			case 3:
				selPosKind = msg.arg1;
				updateTab(3);
				break;
			case 4:
				selPosCountry = msg.arg1;
				updateTab(4);
				break;
			case 5:
				selPosGear = msg.arg1;
				updateTab(5);
				break;
			case 6:
				selPosFramework = msg.arg1;
				updateTab(6);
				break;
			case 7:
				selPosFuel = msg.arg1;
				updateTab(7);
				break;
			case 8:
				selPosFamily = msg.arg1;
				updateTab(8);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * "0" or an empty string means no brand filter; updateTab then sends "0" as carbrand_id.
	 */
	String brand_id = "0";

	/**
	 * Rebuilds the whole request and all eight labels from the stored positions, whichever tab
	 * changed, so one selection never leaves other fields stale.
	 */
	void updateTab(int tabNo) {

		// Without a brand, the label becomes 不限 and selPosFamily is reset to 0 as well.
		if ("".equals(brand_id) || "0".equals(brand_id)) {
			selNameBrand = "不限";
			request.carbrand_id = "0";
			selPosFamily = 0;
		} else {
			request.carbrand_id = brand_id;
		}

		// Capacity and price positions index their list directly. Position 0, or any position at
		// or past the end, means no limit and sends "0" for both bounds. Example: with 5 capacity
		// entries and selPosCap 2, the label and both bounds come from capacity_list.get(2).
		if (selPosCap == 0 || selPosCap >= searchModel.capacity_list.size()) {
			selNameCap = "不限";
			request.displace1 = "0";
			request.displace2 = "0";
		} else {
			selNameCap = searchModel.capacity_list.get(selPosCap).infoval_detail;
			request.displace1 = searchModel.capacity_list.get(selPosCap).infoval_value;
			request.displace2 = searchModel.capacity_list.get(selPosCap).infoval_value1;
		}
		if (selPosPrice == 0 || selPosPrice >= searchModel.price_list.size()) {
			selNamePrice = "不限";
			request.price1 = "0";
			request.price2 = "0";
		} else {

			selNamePrice = searchModel.price_list.get(selPosPrice).infoval_detail;
			request.price1 = searchModel.price_list.get(selPosPrice).infoval_value;
			request.price2 = searchModel.price_list.get(selPosPrice).infoval_value1;
		}
		// Kind, country, gearbox, framework and fuel use a one-based position. 0 means no limit
		// and sends an empty string, and k picks element k-1, so a position equal to the list size
		// is still valid. Example: with 4 kinds, clicking row 3 gives arg1 2, which picks
		// kind_list.get(1); its infoval_value is both the label and request.kind.
		if (selPosKind == 0 || selPosKind > searchModel.kind_list.size()) {
			selNameKind = "不限";
			request.kind = "";
		} else {
			selNameKind = searchModel.kind_list.get(selPosKind - 1).infoval_value;
			request.kind = selNameKind;
		}
		if (selPosCountry == 0
				|| selPosCountry > searchModel.country_list.size()) {
			selNameCountry = "不限";
			request.country = "";
		} else {
			selNameCountry = searchModel.country_list.get(selPosCountry - 1).infoval_value;
			request.country = selNameCountry;
		}
		if (selPosGear == 0 || selPosGear > searchModel.gearbox_list.size()) {
			selNameGear = "不限";
			request.gearbox = "";
		} else {
			selNameGear = searchModel.gearbox_list.get(selPosGear - 1).infoval_value;
			request.gearbox = selNameGear;
		}
		if (selPosFramework == 0
				|| selPosFramework > searchModel.framework_list.size()) {
			selNameFramework = "不限";
			request.framework = "";
		} else {
			selNameFramework = searchModel.framework_list
					.get(selPosFramework - 1).infoval_value;
			request.framework = selNameFramework;
		}
		if (selPosFuel == 0 || selPosFuel > searchModel.fuel_list.size()) {
			selNameFuel = "不限";
			request.fuel = "";
		} else {
			selNameFuel = searchModel.fuel_list.get(selPosFuel - 1).infoval_value;
			request.fuel = selNameFuel;
		}

		// The labels are written only after every request field has been computed.
		text_brand.setText(selNameBrand);
		text_cap.setText(selNameCap);
		text_price.setText(selNamePrice);
		text_kind.setText(selNameKind);
		text_country.setText(selNameCountry);
		text_gearbox.setText(selNameGear);
		text_framework.setText(selNameFramework);
		text_fuel.setText(selNameFuel);

		// Picking a value ends the selection. Clearing bManual lets the next slide finish close
		// the panel again.
		if (mainPanel.isOpen()) {
			mainPanel.setOpen(false, false);
		}
		bManual = false;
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
		case R.id.layout_brand:
			clickTab(0);
			break;
		case R.id.layout_cap:
			clickTab(1);
			break;
		case R.id.layout_price:
			clickTab(2);
			break;
		case R.id.layout_kind:
			clickTab(3);
			break;
		case R.id.layout_country:
			clickTab(4);
			break;
		case R.id.layout_gearbox:
			clickTab(5);
			break;
		case R.id.layout_framework:
			clickTab(6);
			break;
		case R.id.layout_fuel:
			clickTab(7);
			break;
		case R.id.tab_bg: {
			// Tapping the shaded background closes the panel without changing any selection.
			mainPanel.setOpen(false, true);
			break;
		}
		case R.id.layout_button_search: {
			Intent intent = new Intent(this, A03_SearchCarInfoActivity.class);
			try {
				// The request is passed as a JSON string. If serialization throws, no search
				// screen is started. Code 100 is matched in onActivityResult.
				intent.putExtra("request", request.toJson().toString());
				startActivityForResult(intent, 100);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Each adapter is created on the first visit to its tab and kept afterwards. Tabs 3 to 7 share
	 * one adapter type, but each instance is bound to its own list.
	 */
	A03_BrandAdapter listAdapter0;
	A10_SelCapacityAdapter listAdapter1;
	A10_SelPriceAdapter listAdapter2;
	A10_SelGearboxAdapter listAdapter3;
	A10_SelGearboxAdapter listAdapter4;
	A10_SelGearboxAdapter listAdapter5;
	A10_SelGearboxAdapter listAdapter6;
	A10_SelGearboxAdapter listAdapter7;

	/**
	 * Records the tab, starts any fetch it needs, shows that tab's list and opens the panel.
	 */
	private void clickTab(int tabNo) {
		nCurrentTab = tabNo;
		if (tabNo == 0) {
			// The brand list is requested on every brand tab click. updateList shows whatever
			// brand_list already holds, and the response calls updateList again.
			brandModel.getBrandList();
		} else if (tabNo == 3 || tabNo == 4 || tabNo == 5 || tabNo == 6
				|| tabNo == 7) {
			// Only gearbox_list is checked, so once it holds entries no fetch is started for any
			// of tabs 3 to 7. Tabs 1 and 2 start no fetch here.
			if (searchModel.gearbox_list.size() == 0) {
				searchModel.getGearboxList();
			}
		}

		updateList();

		if (mainPanel.isOpen() == false) {
			mainPanel.setOpen(true, false);
		}

		// bManual stays true only when scrollOrigin() returns nonzero. In that case the next
		// onSildingFinish clears it instead of closing the panel.
		bManual = true;

		if (mSildingFinishLayout.scrollOrigin() == 0) {
			bManual = false;
		}

	}

	/**
	 * Selects which list updateList fills and which list OnMessageResponse refreshes.
	 */
	int nCurrentTab = 0;
	int selPosBrand = 0;
	String selNameBrand = "全部品牌";

	/**
	 * The positions come from m_handler. The 不限 labels are defaults that updateTab overwrites.
	 */
	int selPosCap = 0;
	String selNameCap = "不限";
	int selPosPrice = 0;
	String selNamePrice = "不限";
	int selPosKind = 0;
	String selNameKind = "不限";
	int selPosCountry = 0;
	String selNameCountry = "不限";
	int selPosGear = 0;
	String selNameGear = "不限";
	int selPosFramework = 0;
	String selNameFramework = "不限";
	int selPosFuel = 0;
	String selNameFuel = "不限";
	int selPosFamily = 0;
	String selNameFamily = "品牌";

	boolean bManual = false;

	/**
	 * Shows the list for nCurrentTab and binds it to that tab's adapter. Brand has its own pinned
	 * list, while tabs 1 to 7 share list_select. Because of that, the adapter and click listener
	 * are swapped on every call; otherwise clicks would be reported with the previous tab's
	 * number.
	 */
	void updateList() {

		if (nCurrentTab == 0) {
			// The touch view follows the visible list, so slides are tracked on the list the user
			// sees.
			mSildingFinishLayout.setTouchView(list_brand);
			list_brand.setVisibility(View.VISIBLE);
			list_select.setVisibility(View.INVISIBLE);
		} else {
			mSildingFinishLayout.setTouchView(list_select);
			list_brand.setVisibility(View.INVISIBLE);
			list_select.setVisibility(View.VISIBLE);
		}

		if (nCurrentTab == 0) {
			// With no brands yet it returns after switching visibility, leaving the list empty
			// until a response calls updateList again.
			if (brandModel.data.brand_list.size() < 1) {
				return;
			}
			// The adapter holds the brand_list object itself, so later refreshes depend on that
			// same list being filled before notifyDataSetChanged.
			if (listAdapter0 == null) {
				listAdapter0 = new A03_BrandAdapter(this,
						brandModel.data.brand_list);
				listAdapter0.headtype = 1;
				listAdapter0.parentHandler = m_handler;
				list_brand.setAdapter(listAdapter0);
				list_brand.setFastScrollEnabled(true);
			}

			// Reattaches the adapter if the list holds a different one; otherwise it only redraws
			// with the current data.
			if (list_brand.getAdapter() != listAdapter0) {
				list_brand.setAdapter(listAdapter0);
			} else {
				listAdapter0.notifyDataSetChanged();
			}

			list_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("position=", position + "");
					// Brand rows use the click position itself as the adapter index, unlike the
					// list_select tabs, which subtract one. Position 0 is ignored.
					if (position > 0 && position <= listAdapter0.getCount()) {
						PinnedItem itemData = (PinnedItem) listAdapter0
								.getItem(position);
						// type 1 marks a section header row
						if (itemData.type != 1) {
							BRAND data = brandModel.data.brand_list
									.get(itemData.dataPosition);

							Message msg = new Message();
							msg.what = 0;
							msg.obj = data;
							m_handler.sendMessage(msg);
						}
					}
				}
			});
		} else if (nCurrentTab == 1) {
			if (listAdapter1 == null) {
				listAdapter1 = new A10_SelCapacityAdapter(this,
						searchModel.capacity_list);
				// selPos is copied on every call, here and below, so the highlighted row follows
				// the current choice even after the adapter is created.
				listAdapter1.selPos = selPosCap;
				listAdapter1.parentHandler = m_handler;
				list_select.setAdapter(listAdapter1);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter1.selPos = selPosCap;

			if (list_select.getAdapter() != listAdapter1) {
				list_select.setAdapter(listAdapter1);
			} else {
				listAdapter1.notifyDataSetChanged();
			}

			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("position=", position + "");
					// Accepts rows 1 to size, giving arg1 from 0 to size-1, which is a direct
					// index into capacity_list. updateTab treats 0 as no limit.
					if (position > 0
							&& position <= searchModel.capacity_list.size()) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}
			});
		} else if (nCurrentTab == 2) {
			if (listAdapter2 == null) {
				listAdapter2 = new A10_SelPriceAdapter(this,
						searchModel.price_list);
				listAdapter2.selPos = selPosPrice;
				listAdapter2.parentHandler = m_handler;
				list_select.setAdapter(listAdapter2);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter2.selPos = selPosPrice;
			if (list_select.getAdapter() != listAdapter2) {
				list_select.setAdapter(listAdapter2);
			} else {
				listAdapter2.notifyDataSetChanged();
			}

			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("position=", position + "");
					// Same direct mapping as capacity: row p becomes price_list index p-1.
					if (position > 0
							&& position <= searchModel.price_list.size()) {
						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}
			});
		} else if (nCurrentTab == 3) {
			if (listAdapter3 == null) {
				listAdapter3 = new A10_SelGearboxAdapter(this,
						searchModel.kind_list);
				listAdapter3.selPos = selPosKind;
				listAdapter3.parentHandler = m_handler;
				list_select.setAdapter(listAdapter3);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter3.selPos = selPosKind;

			if (list_select.getAdapter() != listAdapter3) {
				list_select.setAdapter(listAdapter3);
			} else {
				listAdapter3.notifyDataSetChanged();
			}

			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("position=", position + "");
					// Accepts rows up to size+1, giving arg1 from 0 to size, the one-based form
					// updateTab expects. Row 1 gives 0, meaning no limit. Row 2 gives 1, meaning
					// kind_list.get(0).
					if (position > 0
							&& position <= searchModel.kind_list.size() + 1) {
						Message msg = new Message();
						msg.what = 3;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}
			});
		} else if (nCurrentTab == 4) {
			if (listAdapter4 == null) {
				listAdapter4 = new A10_SelGearboxAdapter(this,
						searchModel.country_list);
				listAdapter4.selPos = selPosCountry;
				listAdapter4.parentHandler = m_handler;
				list_select.setAdapter(listAdapter4);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter4.selPos = selPosCountry;

			if (list_select.getAdapter() != listAdapter4) {
				list_select.setAdapter(listAdapter4);
			} else {
				listAdapter4.notifyDataSetChanged();
			}

			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("position=", position + "");
					// Same one-based mapping as kind, applied to country_list.
					if (position > 0
							&& position <= searchModel.country_list.size() + 1) {
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}
			});
		} else if (nCurrentTab == 5) {
			if (listAdapter5 == null) {
				listAdapter5 = new A10_SelGearboxAdapter(this,
						searchModel.gearbox_list);
				listAdapter5.selPos = selPosGear;
				listAdapter5.parentHandler = m_handler;
				list_select.setAdapter(listAdapter5);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter5.selPos = selPosGear;

			if (list_select.getAdapter() != listAdapter5) {
				list_select.setAdapter(listAdapter5);
			} else {
				listAdapter5.notifyDataSetChanged();
			}

			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("position=", position + "");
					// Same one-based mapping as kind, applied to gearbox_list.
					if (position > 0
							&& position <= searchModel.gearbox_list.size() + 1) {
						Message msg = new Message();
						msg.what = 5;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}
			});
		} else if (nCurrentTab == 6) {
			if (listAdapter6 == null) {
				listAdapter6 = new A10_SelGearboxAdapter(this,
						searchModel.framework_list);
				listAdapter6.selPos = selPosFramework;
				listAdapter6.parentHandler = m_handler;
				list_select.setAdapter(listAdapter6);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter6.selPos = selPosFramework;

			if (list_select.getAdapter() != listAdapter6) {
				list_select.setAdapter(listAdapter6);
			} else {
				listAdapter6.notifyDataSetChanged();
			}

			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("position=", position + "");
					// Same one-based mapping as kind, applied to framework_list.
					if (position > 0
							&& position <= searchModel.framework_list.size() + 1) {
						Message msg = new Message();
						msg.what = 6;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}
			});
		} else if (nCurrentTab == 7) {
			if (listAdapter7 == null) {
				listAdapter7 = new A10_SelGearboxAdapter(this,
						searchModel.fuel_list);
				listAdapter7.selPos = selPosFuel;
				listAdapter7.parentHandler = m_handler;
				list_select.setAdapter(listAdapter7);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter7.selPos = selPosFuel;

			if (list_select.getAdapter() != listAdapter7) {
				list_select.setAdapter(listAdapter7);
			} else {
				listAdapter7.notifyDataSetChanged();
			}

			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("position=", position + "");
					// Same one-based mapping as kind, applied to fuel_list.
					if (position > 0
							&& position <= searchModel.fuel_list.size() + 1) {
						Message msg = new Message();
						msg.what = 7;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}
			});
		}

	}

	boolean isLoadedOption = false;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Any of the three url suffixes refreshes the list of the current tab, even if the request
	 * came from a different tab. Other urls are ignored, and the data is read from the models
	 * rather than from jo.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (url.endsWith("/search/attribute_list")) {
			updateList();
		} else if (url.endsWith("/car/brand_list")) {
			updateList();
		} else if (url.endsWith("/search/family_list")) {
			updateList();
		}

	}

	/**
	 * Reacts only to request code 100 with non-null data, whatever the result code. It reports
	 * success to this screen's own caller with RESULT_OK and finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100 && data != null) {
			Intent intent = new Intent();
			intent.putExtra("success", true);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}
}
