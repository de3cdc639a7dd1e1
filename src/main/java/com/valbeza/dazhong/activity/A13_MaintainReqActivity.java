/*
 * Collects and submits a car service request whose kind comes from req_type in the JSON "request"
 * extra. That value decides the title, which form rows show, which model variant is built and how
 * the request is sent. A sliding panel hosts five selection tabs: brand, family, car model,
 * service items and manager. clickTab loads data and opens the panel, network callbacks reach
 * OnMessageResponse and redraw the list with updateList, and item taps go through m_handler to
 * updateTab or updatePrice, which write the choices into request. clickRequest then validates the
 * form and either posts the request or hands it to the bonus screen for types 1 and 2.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_BrandAdapter;
import com.valbeza.dazhong.adapter.A10_OldFamilyAdapter;
import com.valbeza.dazhong.adapter.A10_SelCarAdapter;
import com.valbeza.dazhong.adapter.A13_ManagerAdapter;
import com.valbeza.dazhong.adapter.A13_SelServiceAdapter;
import com.valbeza.dazhong.api.data.BRAND;
import com.valbeza.dazhong.api.data.MAINTAIN;
import com.valbeza.dazhong.api.data.MY_CAR;
import com.valbeza.dazhong.api.data.USER;
import com.valbeza.dazhong.api.maintainRequest;
import com.valbeza.dazhong.api.model.BrandListModel;
import com.valbeza.dazhong.api.model.MaintainModel;
import com.valbeza.dazhong.api.model.ManagerModel;
import com.valbeza.dazhong.api.model.MyCarModel;
import com.valbeza.dazhong.api.model.SearchModel;
import com.valbeza.dazhong.component.DateTimePickDialogUtil;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.PinnedItem;
import com.valbeza.dazhong.view.PinnedSectionListView;
import com.valbeza.dazhong.view.SildingFinishLayout;
import com.valbeza.dazhong.view.switchbutton.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own clicks and for every model's responses, so all views must exist before any
 * model reply arrives.
 */
