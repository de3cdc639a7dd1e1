/*
 * Shows one club event and lets the user sign up, choosing a car brand and family from a sliding
 * panel. onCreate puts the event id into a reqEventRequest, registers on the event, car and search
 * models, and asks for the user's car; onResume fetches the event. All responses reach
 * OnMessageResponse and are dispatched by URL suffix to the event view, sign-up result, panel list
 * or car prefill. A panel pick goes from an item click through a message to m_handler, then
 * updateTab, which writes the names and request.family_id. text_req opens the sign-up form on the
 * first tap and submits it on the next.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A10_SelBrandAdapter;
import com.valbeza.dazhong.adapter.A10_SelFamilyAdapter;
import com.valbeza.dazhong.api.data.EVENT_INFO;
import com.valbeza.dazhong.api.data.MY_CAR;
import com.valbeza.dazhong.api.model.EventModel;
import com.valbeza.dazhong.api.model.MyCarModel;
import com.valbeza.dazhong.api.model.SearchModel;
import com.valbeza.dazhong.api.reqEventRequest;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_ClubInfoActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	
	String event_id = "";
	
	SildingFinishLayout	mSildingFinishLayout	= null;
	
	View button_back;
	View button_home;
	
	ImageView img_event;
	TextView text_title, text_time, text_addr, text_cont, text_req;
	
	EditText edit_name, edit_phone, edit_carnum, edit_carinfo;
	
	/**
	 * Collects the sign-up fields over time: event_id in onCreate, family_id from the saved car or
	 * a panel pick, and name, phone and car text at submit.
	 */
	reqEventRequest request;
	EventModel dataModel;
	MyCarModel reqModel;
	SearchModel searchModel;
	
	int BUFFER_TIME = 1000 * 60 * 30;
	
	Handler m_hanlder = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a01_club_info);
		
		event_id = getIntent().getStringExtra("event_id");
		
		request = new reqEventRequest();
		request.event_id = event_id;
		
		initControls();
		
		dataModel = new EventModel(this);
		dataModel.addResponseListener(this);
		
		searchModel = new SearchModel(this);
		searchModel.addResponseListener(this);
		
		reqModel = new MyCarModel(this);
		reqModel.addResponseListener(this);
		
		// The /user/my_carinfo response prefills brand, family and plate when the user has a car.
		reqModel.getMyCarinfo(0);
	}

	@Override
	protected void onResume()
	{
		// Runs on every return to the foreground, which includes the first display after onCreate.
		requestData();
		
		super.onResume();
	}
	
	private void updateData()
	{
		EVENT_INFO info = dataModel.event_info;
		
		// A missing or empty event name counts as no data, and the views are left as they are.
		if (info.event_name == null || "".equals(info.event_name))
			return;
		
		text_title.setText(info.event_name);
		text_time.setText("活动时间：" + info.event_starttime + " ~ " + info.event_endtime);
		text_addr.setText("活动地点：" + info.event_address);
		
		text_cont.setText(info.event_desc);
		imageLoader.displayImage(info.event_img.url, img_event, DazhongApp.options);
		
		// The order of checks sets priority: state 3 beats an existing registration, which beats
		// state 2. Only the final branch leaves the button enabled for sign-up.
		if (info.event_state == 3)
		{
			text_req.setText("已结束");
			text_req.setEnabled(false);
			text_req.setVisibility(View.VISIBLE);
		}
		else if (info.is_regist == 1)
		{
			text_req.setText("您已报名");
			text_req.setEnabled(false);
			text_req.setVisibility(View.VISIBLE);
		}
		else if (info.event_state == 2)
		{
			text_req.setText("您来晚了");
			text_req.setEnabled(false);
			text_req.setVisibility(View.VISIBLE);
		}
		else
		{
			text_req.setText("我要报名");
			text_req.setEnabled(true);
			text_req.setVisibility(View.VISIBLE);
		}
	}

	void requestData()
	{
		dataModel.getEventInfo(event_id);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/club/event_info"))
		{
			updateData();
		}
		else if (url.endsWith("/club/req_event"))
		{
			// On success the event is fetched again, so is_regist refreshes the button state.
			if (dataModel.lastStaus.succeed == 1)
			{
				errorMsg("报名成功啦~！");
				
				requestData();
			}
			else
			{
				errorMsg(dataModel.lastStaus.error_desc);
			}
		}
		else if (url.endsWith("/search/brand_list"))
		{
			updateList();
		}
		else if (url.endsWith("/car/family_list"))
		{
			updateList();
		}
		else if (url.endsWith("/user/my_carinfo"))
		{
			if (reqModel.car_list.size() > 0)
			{
				updateCar();
			}
		}
	}
	
	private void updateCar()
	{
		// Prefills only when the car has a family. request.family_id is set so a sign-up without a
		// panel pick uses this car's family. brand_id is not changed here, so the family picker
		// still asks for a brand first.
		if (!"".equals(reqModel.car_info.car_family))
		{
			MY_CAR car = reqModel.car_info;
			
			text_sel_brand.setText(car.brand_name);
			text_family.setText(car.family_name);
			edit_carnum.setText(car.car_number);
			
			request.family_id = car.car_family;
		}
	}

	@Override
	public void onRefresh(int id)
	{
	}

	@Override
	public void onLoadMore(int id)
	{
	}
	
	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		img_event = (ImageView)findViewById(R.id.img_event);
		text_title = (TextView)findViewById(R.id.text_title);
		text_time = (TextView)findViewById(R.id.text_time);
		text_addr = (TextView)findViewById(R.id.text_addr);
		text_cont = (TextView)findViewById(R.id.text_cont);
		
		text_req = (TextView)findViewById(R.id.text_req);
		text_req.setOnClickListener(this);
		
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		edit_carnum = (EditText)findViewById(R.id.edit_carnum);
		edit_carinfo = (EditText)findViewById(R.id.edit_carinfo);
		
		text_sel_brand = (TextView)findViewById(R.id.text_sel_brand);
		text_sel_brand.setOnClickListener(this);
		
		text_family = (TextView)findViewById(R.id.text_family);
		text_family.setOnClickListener(this);
		
		edit_phone.setText(AppUtils.getMyPhone(this));
		edit_name.setText(AppUtils.getMyName(this));
		
		layout_input = findViewById(R.id.layout_input);
		layout_input.setVisibility(View.GONE);
		
		text_close = findViewById(R.id.text_close);
		text_close.setOnClickListener(this);
		
		ViewGroup.LayoutParams params = img_event.getLayoutParams();
		params.width = getDisplayMetricsWidth();
		// The image spans the shorter screen side at a 720:400 ratio. For example, a width of 1080
		// gives 1080 / 720 * 400 = 600.
		params.height = (int) (params.width * 1.0 / 720 * 400);
		img_event.setLayoutParams(params);
		
		// tab
		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		
		mainPanel = (Panel)findViewById(R.id.mainPanel);
		
		list_select = (PanelListView)findViewById(R.id.list_select);
		// The panel list gets the panel content as parent and becomes the touch view for the
		// sliding layout below.
		list_select.parentView = mainPanel.getContent();
		
		mainPanel.setOnPanelListener(new Panel.OnPanelListener()
		{
			public void onPanelClosed(Panel panel)
			{
				tab_bg.setVisibility(View.GONE);
			}

			public void onPanelOpened(Panel panel)
			{
				tab_bg.setVisibility(View.VISIBLE);
			}
		});
		
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
		mSildingFinishLayout.setTouchView(list_select);
	}
	
	public int getDisplayMetricsWidth()
	{
		// Returns the smaller of the two sides, so on a landscape screen the height is used.
		int x = getWindowManager().getDefaultDisplay().getWidth();
		int y = getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(x, y);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_back:
			{
				finish();
			}
				break;
				
			case R.id.button_home:
			{
				gotoHome();
			}
				break;
				
			case R.id.text_req:
			{
				clickRequest();
			}
				break;
				
			case R.id.text_close:
			{
				layout_input.setVisibility(View.GONE);
			}
				break;
				
			case R.id.text_sel_brand:
			{
				clickTab(0);
			}
				break;

			case R.id.text_family:
			{
				// brand_id starts as "0" and is reset to "0", never "", so this check passes and
				// clickTab(1) reports the missing brand instead.
				if ("".equals(brand_id))
				{
					errorMsg("首先选择品牌！");
				}
				else
				{
					clickTab(1);
				}
			}
				break;
				
			case R.id.tab_bg:
			{
				mainPanel.setOpen(false, true);
			}
				break;
		}
	}
	
	private void clickTab(int tabNo)
	{
		// nCurrentTab decides which adapter updateList installs. Both list responses refresh
		// whichever tab is current.
		nCurrentTab = tabNo;
		
		if (tabNo == 0)
		{
			// The brand list is fetched once and then reused.
			if (searchModel.brand_list.size() == 0)
			{
				searchModel.getBrandList();
			}
		}
		else if (tabNo == 1)
		{
			if (brand_id == null || "".equals(brand_id) || "0".equals(brand_id))
			{
				errorMsg("首先选择品牌~");				
				return;
			}
			
			// Families are refetched when none are cached or they belong to another brand.
			// Clearing first keeps the old brand's families from showing while loading.
			if (searchModel.family_list.size() == 0 || !searchModel.brandID.equals(brand_id))
			{
				searchModel.family_list.clear();
				searchModel.getFamilyList(brand_id);
			}
		}
		
		// Shows whatever is cached now; the list response calls updateList again when it arrives.
		updateList();
		
		if (!mainPanel.isOpen())
		{
			mainPanel.setOpen(true, false);
		}
		
		// The flag stays true only when scrollOrigin() is non-zero; slidingListener then keeps the
		// panel open through the next sliding finish.
		bManual = true;
		
		if (mSildingFinishLayout.scrollOrigin() == 0)
		{
			bManual = false;
		}
		
		CloseKeyBoard();
	}
	
	void updateList()
	{
		// Both tabs share list_select. The adapter is swapped only when it differs, otherwise it
		// is just notified, and the item-click listener is replaced on every call.
		if (nCurrentTab == 0)
		{
			if (listAdapter0 == null)
			{
				listAdapter0 = new A10_SelBrandAdapter(this, searchModel.brand_list);
				listAdapter0.selPos = selPosBrand;
				listAdapter0.parentHandler = m_handler;
				list_select.setAdapter(listAdapter0);
				
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			
			listAdapter0.selPos = selPosBrand;
			
			if (list_select.getAdapter() != listAdapter0)
				list_select.setAdapter(listAdapter0);
			else
				listAdapter0.notifyDataSetChanged();
			
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
				{
					Log.e("position=", "" + position);
					// Position 0 is ignored and others post position - 1. For example, position 3
					// posts 2, and updateTab then reads list index 1.
					if (position <= 0)
					{
					}
					else if (position <= searchModel.brand_list.size() + 1)
					{
						Message message = new Message();
						message.what = (0);
						message.arg1 = (position - 1);
						m_handler.sendMessage(message);
					}
				}
			});
		}
		else if (nCurrentTab == 1)
		{
			if (listAdapter1 == null)
			{
				listAdapter1 = new A10_SelFamilyAdapter(this, searchModel.family_list);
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
			
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
				{
					Log.e("position=", "" + position);
					if (position <= 0)
					{
					}
					else if (position <= searchModel.family_list.size() + 1)
					{
						Message message = new Message();
						message.what = (1);
						message.arg1 = (position - 1);
						m_handler.sendMessage(message);
					}
				}
			});
		}
	}
	
	void updateTab()
	{
		// A selection of 0 or past the list end clears the brand, sets brand_id to "0" and
		// family_id to "0", and zeroes the family. The family block below then clears its name
		// too.
		if (selPosBrand == 0 || selPosBrand > searchModel.brand_list.size())
		{
			selNameBrand = "";
			brand_id = "0";
			
			request.family_id = "0";
			
			selPosFamily = 0;
		}
		else
		{
			selNameBrand = searchModel.brand_list.get(selPosBrand - 1).carbrand_name;
			brand_id = searchModel.brand_list.get(selPosBrand - 1).carbrand_id;
		}
		
		if (selPosFamily == 0 || selPosFamily > searchModel.family_list.size())
		{
			selNameFamily = "";
			
			request.family_id = "0";
		}
		else
		{
			selNameFamily = searchModel.family_list.get(selPosFamily - 1).family_name;
			
			request.family_id = searchModel.family_list.get(selPosFamily - 1).family_id;
		}
		
		text_sel_brand.setText(selNameBrand);
		text_family.setText(selNameFamily);
		
		// Closes the panel once the choice has been written to the fields.
		if (mainPanel.isOpen())
			mainPanel.setOpen(false, false);
	}
	
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			
			switch (what)
			{
				case 0:
				{
					selPosBrand = msg.arg1;
					// A new brand resets the family pick, since the old one belonged to the
					// previous brand.
					selPosFamily = 0;
					
					updateTab();
				}
					break;
					
				case 1:
				{
					selPosFamily = msg.arg1;
					
					updateTab();
				}
					break;
					
			}
			super.handleMessage(msg);
		}
	};
	
	private void clickRequest()
	{
		if (layout_input.getVisibility() ==View.VISIBLE)
		{
			// Reached on the second tap, with the form visible. The phone must have at least 8
			// characters and the name at least 2: "1234567" fails as too short.
			String username = edit_name.getText().toString();
			String phonenum = edit_phone.getText().toString();
			String carnum = edit_carnum.getText().toString();
			if (carnum == null)
				carnum = "";
			
			String carinfo = edit_carinfo.getText().toString();
			if (carinfo == null)
				carinfo = "";
			
			if (phonenum == null || phonenum.length() < 1)
			{
				errorMsg("请输入您的手机号~");
			}
			else if (phonenum.length() < 8)
			{
				errorMsg("您输入的手机号不正常~");
			}
			else if (username == null || username.length() < 2)
			{
				errorMsg("请输入您的姓名");
			}
			else
			{
				request.phonenum = phonenum;
				request.username = username;
				request.carnum = carnum;
				request.carinfo = carinfo;
				
				// The form is hidden before sending; the outcome arrives as a /club/req_event
				// response.
				layout_input.setVisibility(View.GONE);
				
				dataModel.reqEvent(request);
			}
		}
		else
		{
			layout_input.setVisibility(View.VISIBLE);
		}
	}
	
	View layout_input, text_close;
	
	View tab_bg;
	Panel mainPanel;
	PanelListView list_select;
	A10_SelBrandAdapter listAdapter0;
	A10_SelFamilyAdapter listAdapter1;
	
	TextView text_sel_brand, text_family;
	
	protected ImageLoader	imageLoader		= ImageLoader.getInstance();
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener()
	{
		@Override
		public void onSildingFinish()
		{
			// Skips closing once right after a tap-opened panel, then clears the flag so later
			// slides close it.
			if (mainPanel.isOpen() && (!bManual))
				mainPanel.setOpen(false, false);
			bManual = false;
		}
	};
	
	boolean bManual = false;
	
	String brand_id = "0";
	int nCurrentTab = 0;
	
	int selPosBrand = 0;
	String selNameBrand = "";
	
	int selPosFamily = 0;
	String selNameFamily = "";
	
	public void CloseKeyBoard()
	{
		// Focus is cleared from the phone field and its window token hides the keyboard. This runs
		// on every panel open and in onPause.
		edit_phone.clearFocus();
		//使软键盘不显示
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_phone.getWindowToken(),  0);
	}
	
	@Override
	protected void onPause()
	{
		CloseKeyBoard();
		
		super.onPause();
	}
}
