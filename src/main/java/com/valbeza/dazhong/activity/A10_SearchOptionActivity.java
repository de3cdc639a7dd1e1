/*
 * Lets the user build a used-car search from filter tabs (brand, displacement, price, series,
 * country, gearbox, body, fuel) and then opens the result screen. Tapping a tab calls clickTab,
 * which may start a model request and then calls updateList to show the matching list in a sliding
 * panel. The model callback OnMessageResponse calls updateList again once data arrives. A row tap
 * posts a message to m_handler, whose case stores the chosen index and calls updateTab. updateTab
 * writes the filters into the shared oldcarListRequest and refreshes the tab labels; the search
 * button serializes that request into the next activity.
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
import com.valbeza.dazhong.adapter.A10_SelFamilyAdapter;
import com.valbeza.dazhong.adapter.A10_SelGearboxAdapter;
import com.valbeza.dazhong.adapter.A10_SelPriceAdapter;
import com.valbeza.dazhong.api.data.BRAND;
import com.valbeza.dazhong.api.model.BrandListModel;
import com.valbeza.dazhong.api.model.SearchModel;
import com.valbeza.dazhong.api.oldcarListRequest;
import com.valbeza.dazhong.api.oldcarQuestRequest;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.PinnedItem;
import com.valbeza.dazhong.view.PinnedSectionListView;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class A10_SearchOptionActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	View button_back;
	View button_home;
	View layout_button_search;
	View layout_brand;
	View layout_cap;
	View layout_price;
	View layout_family;
	View layout_country;
	View layout_gearbox;
	View layout_framework;
	View layout_fuel;

	TextView text_title;
	TextView text_brand;
	TextView text_cap;
	TextView text_price;
	TextView text_family;
	TextView text_country;
	TextView text_gearbox;
	TextView text_framework;
	TextView text_fuel;
	
	View null_pager;
	XListView list_oldcar;
	PanelListView list_select;
	PinnedSectionListView list_brand;
	SildingFinishLayout mSildingFinishLayout;

	Panel mainPanel;
	View tab_bg;

	/**
	 * Filter state sent to the result screen; updateTab fills it and the search button serializes
	 * it.
	 */
	oldcarListRequest request;
	/**
	 * Only set when the launching intent carries a non-empty "request" extra; it is forwarded
	 * unchanged as "request1".
	 */
	oldcarQuestRequest request1;

	SearchModel searchModel;
	BrandListModel brandModel;

	A03_BrandAdapter listAdapter0;
	A10_SelCapacityAdapter listAdapter1;
	A10_SelPriceAdapter listAdapter2;
	A10_SelFamilyAdapter listAdapter3;
	A10_SelGearboxAdapter listAdapter4;
	A10_SelGearboxAdapter listAdapter5;
	A10_SelGearboxAdapter listAdapter6;
	A10_SelGearboxAdapter listAdapter7;
	
	/**
	 * Read from the "type" intent extra in onCreate, so it is null when the extra is absent;
	 * passed on to the result screen as is.
	 */
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a10_search);
		// The "request" extra arriving here is forwarded on as "request1", separate from this
		// screen's own filter request.
		type = getIntent().getStringExtra("type");
		String req = getIntent().getStringExtra("request");
		if(req!=null && req.length() > 0){
			try {
				// request1 is assigned before parsing, so if the JSON is malformed it stays
				// non-null but empty and is still forwarded by the search button.
				request1=new oldcarQuestRequest();
				request1.fromJson(new JSONObject(req));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		initControls();
		request = new oldcarListRequest();
		// The models must exist before any tab click, because updateTab and updateList read their
		// lists directly; both report back through OnMessageResponse.
		searchModel = new SearchModel(this);
		searchModel.addResponseListener(this);

		brandModel = new BrandListModel(this);
		brandModel.addResponseListener(this);
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		layout_button_search = findViewById(R.id.layout_button_search);
		layout_button_search.setOnClickListener(this);

		layout_brand = findViewById(R.id.layout_brand);
		layout_brand.setOnClickListener(this);
		layout_cap = findViewById(R.id.layout_cap);
		layout_cap.setOnClickListener(this);
		layout_price = findViewById(R.id.layout_price);
		layout_price.setOnClickListener(this);
		layout_family = findViewById(R.id.layout_family);
		layout_family.setOnClickListener(this);
		layout_country = findViewById(R.id.layout_country);
		layout_country.setOnClickListener(this);
		layout_gearbox = findViewById(R.id.layout_gearbox);
		layout_gearbox.setOnClickListener(this);
		layout_framework = findViewById(R.id.layout_framework);
		layout_framework.setOnClickListener(this);
		layout_fuel = findViewById(R.id.layout_fuel);
		layout_fuel.setOnClickListener(this);

		text_brand = (TextView) findViewById(R.id.text_brand);
		text_cap = (TextView) findViewById(R.id.text_cap);
		text_price = (TextView) findViewById(R.id.text_price);
		text_family = (TextView) findViewById(R.id.text_family);
		text_country = (TextView) findViewById(R.id.text_country);
		text_gearbox = (TextView) findViewById(R.id.text_gearbox);
		text_framework = (TextView) findViewById(R.id.text_framework);
		text_fuel = (TextView) findViewById(R.id.text_fuel);

		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);

		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_brand = (PinnedSectionListView) findViewById(R.id.list_brand);
		list_select = (PanelListView) findViewById(R.id.list_select);
		// Hands the panel content to the list, presumably so its touch handling can see the panel
		// it sits in.
		list_select.parentView = mainPanel.getContent();
		mainPanel.setOnPanelListener(new Panel.OnPanelListener() {
			public void onPanelClosed(Panel panel) {
			}

			public void onPanelOpened(Panel panel) {
			}
		});

		mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.panelContent);
		// 设置滑动监听
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
		// The brand tab switches this to list_brand in updateList, so the touch view always
		// follows whichever list is visible.
		mSildingFinishLayout.setTouchView(list_select);
	}

	/**
	 * Closes the panel when a slide gesture finishes, unless bManual is set. The first
	 * slide-finish after a tab click is skipped because clickTab sets bManual, and the flag is
	 * then cleared so the next one closes the panel.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {
		@Override
		public void onSildingFinish() {
			if (mainPanel.isOpen() && !bManual)
				mainPanel.setOpen(false, false);
			bManual = false;
		}
	};

	/**
	 * The message code is the tab number. For case 0 obj holds the chosen BRAND; for the other
	 * cases arg1 holds the selected row index. The adapters also receive this handler as
	 * parentHandler, so they can post the same messages.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BRAND item;
			switch (msg.what) {
			case 0:
				item = ((BRAND) (msg.obj));
				selNameBrand = item.carbrand_name;
				brand_id = item.carbrand_id;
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
				selPosFamily = msg.arg1;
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
				selPosKind = msg.arg1;
				updateTab(8);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The value "0" (or an empty string) means no brand filter; clickTab refuses to open the
	 * series tab in that state.
	 */
	String brand_id = "0";
	/**
	 * True between a tab click that opened the panel and the next slide-finish callback, which
	 * then leaves the panel open.
	 */
	boolean bManual = false;
	int nCurrentTab = 0;
	/**
	 * For capacity and price, index 0 is row 0 of the model list and means no filter. For series
	 * and gearbox, index 0 is an extra row that is not in the list, so row n maps to list entry
	 * n-1.
	 */
	int selPosBrand = 0, selPosCap = 0, selPosPrice = 0, selPosFamily = 0, selPosCountry = 0, selPosGear = 0, selPosFramework = 0, selPosFuel = 0, selPosKind = 0;
	String selNameBrand = "全部品牌", selNameCap = "不限", selNamePrice = "不限", selNameFamily = "品牌", selNameCountry = "不限", selNameGear = "不限", selNameFramework = "不限", selNameFuel = "不限", selNameKind = "不限";

	/**
	 * Every call re-derives all of the capacity, price, series and gearbox filters, not only
	 * tabNo's, from the stored indexes. An index that is zero or past the end of its list falls
	 * back to "不限" and a neutral request value. Country, body and fuel only show their stored
	 * label here.
	 */
	void updateTab(int tabNo) {

		// A brand change resets the series index. With brand_id "12" and selPosFamily 3, the
		// request gets carbrand_id "12" and the series below falls back to "不限" with family_id
		// "0".
		if(tabNo==0){
			if("".equals(brand_id) || "0".equals(brand_id)){
				selNameBrand = "不限";
				request.carbrand_id = "0";
			} else {
				request.carbrand_id = brand_id;
			}
			selPosFamily = 0;
		}
		// Uses >= because capacity rows index the list directly. With a 5-entry list, selPosCap 5
		// falls back, while 4 takes entry 4's detail text and its two range values.
		if (selPosCap==0 || selPosCap >= searchModel.capacity_list.size()) {
			selNameCap = "不限";
			request.displace1 = "0";
			request.displace2 = "0";
		} else {
			selNameCap = searchModel.capacity_list.get(selPosCap).infoval_detail;
			request.displace1 = searchModel.capacity_list.get(selPosCap).infoval_value;
			request.displace2 = searchModel.capacity_list.get(selPosCap).infoval_value1;
		}

		if (selPosPrice==0 || selPosPrice >= searchModel.price_list.size()) {
			selNamePrice = "不限";
			request.price1 = "0";
			request.price2 = "0";
		} else {
			selNamePrice = searchModel.price_list.get(selPosPrice).infoval_detail;
			request.price1 = searchModel.price_list.get(selPosPrice).infoval_value;
			request.price2 = searchModel.price_list.get(selPosPrice).infoval_value1;
		}

		// Uses > because of the one-row offset. With 3 families, selPosFamily 3 reads entry 2, and
		// 4 falls back to "不限".
		if (selPosFamily==0 || selPosFamily > searchModel.family_list.size()) {
			selNameFamily = "不限";
			request.family_id = "0";
		} else {
			selNameFamily = searchModel.family_list.get(selPosFamily - 1).family_name;
			request.family_id = searchModel.family_list.get(selPosFamily - 1).family_id;
		}

		if (selPosGear==0 || selPosGear > searchModel.gearbox_list.size()) {
			selNameGear = "不限";
			request.gearbox = "";
		} else {
			// The gearbox value is both the displayed label and the request filter. "不限" maps to
			// an empty string here, unlike the "0" used by the other filters.
			selNameGear = searchModel.gearbox_list.get(selPosGear - 1).infoval_value;
			request.gearbox = selNameGear;
		}

		text_brand.setText(selNameBrand);
		text_cap.setText(selNameCap);
		text_price.setText(selNamePrice);
		text_family.setText(selNameFamily);
		text_country.setText(selNameCountry);
		text_gearbox.setText(selNameGear);
		text_framework.setText(selNameFramework);
		text_fuel.setText(selNameFuel);

		// Choosing a row closes the panel without animation; bManual is cleared so the next
		// slide-finish is handled normally.
		if (mainPanel.isOpen())
			mainPanel.setOpen(false, false);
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
		case R.id.tab_bg:
			mainPanel.setOpen(false, true);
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
		// Request code 100 ties this launch to onActivityResult, which closes this screen too when
		// the result screen returns data.
		case R.id.layout_button_search:
			Intent intent = new Intent(this, A10_SearchCarInfoActivity.class);
			try {
				intent.putExtra("request", request.toJson().toString());
				if(request1!=null){
					intent.putExtra("request1", request1.toJson().toString());
				}
				intent.putExtra("type", type);
				startActivityForResult(intent, 100);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.layout_family:
			clickTab(3);
			break;
		}
	}

	/**
	 * nCurrentTab must be set before updateList, which picks the list and adapter from it. Data
	 * requests here are asynchronous, so updateList first shows whatever is already loaded and
	 * runs again when OnMessageResponse fires.
	 */
	private void clickTab(int tabNo) {
		nCurrentTab = tabNo;
		switch(tabNo){
		case 0:
			// The brand list is fetched again on every click of this tab, with no cache check.
			brandModel.getBrandList();
			break;
		case 3:
			// The series list depends on the brand, so the tab is blocked with a message until a
			// non-zero brand id is set in the request.
			if( request.carbrand_id == null || "".equals(request.carbrand_id) || "0".equals(request.carbrand_id)){
				errorMsg("首先选择品牌~");
				return;
			}
			// Clears and refetches when the series list is empty or was loaded for another brand.
			// For example, series loaded for brand "7" are discarded after switching to brand
			// "12".
			if(searchModel.family_list.size()==0 || !searchModel.brandID.equals(request.carbrand_id)){
				searchModel.family_list.clear();
				searchModel.getFamilyList(request.carbrand_id);
			}
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// Tabs 4 to 8 only trigger the attribute request when the gearbox list is empty, so
			// the gearbox list's size decides whether the country, body and fuel tabs fetch data.
			if(searchModel.gearbox_list.size()==0){
				searchModel.getGearboxList();
			}
			break;
		}
		updateList();
		if (!mainPanel.isOpen())
			mainPanel.setOpen(true, false);
		bManual = true;
		// When scrollOrigin() returns 0, bManual is dropped right away so the next slide-finish
		// can close the panel.
		if(mSildingFinishLayout.scrollOrigin()==0)
			bManual = false;
	}

	/**
	 * Shows the list for nCurrentTab and binds its adapter. Adapters are built lazily on first use
	 * with the model's list, then reused. Each call re-syncs the adapter's selPos with the stored
	 * index and either reattaches it or calls notifyDataSetChanged.
	 */
	void updateList() {
		if (nCurrentTab == 0) {
			mSildingFinishLayout.setTouchView(list_brand);
			list_brand.setVisibility(View.VISIBLE);
			list_select.setVisibility(View.INVISIBLE);
		} else {
			mSildingFinishLayout.setTouchView(list_select);
			list_brand.setVisibility(View.INVISIBLE);
			list_select.setVisibility(View.VISIBLE);
		}

		if (nCurrentTab == 0) {
			// The brand adapter is not built until at least one brand has loaded, so an early
			// click shows an empty list until the brand_list response calls this again.
			if (brandModel.data.brand_list.size() >= 1) {
				if (listAdapter0 == null) {
					listAdapter0 = new A03_BrandAdapter(this, brandModel.data.brand_list);
					listAdapter0.headtype = 1;
					listAdapter0.parentHandler = m_handler;
					list_brand.setAdapter(listAdapter0);
					list_brand.setFastScrollEnabled(true);
				}
				// Tabs 1 to 7 share list_select, so an adapter created earlier may no longer be
				// attached; it is reattached rather than only notified.
				if (list_brand.getAdapter() != listAdapter0)
					list_brand.setAdapter(listAdapter0);
				else
					listAdapter0.notifyDataSetChanged();
				list_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						Log.e("position=", position + "");
						// Position 0 is ignored. Rows of type 1 are skipped, and other rows map
						// through dataPosition back to an index in brand_list.
						if (position > 0 && position <= listAdapter0.getCount()) {
							PinnedItem item = (PinnedItem) listAdapter0.getItem(position);
							if (item.type != 1) {
								BRAND brand = brandModel.data.brand_list.get(item.dataPosition);
								Message message = new Message();
								message.what = 0;
								message.obj = brand;
								m_handler.sendMessage(message);
							}
						}
					}
				});
			}
		} else if (nCurrentTab == 1) {
			if (listAdapter1 == null) {
				listAdapter1 = new A10_SelCapacityAdapter(this, searchModel.capacity_list);
				listAdapter1.selPos = selPosCap;
				listAdapter1.parentHandler = m_handler;
				list_select.setAdapter(listAdapter1);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter1.selPos = selPosCap;
			if (list_select.getAdapter() != listAdapter1)
				list_select.setAdapter(listAdapter1);
			else
				listAdapter1.notifyDataSetChanged();
			// The item listener is replaced on every call because list_select is shared across
			// tabs 1 to 7, and it must post the current tab's message code.
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0 && position <= searchModel.capacity_list.size()) {
						Message message = new Message();
						message.what = 1;
						// The one-step shift is stored as is. Tapping position 3 stores selPosCap
						// 2, which updateTab reads as capacity_list entry 2.
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 2) {
			if (listAdapter2 == null) {
				listAdapter2 = new A10_SelPriceAdapter(this, searchModel.price_list);
				listAdapter2.selPos = selPosPrice;
				listAdapter2.parentHandler = m_handler;
				list_select.setAdapter(listAdapter2);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter2.selPos = selPosPrice;
			if (list_select.getAdapter() != listAdapter2)
				list_select.setAdapter(listAdapter2);
			else
				listAdapter2.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0 && position <= searchModel.price_list.size()) {
						Message message = new Message();
						message.what = 2;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 3) {
			if (listAdapter3 == null) {
				listAdapter3 = new A10_SelFamilyAdapter(this, searchModel.family_list);
				listAdapter3.selPos = selPosFamily;
				listAdapter3.parentHandler = m_handler;
				list_select.setAdapter(listAdapter3);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter3.selPos = selPosFamily;
			if (list_select.getAdapter() != listAdapter3)
				list_select.setAdapter(listAdapter3);
			else
				listAdapter3.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", position + "");
					// The bound is size + 1 because of the extra row at index 0. Position 1 stores
					// 0, meaning "不限"; position size + 1 stores size, the last entry.
					if (position > 0 && position <= searchModel.family_list.size() + 1) {
						Message message = new Message();
						message.what = 3;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 4) {
			if (listAdapter4 == null) {
				// The country tab reuses the gearbox adapter type but is given country_list. The
				// body and fuel tabs below do the same with their own lists.
				listAdapter4 = new A10_SelGearboxAdapter(this, searchModel.country_list);
				listAdapter4.selPos = selPosCountry;
				listAdapter4.parentHandler = m_handler;
				list_select.setAdapter(listAdapter4);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter4.selPos = selPosCountry;
			if (list_select.getAdapter() != listAdapter4)
				list_select.setAdapter(listAdapter4);
			else
				listAdapter4.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0 && position <= searchModel.country_list.size() + 1) {
						Message message = new Message();
						message.what = 4;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 5) {
			if (listAdapter5 == null) {
				listAdapter5 = new A10_SelGearboxAdapter(this, searchModel.gearbox_list);
				listAdapter5.selPos = selPosGear;
				listAdapter5.parentHandler = m_handler;
				list_select.setAdapter(listAdapter5);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter5.selPos = selPosGear;
			if (list_select.getAdapter() != listAdapter5)
				list_select.setAdapter(listAdapter5);
			else
				listAdapter5.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0 && position <= searchModel.gearbox_list.size() + 1) {
						Message message = new Message();
						message.what = 5;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 6) {
			if (listAdapter6 == null) {
				listAdapter6 = new A10_SelGearboxAdapter(this, searchModel.framework_list);
				listAdapter6.selPos = selPosFramework;
				listAdapter6.parentHandler = m_handler;
				list_select.setAdapter(listAdapter6);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter6.selPos = selPosFramework;
			if (list_select.getAdapter() != listAdapter6)
				list_select.setAdapter(listAdapter6);
			else
				listAdapter6.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0 && position <= searchModel.framework_list.size() + 1) {
						Message message = new Message();
						message.what = 6;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 7) {
			if (listAdapter7 == null) {
				listAdapter7 = new A10_SelGearboxAdapter(this, searchModel.fuel_list);
				listAdapter7.selPos = selPosFuel;
				listAdapter7.parentHandler = m_handler;
				list_select.setAdapter(listAdapter7);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter7.selPos = selPosFuel;
			if (list_select.getAdapter() != listAdapter7)
				list_select.setAdapter(listAdapter7);
			else
				listAdapter7.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0 && position <= searchModel.fuel_list.size() + 1) {
						Message message = new Message();
						message.what = 7;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each of the three endpoints only re-renders the current tab's list; response data is read
	 * from the models, not from jo.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/search/attribute_list")) {
			updateList();
		} else if (url.endsWith("/car/brand_list")) {
			updateList();
		} else if (url.endsWith("/car/family_list")) {
			updateList();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data, whatever resultCode is, reports success to this screen's caller and
		// closes it. A back press with no data leaves this screen open.
		if (requestCode == 100) {
			if (data == null)
				return;
			Intent intent = new Intent();
			intent.putExtra("success", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