public class A13_MaintainReqActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	View button_back;
	View button_home;
	View layout_close;

	View layout_carnum;
	View layout_brand;
	View layout_family;
	View layout_carinfo;
	View layout_service;
	View layout_shangmen;
	View layout_map;
	View layout_address;
	View layout_manager;
	View layout_date;

	TextView text_title;
	EditText edit_phone;
	EditText edit_name;
	EditText edit_comment;
	TextView text_sel_brand;
	TextView text_family;
	TextView text_carinfo;
	TextView text_service;
	TextView text_request;
	TextView text_baseprice;
	SwitchButton sb_shangmen;
	EditText edit_address;
	EditText edit_carnum;
	TextView text_manager;
	TextView text_value;
	View view_redline;
	TextView text_map;
	TextView text_date;
	View text_close;
	TextView text_admin_phone;
	View tab_bg;

	Panel mainPanel;
	PinnedSectionListView list_brand;
	PanelListView list_select;

	/**
	 * Request being built; the selection steps and clickRequest fill it in, and its req_type
	 * drives almost every branch below.
	 */
	maintainRequest request;
	MaintainModel maintainModel;
	BrandListModel brandModel;
	SearchModel searchModel;
	ManagerModel managerModel;
	/**
	 * Loads the user's saved car; its reply only fills the plate number field.
	 */
	MyCarModel reqModel;

	SildingFinishLayout mSildingFinishLayout;

	int BUFFER_TIME = 10 * 60 * 1000;
	String agency_phone = "";

	/**
	 * Selection indexes are one-based, with 0 meaning nothing chosen: index n refers to list entry
	 * n-1, as updateTab reads them.
	 */
	int selPosBrand = 0;
	String selNameBrand = "";
	int selPosFamily = 0;
	String selNameFamily = "";
	int selPosCarinfo = 0;
	String selNameCarinfo = "";
	int selPosGear = 0;
	String selNameGear = "";
	int selPosMng = 0;
	/**
	 * Manager label shown while no manager is picked; it pairs with req_manager "0".
	 */
	String selNameMng = "随机";
	int selPosColor = 0;
	String selNameColor = "";

	/**
	 * Back and close both come here, so an open panel is closed first and the screen only ends on
	 * a second call with the panel shut.
	 */
	@Override
	public void finish() {
		if (mainPanel.isOpen()) {
			mainPanel.setOpen(false, false);
		} else
			super.finish();
	}

	/**
	 * request must be parsed before initControls, because initControls reads req_type and
	 * req_maintain to set the title and row visibility.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a13_maintain_req);
		shared = getSharedPreferences("userInfo", 0);
		editor = shared.edit();
		request = new maintainRequest();
		try {
			// On bad JSON the error is only printed and request keeps its defaults, so req_type
			// then matches none of the numbered cases.
			request.fromJson(new JSONObject(getIntent()
					.getStringExtra("request")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Normalised to "" so the dial click can test it with equals and no null check.
		agency_phone = getIntent().getStringExtra("agency_phone");
		if (agency_phone == null)
			agency_phone = "";

		initControls();

		// Type 1 builds the model with 0, type 2 with 1, and every other type with 2.
		if (request.req_type == 1)
			maintainModel = new MaintainModel(this, 0);
		else if (request.req_type == 2)
			maintainModel = new MaintainModel(this, 1);
		else
			maintainModel = new MaintainModel(this, 2);
		// All five models report to OnMessageResponse, which tells them apart by URL suffix.
		maintainModel.addResponseListener(this);
		brandModel = new BrandListModel(this);
		brandModel.addResponseListener(this);
		searchModel = new SearchModel(this);
		searchModel.addResponseListener(this);
		managerModel = new ManagerModel(this);
		managerModel.addResponseListener(this);
		reqModel = new MyCarModel(this);
		reqModel.addResponseListener(this);
		// The reply is handled under "/user/my_carinfo" and only fills the plate field when a car
		// came back.
		reqModel.getMyCarinfo(0);
	}

	/**
	 * Binds views and sets each row's visibility from req_type; the panel and slide layout set up
	 * here are what clickTab and updateList later drive.
	 */
	private void initControls() {
		button_back = (ImageView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = (ImageView) findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		layout_close = findViewById(R.id.layout_close);

		text_title = (TextView) findViewById(R.id.text_title);
		// Type 6 picks its title from req_maintain "0", "1" or "2"; any other value leaves the
		// layout's title text.
		if (request.req_type == 1) {
			text_title.setText("常规保养");
		} else if (request.req_type == 2) {
			text_title.setText("内饰清洗");
		} else if (request.req_type == 3) {
			text_title.setText("4S店预约");
		} else if (request.req_type == 4) {
			text_title.setText("上门保养维修");
		} else if (request.req_type == 5) {
			text_title.setText("上门取送");
		} else if (request.req_type == 6) {
			if ("0".equals(request.req_maintain))
				text_title.setText("上门搭电");
			else if ("1".equals(request.req_maintain))
				text_title.setText("上门换胎");
			else if ("2".equals(request.req_maintain))
				text_title.setText("上门拖车");
		}

		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_phone.setText(AppUtils.getMyPhone(this));
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setText(AppUtils.getMyName(this));
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		edit_address = (EditText) findViewById(R.id.edit_address);

		text_sel_brand = (TextView) findViewById(R.id.text_sel_brand);
		text_sel_brand.setOnClickListener(this);

		text_family = (TextView) findViewById(R.id.text_family);
		text_family.setOnClickListener(this);

		text_carinfo = (TextView) findViewById(R.id.text_carinfo);
		text_carinfo.setOnClickListener(this);

		text_service = (TextView) findViewById(R.id.text_service);
		text_service.setOnClickListener(this);

		text_request = (TextView) findViewById(R.id.text_request);
		text_request.setOnClickListener(this);

		text_value = (TextView) findViewById(R.id.text_value);
		view_redline = findViewById(R.id.view_redline);
		text_baseprice = (TextView) findViewById(R.id.text_baseprice);

		text_manager = (TextView) findViewById(R.id.text_manager);
		text_manager.setOnClickListener(this);

		edit_carnum = (EditText) findViewById(R.id.edit_carnum);

		text_map = (TextView) findViewById(R.id.text_map);
		text_map.setOnClickListener(this);

		text_date = (TextView) findViewById(R.id.text_date);
		text_date.setOnClickListener(this);

		text_close = (TextView) findViewById(R.id.text_close);
		text_close.setOnClickListener(this);

		text_admin_phone = (TextView) findViewById(R.id.text_admin_phone);
		text_admin_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		text_admin_phone.setOnClickListener(this);

		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);

		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_brand = (PinnedSectionListView) findViewById(R.id.list_brand);
		list_select = (PanelListView) findViewById(R.id.list_select);
		// The slide layout and list use this content view to bound their touch handling inside the
		// panel.
		list_select.parentView = mainPanel.getContent();
		// Opening shows the tab_bg overlay, whose click closes the panel; closing restores the
		// close controls that tabs 2 and 4 may have changed.
		mainPanel.setOnPanelListener(new Panel.OnPanelListener() {
			@Override
			public void onPanelOpened(Panel panel) {
				tab_bg.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPanelClosed(Panel panel) {
				tab_bg.setVisibility(View.GONE);
				layout_close.setVisibility(View.GONE);
				text_close.setVisibility(View.VISIBLE);
				text_admin_phone.setVisibility(View.VISIBLE);
				// Closing the service tab recalculates the price, so checked items count even if
				// the user never tapped one.
				if (nCurrentTab == 2)
					updatePrice();
			}
		});

		// Sliding this layout finishes into slidingListener, which closes the panel; its touch
		// view is switched to whichever list is showing.
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
		mSildingFinishLayout.setTouchView(list_select);

		layout_carnum = findViewById(R.id.layout_carnum);

		layout_brand = findViewById(R.id.layout_brand);
		layout_family = findViewById(R.id.layout_family);
		layout_carinfo = findViewById(R.id.layout_carinfo);
		layout_service = findViewById(R.id.layout_service);
		layout_shangmen = findViewById(R.id.layout_shangmen);
		layout_map = findViewById(R.id.layout_map);
		layout_address = findViewById(R.id.layout_address);
		layout_manager = findViewById(R.id.layout_manager);
		layout_date = findViewById(R.id.layout_date);

		// Only the dealer booking type picks a manager, and it starts at "0", the same value
		// updateTab uses for the random choice.
		if (request.req_type == 3) {
			layout_manager.setVisibility(View.VISIBLE);
			request.req_manager = "0";
		} else {
			layout_manager.setVisibility(View.GONE);
		}

		// Brand and family rows are hidden for every type; types 1 and 3 only show the car model
		// row, whose tap opens the brand tab.
		if (request.req_type == 1 || request.req_type == 3) {
			layout_carinfo.setVisibility(View.VISIBLE);
			layout_brand.setVisibility(View.GONE);
			layout_family.setVisibility(View.GONE);
		} else {
			layout_brand.setVisibility(View.GONE);
			layout_family.setVisibility(View.GONE);
			layout_carinfo.setVisibility(View.GONE);
		}

		if (request.req_type == 1 || request.req_type == 2
				|| request.req_type == 3) {
			layout_service.setVisibility(View.VISIBLE);
		} else {
			layout_service.setVisibility(View.GONE);
		}

		if (request.req_type == 1 || request.req_type == 2) {
			text_value.setVisibility(View.VISIBLE);
		} else {
			text_value.setVisibility(View.INVISIBLE);
		}
		view_redline.setVisibility(View.INVISIBLE);
		text_baseprice.setVisibility(View.GONE);

		layout_carnum.setVisibility(View.VISIBLE);

		// Door-to-door types 4, 5 and 6 always need a map point and an address; types 1 and 2 show
		// them only while sb_shangmen is on.
		if (request.req_type == 4 || request.req_type == 6
				|| request.req_type == 5) {
			layout_map.setVisibility(View.VISIBLE);
			layout_address.setVisibility(View.VISIBLE);
		} else {
			layout_map.setVisibility(View.GONE);
			layout_address.setVisibility(View.GONE);
		}

		// Each toggle reruns saveSelState, which shows or hides the location rows and reprices
		// with or without the base fee.
		sb_shangmen = (SwitchButton) findViewById(R.id.sb_shangmen);
		sb_shangmen
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						saveSelState();
					}
				});

		// Starting unchecked keeps the location rows hidden until the user turns door service on.
		if (request.req_type == 2 || request.req_type == 1) {
			layout_shangmen.setVisibility(View.VISIBLE);
			sb_shangmen.setChecked(false);
		} else
			layout_shangmen.setVisibility(View.GONE);

		// Type 6 has no date row, matching clickRequest, which skips the time check and sends an
		// empty req_time for it.
		if (request.req_type == 6) {
			layout_date.setVisibility(View.GONE);
		}
	}

	/**
	 * Skips the close once after clickTab has just opened the panel with bManual set, then clears
	 * the flag so the next slide does close it.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {
		@Override
		public void onSildingFinish() {
			if (mainPanel.isOpen() && (!bManual))
				mainPanel.setOpen(false, false);
			bManual = false;
		}
	};

	/**
	 * Set by clickTab to stop the slide callback that follows a programmatic open from shutting
	 * the panel at once.
	 */
	boolean bManual = false;
	/**
	 * Picked map point and address from the position screen; a coordinate of 0 is read as "no
	 * location" by clickRequest.
	 */
	double x1 = 0;
	double y1 = 0;
	String addr1 = "";
	String openTime = "";

	/**
	 * Besides toggling the location rows it reprices, because updatePrice adds the base fee only
	 * while text_baseprice is visible and the switch is on.
	 */
	void saveSelState() {
		if (sb_shangmen.isChecked()) {
			layout_map.setVisibility(View.VISIBLE);
			layout_address.setVisibility(View.VISIBLE);
			if (request.req_type == 1 || request.req_type == 2)
				text_baseprice.setVisibility(View.VISIBLE);
		} else {
			layout_map.setVisibility(View.GONE);
			layout_address.setVisibility(View.GONE);
			text_baseprice.setVisibility(View.GONE);
		}
		updatePrice();
	}

	/**
	 * The brand, family and car model rows all open tab 0, so every car choice restarts from the
	 * brand list and chains forward through updateTab.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Panel first: when it is open, finish only closes it, yet the keyboard is still hidden
		// and the transition applied.
		case R.id.button_back:
			finish();
			CloseKeyBoard();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.text_date:
			selectDate();
			break;
		case R.id.text_close:
		case R.id.tab_bg:
			mainPanel.setOpen(false, true);
			break;
		case R.id.text_sel_brand:
			clickTab(0);
			break;
		case R.id.text_family:
			clickTab(0);
			break;
		case R.id.text_map:
			getPosition();
			break;
		case R.id.text_request:
			clickRequest();
			break;
		case R.id.text_carinfo:
			clickTab(0);
			break;
		case R.id.text_service:
			// For type 1 the service list depends on the chosen car model, since clickTab(2) loads
			// it by carinfo_id, so a model must be picked first.
			if ((request.req_type == 1)
					&& (request.carinfo_id == null || ""
							.equals(request.carinfo_id)))
				errorMsg("请选择您的车款");
			else
				clickTab(2);
			break;
		case R.id.text_manager:
			clickTab(3);
			break;
		// Opens the dialer prefilled with the agency number; with an empty number the tap does
		// nothing.
		case R.id.text_admin_phone: {
			if ("".equals(agency_phone)) {
			} else {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + agency_phone));
				this.startActivity(intent);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * A typed address replaces the last picked one, so the picker opens at the current point and
	 * text; the result returns under request code 1.
	 */
	private void getPosition() {
		String addr = edit_address.getText().toString();
		if (addr != null && (!"".equals(addr)))
			addr1 = addr;
		Intent intent = new Intent(this, B02_GetPositionActivity.class);
		intent.putExtra("x", x1);
		intent.putExtra("y", y1);
		intent.putExtra("addr", addr1);
		this.startActivityForResult(intent, 1);
	}

	/**
	 * Reads the chosen time from the date field, which the date dialog writes into.
	 */
	void refreshTime() {
		openTime = text_date.getText().toString();
		if (openTime.equals(""))
			openTime = "";
	}

	/**
	 * The dialog starts from the current field text and writes its result back into text_date.
	 */
	private void selectDate() {
		refreshTime();
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				this, openTime, 1);
		dateTimePicKDialog.dateTimePicKDialog(text_date);
	}

	/**
	 * Tab currently shown: 0 brand, 1 family, 2 services, 3 manager, 4 car model; updateList and
	 * the panel close listener branch on it.
	 */
	int nCurrentTab = 0;

	/**
	 * Loads the tab's data only when the cached result no longer fits, redraws the list, opens the
	 * panel and hides the keyboard; data arriving later redraws again through OnMessageResponse.
	 */
	private void clickTab(int tabNo) {
		nCurrentTab = tabNo;
		if (tabNo == 0) {
			brandModel.getBrandList();
		} else if (tabNo == 1) {
			// The family list is refetched only when it was loaded for another brand, and cleared
			// first so stale families are not shown meanwhile.
			if (!searchModel.brandID.equals(brand_id)) {
				searchModel.family_list.clear();
				searchModel.getFamilyList(brand_id);
			}
		} else if (tabNo == 4) {
			if (!searchModel.familyID.equals(family_id)) {
				searchModel.carinfo_list.clear();
				searchModel.getFamilyInfo(family_id);
			}
			if (request.req_type == 1) {
				text_admin_phone.setVisibility(View.VISIBLE);
				text_close.setVisibility(View.GONE);
				layout_close.setVisibility(View.VISIBLE);
			}
		} else if (tabNo == 2) {
			if (request.req_type == 1) {
				// Type 1 service items depend on the car model, so a changed carinfo_id or an
				// empty list reloads both the first-order price and the list; other types load
				// once.
				if ((!request.carinfo_id.equals(maintainModel.carinfo_id))
						|| maintainModel.maintain_list.size() == 0) {
					maintainModel.getFirstPrice(request.req_type);
					maintainModel.maintain_list.clear();
					maintainModel.getServiceList2(request.carinfo_id);
				}
			} else if (maintainModel.maintain_list.size() == 0) {
				maintainModel.getFirstPrice(request.req_type);
				maintainModel.getServiceList();
			}
			if (request.req_type == 1) {
				text_admin_phone.setVisibility(View.VISIBLE);
				text_close.setVisibility(View.VISIBLE);
				layout_close.setVisibility(View.VISIBLE);
			} else {
				text_admin_phone.setVisibility(View.INVISIBLE);
				text_close.setVisibility(View.VISIBLE);
				layout_close.setVisibility(View.VISIBLE);
			}
		} else if (tabNo == 3) {
			// Managers are fetched once for this agency; later opens reuse the cached list.
			if (managerModel.manager_list.size() == 0)
				managerModel.getManagerList(4, request.agency_id);
		}
		updateList();
		if (!mainPanel.isOpen())
			mainPanel.setOpen(true, false);
		// bManual stays true only when the slide layout is not at its origin, so the slide
		// callback that follows is ignored once.
		bManual = true;
		if (mSildingFinishLayout.scrollOrigin() == 0)
			bManual = false;

		CloseKeyBoard();
	}

	/**
	 * Checks the fields in a fixed order and shows only the first failing message; if all pass it
	 * copies the form into request and sends it.
	 */
	private void clickRequest() {
		String name = edit_name.getText().toString();
		if (name == null)
			name = "";
		String phone = edit_phone.getText().toString();
		if (phone == null)
			phone = "";
		String comment = edit_comment.getText().toString();
		if (comment == null)
			comment = "";
		String carnum = edit_carnum.getText().toString();
		if (carnum == null)
			carnum = "";
		String address = edit_address.getText().toString();
		if (address == null)
			address = "";
		refreshTime();
		openTime = text_date.getText().toString();
		text_sel_brand.getText().toString();

		// Phone needs at least 8 characters and name at least 2; a 0 in either coordinate counts
		// as no location, and every type but 6 needs a time.
		if (phone == null || phone.length() < 1)
			errorMsg("请输入您的手机号~");
		else if (phone.length() < 8)
			errorMsg("您输入的手机号不正常~");
		else if (name == null || name.length() < 2)
			errorMsg("请输入您的姓名");
		else if (carnum.length() < 1)
			errorMsg("请输入您的车牌号");
		else if (((request.req_type == 1 || request.req_type == 3) && (request.carinfo_id == null || "".equals(request.carinfo_id))))
			errorMsg("请选择您的车款");
		else if (((request.req_type == 1 || request.req_type == 2 || request.req_type == 3) && (request.req_maintain == null || ""
				.equals(request.req_maintain))))
			errorMsg("请选择服务项目");
		else if ((request.req_type == 3) && (carnum == null || "".equals(carnum)))
			errorMsg("请输入车牌号");
		else if (((request.req_type == 4 || request.req_type == 6 || request.req_type == 5))
				&& (x1 == 0 || y1 == 0 || "".equals(address)))
			errorMsg("请选择您所在的位置,并输入地址");
		else if (((request.req_type == 1 || request.req_type == 2))
				&& (x1 == 0 || y1 == 0 || "".equals(address))
				&& sb_shangmen.isChecked())
			errorMsg("请选择您所在的位置,并输入地址");
		else if ((request.req_type != 6 && (openTime == null || ""
				.equals(openTime))))
			errorMsg("请设置预约时间");
		else {
			// Reached only after every check passed, so the required fields here are non-empty.
			request.phonenum = phone;
			request.username = name;
			request.carnum = carnum;
			request.comment = comment;
			request.address = address;
			// Converts the dialog text to the server's format; type 6 has no date row and sends an
			// empty time.
			if (request.req_type != 6)
				request.req_time = replaceTime(openTime);
			else
				request.req_time = "";

			// Clears the coordinates for types without a location so a stale map point is not
			// sent.
			if (request.req_type == 4 || request.req_type == 6
					|| request.req_type == 5) {
				request.posX = x1;
				request.posY = y1;
			} else {
				request.posX = 0;
				request.posY = 0;
			}
			// Types 1 and 2 override the above: location and address are sent only while door
			// service is on, otherwise they are cleared.
			if(request.req_type == 2 || request.req_type == 1){
				if (sb_shangmen.isChecked()) {
					request.posX = x1;
					request.posY = y1;
					request.address = address;
				} else {
					request.posX = 0;
					request.posY = 0;
					request.address = "";
				}
			}

			// Types 1 and 2 go on to the bonus screen with the serialized request and total, and
			// its result returns as request code 100; other types post directly, and the reply
			// comes to OnMessageResponse under "/maintain/request".
			if (request.req_type == 1 || request.req_type == 2) {
				Intent intent = new Intent(this, A13_SelBonusActivity.class);
				try {
					intent.putExtra("request", request.toJson().toString());
					intent.putExtra("totalPrice", totalPrice);
					if (bFirst)
						intent.putExtra("is_first", maintainModel.first_price);
					this.startActivityForResult(intent, 100);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else
				maintainModel.maintainReq(request);
		}
	}

	/**
	 * Reads the openTime field and uses the argument only to test for empty; it swaps the year and
	 * month characters for "-", drops the day character and adds ":00", so "Y年M月D日 HH:MM" becomes
	 * "Y-M-D HH:MM:00".
	 */
	String replaceTime(String open) {
		String s = "";
		if (open != null && !"".equals(open)) {
			String res1 = openTime.replace("年", "-").replace("月", "-");
			String result = res1.replace("日", "") + ":00";
			s = result;
		}
		return s;
	}

	/**
	 * Tab 0 uses its own pinned list and the others share list_select, so the slide layout is
	 * pointed at whichever list is visible.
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
		// Each adapter is built once, on first use, and then only refreshed; list_select is
		// swapped to the current tab's adapter when another tab's adapter is set.
		if (nCurrentTab == 0) {
			if (brandModel.data.brand_list.size() >= 1) {
				if (listAdapter0 == null) {
					listAdapter0 = new A03_BrandAdapter(this,
							brandModel.data.brand_list);
					listAdapter0.headtype = 1;
					listAdapter0.parentHandler = m_handler;
					list_brand.setAdapter(listAdapter0);
					list_brand.setFastScrollEnabled(true);
				}

				// Avoids resetting the adapter, and so the scroll position, when the brand list is
				// already bound.
				if (list_brand.getAdapter() != listAdapter0)
					list_brand.setAdapter(listAdapter0);
				else
					listAdapter0.notifyDataSetChanged();

				// Brand taps resolve through the pinned adapter: rows with type 1 are skipped, and
				// dataPosition maps the rest back into brand_list.
				list_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Log.e("position=", position + "");
						// Position 0 is excluded, and the upper bound follows the adapter count
						// rather than brand_list, since the adapter's rows include the type 1
						// items.
						if (position > 0
								&& position <= listAdapter0.getCount()) {
							PinnedItem it = (PinnedItem) listAdapter0
									.getItem(position);
							if (it.type != 1) {
								BRAND item = brandModel.data.brand_list
										.get(it.dataPosition);
								Message message = new Message();
								message.what = 0;
								message.obj = item;
								m_handler.sendMessage(message);
							}
						}
					}
				});
			}
		} else if (nCurrentTab == 1) {
			if (listAdapter1 == null) {
				listAdapter1 = new A10_OldFamilyAdapter(this,
						searchModel.family_list);
				listAdapter1.selPos = selPosFamily;
				listAdapter1.parentHandler = m_handler;
				list_select.setAdapter(listAdapter1);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter1.selPos = selPosFamily;
			if (list_select.getAdapter() != listAdapter1)
				list_select.setAdapter(listAdapter1);
			else
				listAdapter1.notifyDataSetChanged();
			// Listeners are reset on every redraw because list_select is shared by tabs 1 to 4 and
			// would otherwise keep the last tab's handler.
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", position + "");
					// Position 0 is skipped and position p becomes index p-1, so p=1 gives 0,
					// which updateTab treats as no family, and p=3 gives 2, which is family_list
					// entry 1.
					if (position > 0
							&& position <= (searchModel.family_list.size() + 1)) {
						Message message = new Message();
						message.what = 1;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 2) {
			if (listAdapter2 == null) {
				listAdapter2 = new A13_SelServiceAdapter(this,
						maintainModel.maintain_list);
				listAdapter2.parentHandler = m_handler;
				// Dealer bookings list services without prices.
				listAdapter2.isShowMoney = (request.req_type != 3);
				list_select.setAdapter(listAdapter2);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			if (list_select.getAdapter() != listAdapter2)
				list_select.setAdapter(listAdapter2);
			else
				listAdapter2.notifyDataSetChanged();

			// Type 1 presets the adapter's default choices each time the service tab is drawn.
			if (request.req_type == 1)
				listAdapter2.initDefaultSelect();

			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0
							&& position <= (maintainModel.maintain_list.size() + 1)) {
						Message message = new Message();
						message.what = 2;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 3) {
			if (listAdapter3 == null) {
				listAdapter3 = new A13_ManagerAdapter(this,
						managerModel.manager_list);
				listAdapter3.parentHandler = m_handler;
				listAdapter3.selPos = selPosMng;
				list_select.setAdapter(listAdapter3);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter3.selPos = selPosMng;
			if (list_select.getAdapter() != listAdapter3)
				list_select.setAdapter(listAdapter3);
			else
				listAdapter3.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0
							&& position <= (managerModel.manager_list.size() + 1)) {
						Message message = new Message();
						message.what = 3;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 4) {
			// Car model list for the chosen family, with the same one-based index rule as the
			// family tab.
			if (listAdapter4 == null) {
				listAdapter4 = new A10_SelCarAdapter(this,
						searchModel.carinfo_list);
				listAdapter4.selPos = selPosCarinfo;
				listAdapter4.parentHandler = m_handler;
				list_select.setAdapter(listAdapter4);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter4.selPos = selPosCarinfo;
			if (list_select.getAdapter() != listAdapter4)
				list_select.setAdapter(listAdapter4);
			else
				listAdapter4.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0
							&& position <= (searchModel.carinfo_list.size() + 1)) {
						Message message = new Message();
						message.what = 4;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		}
	}

	/**
	 * Per-tab adapters built lazily in updateList and kept for the activity's life so selections
	 * survive tab switches.
	 */
	A03_BrandAdapter listAdapter0;
	A10_OldFamilyAdapter listAdapter1;
	A13_SelServiceAdapter listAdapter2;
	A13_ManagerAdapter listAdapter3;
	A10_SelCarAdapter listAdapter4;

	/**
	 * All list taps arrive here as messages: what holds the tab and arg1 the one-based index, or
	 * obj the chosen brand for tab 0.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				BRAND item = (BRAND) msg.obj;
				selNameBrand = item.carbrand_name;
				brand_id = item.carbrand_id;
				updateTab(0);
			}
				break;
			case 1: {
				selPosFamily = msg.arg1;
				updateTab(1);
			}
				break;
			// Toggles the tapped service row in the adapter, then reprices, which rebuilds
			// req_maintain from the checked items.
			case 2: {
				int sel = msg.arg1;
				listAdapter2.clickProc(sel);
				updatePrice();
			}
				break;
			case 3: {
				selPosMng = msg.arg1;
				updateTab(3);
			}
				break;
			// A new car model invalidates the type 1 service list; clearing it makes the next
			// clickTab(2) reload and empties the price at once.
			case 4: {
				selPosCarinfo = msg.arg1;
				updateTab(4);
				// request.carinfo_id was just set by updateTab(4), so this compares the new model
				// with the one the service list was loaded for.
				if (request.req_type == 1
						&& !request.carinfo_id.equals(maintainModel.carinfo_id)) {
					maintainModel.maintain_list.clear();
					updatePrice();
				}
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * "0" means nothing chosen; clickTab compares these with the model's cached IDs to decide
	 * whether to refetch.
	 */
	String brand_id = "0";
	String family_id = "0";

	/**
	 * Rebuilds the brand, family and model choices as a cascade where an invalid upper level
	 * resets the levels below it, then either chains to the next tab or closes the panel.
	 */
	void updateTab(int tabNo) {
		if (tabNo == 0 || tabNo == 1 || tabNo == 4) {
			// No brand clears every dependent choice, including request.carinfo_id, so nothing
			// stale from a previous brand is kept.
			if (("".equals(brand_id)) || ("0".equals(brand_id))) {
				selNameBrand = "";
				brand_id = "0";
				selPosFamily = 0;
				family_id = "0";
				selPosCarinfo = 0;
				request.carinfo_id = "";
			}
			// An index out of range for the current list, as after a brand change, counts as no
			// family; e.g. selPosFamily 5 with 3 families resets to 0.
			if (selPosFamily == 0 || selPosFamily > searchModel.family_list.size()) {
				selPosFamily = 0;
				family_id = "0";
				selPosCarinfo = 0;
				request.carinfo_id = "";
			} else {
				selNameFamily = searchModel.family_list.get(selPosFamily - 1).family_name;
				family_id = searchModel.family_list.get(selPosFamily - 1).family_id;

				// Type 2 never shows the model tab and takes the family's default car model
				// instead.
				if (request.req_type == 2)
					request.carinfo_id = searchModel.family_list
							.get(selPosFamily - 1).default_carinfo;
			}

			// Types other than 2 take the model from the model list, with the same reset on 0 or
			// out-of-range index.
			if (request.req_type != 2) {
				if (selPosCarinfo == 0
						|| selPosCarinfo > searchModel.carinfo_list.size()) {
					selPosCarinfo = 0;
					request.carinfo_id = "";
				} else {
					selNameCarinfo = searchModel.carinfo_list.get(
							selPosCarinfo - 1).carinfo_name;
					request.carinfo_id = searchModel.carinfo_list
							.get(selPosCarinfo - 1).carinfo_id;
				}
			}

			text_sel_brand.setText(selNameBrand);
			text_family.setText(selNameFamily);
			text_carinfo.setText(selNameCarinfo);

			// Picking a brand goes on to the family tab, and a family to the model tab except for
			// type 2; the early return keeps the panel open for the next step.
			if (tabNo == 0 && (!"0".equals(brand_id))) {
				clickTab(1);
				return;
			} else if (tabNo == 1 && (!"0".equals(family_id))
					&& request.req_type != 2) {
				clickTab(4);
				return;
			}
		}

		// Index 0 or out of range falls back to the random manager with req_manager "0".
		if (tabNo == 3) {
			if (selPosMng == 0 || selPosMng > managerModel.manager_list.size()) {
				selNameMng = "随机";
				request.req_manager = "0";
			} else {
				selNameMng = managerModel.manager_list.get(selPosMng - 1).nickname;
				request.req_manager = managerModel.manager_list
						.get(selPosMng - 1).user_id;
			}
			text_manager.setText(selNameMng);
		}

		// Reached after the last step of the chain or a manager pick, so the panel closes and its
		// listener restores the close controls.
		if (mainPanel.isOpen())
			mainPanel.setOpen(false, false);
	}

	/**
	 * Price last computed by updatePrice, passed to the bonus screen; bFirst marks that the
	 * first-order price applies.
	 */
	double totalPrice = 0;
	boolean bFirst = false;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private USER user;

	/**
	 * Sums the checked service items, writes their IDs into req_maintain, works out the
	 * first-order flag from the stored user, then sets the total, fee and count texts.
	 */
	void updatePrice() {
		String ids = "";
		double price = 0;
		int count = 0;
		// Checked IDs join with commas; items "3" at 100 and "7" at 50 give "3,7", price 150 and
		// count 2.
		for (MAINTAIN it : maintainModel.maintain_list)
			if (it.isChecked) {
				price += it.maintain_price;
				if (ids.length() > 0)
					ids += ("," + it.maintain_id);
				else
					ids = it.maintain_id;
				count++;
			}
		// Always rewritten, so an empty or cleared list leaves req_maintain "", which fails the
		// service check in clickRequest.
		request.req_maintain = ids;

		// With no stored uid, bFirst keeps its previous value; otherwise it applies only when the
		// local user's first flag for type 1 or type 2 is positive and a first price exists.
		String uid = shared.getString("uid", "");
		if (!"".equals(uid)) {
			user = userInfo(uid);
			if (user != null && user.is_first1 > 0
					&& maintainModel.first_price > 0 && request.req_type == 1)
				bFirst = true;
			else if (user != null && user.is_first2 > 0
					&& request.req_type == 2 && maintainModel.first_price > 0)
				bFirst = true;
			else
				bFirst = false;
		}

		// The base fee counts only when door service is on and the fee line is shown; with base 30
		// and items 150 the total is 180, otherwise 150.
		if (text_baseprice.getVisibility() == View.VISIBLE
				&& sb_shangmen.isChecked()) {
			text_value.setText("总价：" + Utils.strMoney(maintainModel.baseprice + price)
					+ "元");
			text_baseprice.setText("服务费：" + Utils.strMoney(maintainModel.baseprice) + "元");

			totalPrice = maintainModel.baseprice + price;
		} else {
			text_value.setText("总价：" + Utils.strMoney(price) + "元");
			totalPrice = price;
		}
		// The first-order line replaces the fee text and is shown even without door service; the
		// cast drops any fraction, so 9.9 shows as 9.
		if (bFirst) {
			view_redline.setVisibility(View.VISIBLE);
			text_baseprice.setText("首单：" + (int) (maintainModel.first_price)
					+ "元");
			text_baseprice.setTextColor(0xFFFF4A70);
			text_baseprice.setVisibility(View.VISIBLE);
		} else {
			view_redline.setVisibility(View.INVISIBLE);
			text_baseprice.setTextColor(0xFF515151);
		}
		// An empty label means no items are checked.
		if (count > 0)
			text_service.setText("您已选择" + count + "个项目");
		else
			text_service.setText("");
	}

	/**
	 * Network replies are routed by URL suffix; the list endpoints only trigger a redraw, since
	 * each model has already stored its data.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A successful submit shows the confirmation, returns RESULT_OK with success true and
		// ends; a failure shows the server's error text.
		if (url.endsWith("/maintain/request")) {
			if (maintainModel.lastStatus.succeed == 1) {
				errorMsg("您的请求已发送成功~");
				Intent intent = new Intent();
				intent.putExtra("success", true);
				this.setResult(RESULT_OK, intent);
				finish();
			} else
				errorMsg(maintainModel.lastStatus.error_desc);
		} else if (url.endsWith("/search/attribute_list")) {
			updateList();
		} else if (url.endsWith("/car/brand_list")) {
			updateList();
		} else if (url.endsWith("/car/family_list")) {
			updateList();
		} else if (url.endsWith("/car/family_info")) {
			updateList();
		} else if (url.endsWith("/maintain/service_list")) {
			updateList();
		} else if (url.endsWith("/maintain/service_list2")) {
			updateList();
		} else if (url.endsWith("/search/manager_list")) {
			updateList();
		} else if (url.endsWith("/user/my_carinfo")) {
			// Only fills the plate number when the user has at least one car on record.
			if (reqModel.car_list.size() > 0)
				updateCar();
		}
	}

	/**
	 * Prefills the plate number only when the saved car has a family, leaving the field as typed
	 * otherwise.
	 */
	private void updateCar() {
		if (!("".equals(reqModel.car_info.car_family))) {
			MY_CAR it = reqModel.car_info;
			edit_carnum.setText(it.car_number);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Position picker result: coordinates fall back to the current values when missing, and
		// the address fills the address field.
		if (requestCode == 1) {
			if (data != null) {
				x1 = data.getDoubleExtra("x", x1);
				y1 = data.getDoubleExtra("y", y1);
				addr1 = data.getStringExtra("addr");

				text_map.setText("已选择");
				edit_address.setText(addr1);
			}
		} else if (requestCode == 100) {
			// Any returned data from the bonus screen counts as a finished request, so success is
			// reported and the screen closes.
			if (data != null) {
				errorMsg("您的请求已发送成功~");

				Intent intent = new Intent();
				intent.putExtra("success", true);
				this.setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Looks up the locally stored user row through ActiveAndroid; returns the single match for
	 * uid, or null when none is found.
	 */
	public static USER userInfo(String uid) {
		return new Select().from(USER.class).where("USER_id = ?", uid)
				.executeSingle();
	}

	/**
	 * Clears focus from the phone field and hides the soft keyboard using that field's window
	 * token.
	 */
	public void CloseKeyBoard() {
		edit_phone.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_phone.getWindowToken(), 0);
	}

	/**
	 * Hides the keyboard so it does not stay up after leaving the screen.
	 */
	@Override
	protected void onPause() {
		CloseKeyBoard();
		super.onPause();
	}
}
