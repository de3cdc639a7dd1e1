/*
 * Shows the signed-in user's car record (brand, plate, frame number, phone, avatar, mileage and
 * insurance, inspection and first-service dates) and lets the user switch between their cars from
 * a sliding panel list. onCreate builds the views, registers as listener on MyCarModel and
 * requests car info with id 0. OnMessageResponse then fills the screen through updateData, or
 * offers a dialog to add a car when the list is empty. Picking a row in the panel posts message 5
 * to m_handler, which stores the car id in selCarID and calls updateTab. updateTab either requests
 * that car or redraws the one already loaded.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.MyDialog;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A51_CarIDListAdapter;
import com.valbeza.dazhong.api.data.MY_CAR;
import com.valbeza.dazhong.api.model.MyCarModel;
import com.valbeza.dazhong.api.mycarUpdate1Request;
import com.valbeza.dazhong.view.MySelectDialog;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;
import com.valbeza.dazhong.view.SildingFinishLayout.OnSildingFinishListener;

import org.json.JSONException;
import org.json.JSONObject;

public class A07_MyCarActivity extends BaseActivity implements OnClickListener ,BusinessResponse{

    View button_back;
    View button_home;
    
    ImageView           img_touxiang;
    TextView text_title;
    TextView text_brand;
    TextView text_carnum;
    TextView text_chejia;
    TextView text_phone;
    TextView text_cont_0;
    TextView text_cont_1;
    TextView text_cont_2;
    TextView text_cont_3;
    TextView text_cont_4;
    TextView text_cont_5;
    View text_go_0;
    View text_go_1;
    View text_go_2;
    View text_go_3;
    View text_go_4;
    View text_go_5;
    private SharedPreferences.Editor editor;

    View layout_cartype;
    
    PanelListView list_select;
    Panel mainPanel;
    View tab_bg;
    /**
     * Holds 0 until updateData copies in the loaded car's id; updateList hands it to the adapter,
     * and updateTab compares it with car_info.car_id to decide whether a new request is needed.
     */
    int selCarID = 0;//当前车的ID
    String selNameCar = "";//当前车名称
    
    /**
     * Owns car_list and car_info; the list adapter shares car_list directly, so the panel rows
     * follow the model's contents.
     */
    MyCarModel reqModel;

    mycarUpdate1Request request;
    private SharedPreferences shared;
    
    A51_CarIDListAdapter listAdapter5;

	private MySelectDialog mDialog;
	private MyDialog mLogoutDialog;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a07_mycar);
        
    	initControls();

        // The listener is registered before the first request so its response reaches
        // OnMessageResponse; onDestroy removes it again.
        reqModel = new MyCarModel(this);
        reqModel.addResponseListener(this);
        
        reqModel.getMyCarinfo(0);
    }
    
    private void initControls() {
    	button_back = (ImageView) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        
        button_home = (ImageView) findViewById(R.id.button_home);
        button_home.setOnClickListener(this);
        
        layout_cartype = findViewById(R.id.layout_cartype);
        layout_cartype.setOnClickListener(this);
        
        text_title = (TextView)findViewById(R.id.text_title);        
        
        img_touxiang = (ImageView)findViewById(R.id.img_touxiang);
        text_brand = (TextView) findViewById(R.id.text_brand);
        text_carnum = (TextView) findViewById(R.id.text_carnum);
        text_chejia = (TextView) findViewById(R.id.text_chejia);
        text_phone = (TextView) findViewById(R.id.text_phone);

        text_cont_0 = (TextView) findViewById(R.id.text_cont_0);
        text_cont_1 = (TextView) findViewById(R.id.text_cont_1);
        text_cont_2 = (TextView) findViewById(R.id.text_cont_2);
        text_cont_3 = (TextView) findViewById(R.id.text_cont_3);
        text_cont_4 = (TextView) findViewById(R.id.text_cont_4);
        text_cont_5 = (TextView) findViewById(R.id.text_cont_5);
        
        text_go_0 = (TextView) findViewById(R.id.text_go_0);
        text_go_0.setOnClickListener(this);
        text_go_1 = (TextView) findViewById(R.id.text_go_1);
        text_go_1.setOnClickListener(this);
        text_go_2 = (TextView) findViewById(R.id.text_go_2);
        text_go_2.setOnClickListener(this);
        text_go_3 = (TextView) findViewById(R.id.text_go_3);
        text_go_3.setOnClickListener(this);
        text_go_4 = (TextView) findViewById(R.id.text_go_4);
        text_go_4.setOnClickListener(this);
        text_go_5 = (TextView) findViewById(R.id.text_go_5);
        text_go_5.setOnClickListener(this);
        
        tab_bg = findViewById(R.id.tab_bg);
        tab_bg.setOnClickListener(this);
        
        mainPanel = (Panel) findViewById(R.id.mainPanel);
        list_select = (PanelListView) findViewById(R.id.list_select);
        list_select.parentView = mainPanel.getContent();
        // tab_bg acts as a backdrop that is shown only while the panel is open; tapping it closes
        // the panel in onClick.
        mainPanel.setOnPanelListener(new Panel.OnPanelListener() {
			public void onPanelClosed(Panel panel) {
		    	tab_bg.setVisibility(View.GONE);
			}
			
			public void onPanelOpened(Panel panel) {
		    	tab_bg.setVisibility(View.VISIBLE);
			}
		});
        
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
		// A finished slide on this layout closes the open panel through slidingListener, unless
		// clickTab has just set bManual.
		mSildingFinishLayout.setTouchView(list_select);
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
		case R.id.layout_cartype:
			clickTab();
			break;
		case R.id.text_go_0:
			dialog();
			break;
		case R.id.text_go_1:
			dialog();
			break;
		case R.id.text_go_2:
			Intent intent = new Intent(this, B22_CalcActivity.class);
			startActivity(intent);
			break;
			
		case R.id.text_go_3:
			Intent intent2 = new Intent(this, B22_CalcActivity.class);
			startActivity(intent2);
			break;
		case R.id.text_go_4:
			errorMsg("功能敬请期待！");
			break;
		case R.id.text_go_5:
			errorMsg("功能敬请期待！");
			break;
		default:
			break;
		}
	}
    
    private SildingFinishLayout mSildingFinishLayout;
	/**
	 * Each call builds a new MySelectDialog whose two choices dismiss it before starting their
	 * screen, and whose cancel button only dismisses it.
	 */
	private void dialog() {
		getBaseContext().getResources();
		mDialog = new MySelectDialog(this);
		mDialog.show();
		
		mDialog.button_vv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				Intent intent = new Intent(A07_MyCarActivity.this, A13_VVMainActivity.class);
				
				startActivity(intent);
			}
		});
		
		mDialog.button_4s.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				Intent intent = new Intent(A07_MyCarActivity.this, A14_4SMainActivity.class);
				startActivity(intent);
			}
		});
		
		mDialog.button_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	}
	
	private OnSildingFinishListener slidingListener = new OnSildingFinishListener() {
		public void onSildingFinish() {
			// A slide that ends while the panel is open closes it, except for the one callback
			// right after clickTab opened it; the flag is cleared on every callback, so only one
			// callback is skipped.
			if(mainPanel.isOpen() && !bManual)
				mainPanel.setOpen(false, false);
			bManual = false;
		}
	};

    /**
     * Set by clickTab after it opens the panel, and read and cleared by slidingListener.
     */
    boolean bManual = false;
	private void clickTab() {
		// With no cars loaded yet, the request is sent again; the list below is still drawn from
		// whatever car_list holds now.
		if (reqModel.car_list.size() == 0) {
			reqModel.getMyCarinfo(0);
		}
		
		updateList();
		
    	if(!mainPanel.isOpen())
    		mainPanel.setOpen(true, false);
		bManual = true;
    	// When scrollOrigin() reports 0 the flag is cleared at once, so the next slide-finish
    	// callback may close the panel as usual.
    	if(mSildingFinishLayout.scrollOrigin() == 0)
    		bManual = false;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Creates the adapter once over the model's car_list, then on every call pushes the current
	 * selCarID into it and either attaches it or refreshes its rows.
	 */
	void updateList() {
		if(listAdapter5 == null) {
			listAdapter5 = new A51_CarIDListAdapter(this, reqModel.car_list);
			listAdapter5.selCarID = selCarID;
			listAdapter5.parentHandler = m_handler;
			list_select.setAdapter(listAdapter5);
			list_select.setPullRefreshEnable(false);
			list_select.setPullLoadEnable(false);
		}
		listAdapter5.selCarID = selCarID;
		if(list_select.getAdapter() != listAdapter5) {
			list_select.setAdapter(listAdapter5);
		} else {
			listAdapter5.notifyDataSetChanged();
		}

		list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent, View view, int position, long id) {
				Log.e("position=", position+"");
				// List positions are one ahead of car_list indexes: position 1 maps to
				// car_list.get(0). Position 0 and any position past the last car are ignored.
				if (position > 0 && position <= reqModel.car_list.size()) {
	    			Message msg = new Message();
	    			msg.what = 5;
	    			msg.arg1 = reqModel.car_list.get(position - 1).car_id;
	    			m_handler.sendMessage(msg);
				}
			}});
	}

	/**
	 * Message 5 carries a car id in arg1; it comes from the item click above and from the adapter,
	 * which gets this handler as parentHandler.
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
    		switch (msg.what) {
    		case 5:
    			selCarID = msg.arg1;
    			updateTab();
    			break;
			}
		}
	};

	void updateTab() {
		// A different car needs a server round trip, and the screen is redrawn when the response
		// arrives. The already loaded car is redrawn at once. Either way the panel is closed.
		if (selCarID != reqModel.car_info.car_id) {
    		reqModel.getMyCarinfo(selCarID);
		} else {
			updateData();
		}
    	if(mainPanel.isOpen())
    		mainPanel.setOpen(false, false);
	}
	
	/**
	 * Turns "Y年M月D日" into "Y-M-D" by swapping both markers for dashes and dropping 日; null or ""
	 * gives "".
	 */
	String replaceTime(String open) {
		if (open != null && !"".equals(open)) {
			String res = open.replace("年", "-").replace("月", "-").replace("日", "");
			return res;
		}
		
		return "";
	}
	
	/**
	 * Reverses replaceTime: "Y-M-D" becomes "Y年M月D日" by replacing the first two dashes in order
	 * and appending 日. A string with no dashes still gets 日 appended, and null or "" gives "".
	 */
	String repeatTime(String time) {
		if (time != null && !"".equals(time)) {
			String res1 = time.replaceFirst("-", "年");
			String res = res1.replaceFirst("-", "月");
			return res + "日";
		}
		return "";
	}

	void updateData() {
        // The list is refreshed before the guard below, so the panel updates even when the car
        // record is empty.
        updateList();

		// An empty car_family is treated as no car loaded, so the labels, title and selCarID keep
		// their old values.
		if ("".equals(reqModel.car_info.car_family))
			return;

		MY_CAR car = reqModel.car_info;

		text_brand.setText("车型名："+car.brand_name);
		text_carnum.setText("车牌号："+car.car_number);
		text_chejia.setText("车架号："+car.car_framenum);
		
		String phone = AppUtils.getMyPhone(this);
		text_phone.setText("手机号："+phone);
		// An empty icon path falls back to the bundled user icon instead of asking the image
		// loader to fetch nothing.
		if(AppUtils.getMyIcon(this).length()>0){
			imageLoader.displayImage(AppUtils.getMyIcon(this), img_touxiang, DazhongApp.options);
		}else{
			img_touxiang.setImageResource(R.drawable.icon_user);
		}
		
		// The gap between the two mileages is shown as the next-service figure and never goes
		// negative: 5000 and 3200 give 1800, while 3000 and 3200 give 0.
		double off = car.car_mileage - car.car_my_mileage;
		if(off < 0)
			off = 0;
		
		text_cont_0.setText("上次进站里程："+car.car_my_mileage+"公里");
		text_cont_1.setText("下次保养里程："+off+"公里");
		text_cont_2.setText("商业险到期日："+repeatTime(car.car_instime1));
		text_cont_3.setText("交强险到期日："+repeatTime(car.car_instime2));
		text_cont_4.setText("下次年审时间："+repeatTime(car.car_MOT));
		text_cont_5.setText("首保日期："+repeatTime(car.car_maintain));
		// The loaded car becomes the selection, so a later updateTab with the same id redraws
		// without a request.
		selCarID = car.car_id;
		selNameCar = car.family_name;
		text_title.setText(selNameCar);
	}


	@Override
    public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		
        // Only the car info response is handled; an empty car list means the user has no car, so a
        // prompt is shown instead of data.
        if (url.endsWith("/user/my_carinfo")) {
        	if (reqModel.car_list.size() > 0) {
        		updateData();
        		updateList();
        	} else {
        		dispMsg();
        	}
        }
	}

	/**
	 * Either button closes this screen. The positive one first opens A51_MyCarActivity so the user
	 * can enter car details.
	 */
	private void dispMsg() {
		getBaseContext().getResources();
		String title = "温馨提示";
		String content = "是否去会员中心完善车辆信息?";
		mLogoutDialog = new MyDialog(this, title, content);
		mLogoutDialog.show();

		mLogoutDialog.positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(A07_MyCarActivity.this, A51_MyCarActivity.class);
				startActivity(intent);
				mLogoutDialog.dismiss();
				finish();
			}
		});

		mLogoutDialog.negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mLogoutDialog.dismiss();
				finish();
			}
		});
	}

	
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    }

	@Override
	protected void onDestroy() {
		reqModel.removeResponseListener(this);
		super.onDestroy();
	}
	   
}
