/*
 * Lets the user pick one of their cars and set four due dates for it, then sends those dates to
 * the server. onCreate asks MyCarModel for car info with id 0, and each reply reaches
 * OnMessageResponse, which fills the date fields and the car list. Tapping the title opens a
 * sliding Panel that holds that list. Choosing a row posts a message to m_handler, which records
 * the car id and either fetches that car or redraws it from the loaded info. The request button
 * checks all four dates, converts them from the 年/月/日 form to dashes and calls update2; a success
 * reply finishes with RESULT_OK and a success extra.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A51_CarIDListAdapter;
import com.valbeza.dazhong.api.data.MY_CAR;
import com.valbeza.dazhong.api.model.MyCarModel;
import com.valbeza.dazhong.api.mycarUpdate2Request;
import com.valbeza.dazhong.component.DateTimePickDialogUtil;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class A51_MyTimeActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	View button_back;
	View button_home;
	View layout_title;
	SildingFinishLayout mSildingFinishLayout;
	TextView text_title;
	Panel mainPanel;

	TextView text_date1;
	TextView text_date2;
	TextView text_date3;
	TextView text_request;
	TextView text_date4;
	PanelListView list_select;
	
	A51_CarIDListAdapter listAdapter5;
	/**
	 * Shared model whose car_list, car_info and lastStaus are read by the callbacks after each
	 * request.
	 */
	MyCarModel reqModel;
	mycarUpdate2Request request;
	/**
	 * Id of the car currently shown; it is 0 until car info arrives, and both the list handler and
	 * updateData overwrite it.
	 */
	int selCarID = 0;
	String selNameCar = "";
	View tab_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.a51_mytime);
		initControls();
		
		reqModel = new MyCarModel(this);
		reqModel.addResponseListener(this);
		
		reqModel.getMyCarinfo(0);
    }
    /**
     * Runs when the SildingFinishLayout finishes a slide: it closes the panel without animation
     * unless clickTab has just opened it by hand, then clears bManual so the next slide can close
     * it.
     */
    SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener()
	{
		
		@Override
		public void onSildingFinish()
		{
			if (mainPanel.isOpen() && !bManual)
			{
				mainPanel.setOpen(false, false);
			}
			bManual = false;
		}
	};
	/**
	 * Set by clickTab so the slide that follows its own panel opening does not close the panel
	 * again; cleared by the slide listener, or at once when scrollOrigin() returns 0.
	 */
	boolean bManual = false;
	private void initControls()
	{
		button_back = (ImageView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = (ImageView) findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
	
		layout_title = findViewById(R.id.layout_title);
		layout_title.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		text_date1 = (TextView) findViewById(R.id.text_date1);
		text_date1.setOnClickListener(this);
		text_date2 = (TextView) findViewById(R.id.text_date2);
		text_date2.setOnClickListener(this);
		text_date3 = (TextView) findViewById(R.id.text_date3);
		text_date3.setOnClickListener(this);
		text_date4 = (TextView) findViewById(R.id.text_date4);
		text_date4.setOnClickListener(this);
		text_request = (TextView) findViewById(R.id.text_request);
		text_request.setOnClickListener(this);
		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		
		list_select = (PanelListView) findViewById(R.id.list_select);
		
		// Gives the list the panel's content view as parentView; mainPanel must be looked up first
		// or getContent() would be called on null.
		list_select.parentView = mainPanel.getContent();
		
		// The tab_bg overlay is visible only while the panel is open, and tapping it closes the
		// panel (see onClick).
		mainPanel.setOnPanelListener(new Panel.OnPanelListener()
		{
			@Override
			public void onPanelClosed(Panel panel)
			{
				tab_bg.setVisibility(View.GONE);
			}
			
			@Override
			public void onPanelOpened(Panel panel)
			{
				tab_bg.setVisibility(View.VISIBLE);
			}
		});
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);

		mSildingFinishLayout.setTouchView(list_select);
		
		// One request object is reused and overwritten on every submit.
		request = new mycarUpdate2Request();
	}
    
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
        case R.id.tab_bg:
        	mainPanel.setOpen(false, true);
            break;
	      case R.id.text_request: 
	      	// Submits for the car last chosen or loaded; selCarID is still 0 if no car info has
	      	// arrived yet.
	      	clickRequest(selCarID);
	    	break;
	      case R.id.layout_title: 
	      	clickTab();
	    	break;
	      case R.id.text_date1: 
	    	  selectDate1();
	    	break;
	      case R.id.text_date2: 
	    	  selectDate2();
	    	break;
	      case R.id.text_date3: 
	    	  selectDate3();
	    	break;
	      case R.id.text_date4: 
	    	  selectDate4();
	    	break;
        default:
            break;
        }
    }

    /**
     * Opens the car chooser: it refetches car info when the list is empty, redraws the list with
     * the current selection, and opens the panel if it is closed.
     */
    private void clickTab() {
    	if(reqModel.car_list.size() == 0)
    		reqModel.getMyCarinfo(0);
    	
		updateList();
    	
    	if (!mainPanel.isOpen())
    	{
    		mainPanel.setOpen(true, false);
    	}
    	
		// bManual stays true only when the sliding layout reports a nonzero scrollOrigin, so the
		// listener's next callback skips closing the panel.
		bManual = true;
		if (mSildingFinishLayout.scrollOrigin() == 0)
    	{
    		bManual = false;
    	}
	}

    /**
     * Handler shared with the adapter through parentHandler; a message with what 5 carries the
     * chosen car id in arg1 and triggers updateTab.
     */
    Handler m_handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch(msg.what)
            {
            case 5:
            	selCarID = msg.arg1;
            	updateTab();
                break;
            default:
                break;
            }
        }
    };
    
    
    /**
     * Builds the adapter on the first call, with pull refresh and pull load off; later calls only
     * push selCarID and then either reattach the adapter or refresh it.
     */
    void updateList()
    {	
    	if(listAdapter5 == null)
    	{
    		listAdapter5 = new A51_CarIDListAdapter(this, reqModel.car_list);
    		listAdapter5.selCarID = selCarID;	
    		listAdapter5.parentHandler = m_handler;
    		list_select.setAdapter(listAdapter5);
			list_select.setPullRefreshEnable(false);
			list_select.setPullLoadEnable(false);
    	}
    	listAdapter5.selCarID = selCarID;
    	if(list_select.getAdapter()!=listAdapter5)
    		list_select.setAdapter(listAdapter5);
    	else
    		listAdapter5.notifyDataSetChanged();
    	
    	list_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> listview, View view,
				int position, long id) {
				
				Log.e("position=", position + "");
				// Position 0 is skipped and rows are offset by one, so position 1 maps to
				// car_list.get(0); with 3 cars, positions 1 to 3 are accepted and 4 is ignored.
				if(position > 0 && position <= reqModel.car_list.size())
				{
		            Message message = new Message();
		            message.what = 5;
		            message.arg1 = reqModel.car_list.get(position-1).car_id;
		            m_handler.sendMessage(message);
				}
			}});
    }
    /**
     * Refetches only when the chosen id differs from the loaded car_info, so picking the car
     * already shown just redraws it; the panel is closed in both cases.
     */
    void updateTab()
    {
    	if(selCarID != reqModel.car_info.car_id)
    		reqModel.getMyCarinfo(selCarID);
    	else
    		updateData();
		if(mainPanel.isOpen()) 
		{
			mainPanel.setOpen(false, false);
    	}
    }

    /**
     * Each field holds the text shown when its picker was last opened and is passed to the dialog
     * as its starting value.
     */
    String openTime1 ="";
	String openTime2 ="";
	String openTime3 ="";
	String openTime4 ="";
    /**
     * Opens the date picker seeded with the field's current text and hands it text_date1 as the
     * target field; all four date pickers here pass mode 0.
     */
    private void selectDate1() {
		openTime1 = text_date1.getText().toString();
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				A51_MyTimeActivity.this, openTime1, 0);
		dateTimePicKDialog.dateTimePicKDialog(text_date1);
	}
    private void selectDate2() {
  		openTime2 = text_date2.getText().toString();
  		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
  				A51_MyTimeActivity.this, openTime2, 0);
  		dateTimePicKDialog.dateTimePicKDialog(text_date2);
  	}
    private void selectDate3() {
  		openTime3 = text_date3.getText().toString();
  		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
  				A51_MyTimeActivity.this, openTime3, 0);
  		dateTimePicKDialog.dateTimePicKDialog(text_date3);
  	}
    private void selectDate4() {
  		openTime4 = text_date4.getText().toString();
  		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
  				A51_MyTimeActivity.this, openTime4, 0);
  		dateTimePicKDialog.dateTimePicKDialog(text_date4);
  	}
    /**
     * Checks the four fields in order and reports only the first empty one. When all are set it
     * copies them in dash form, along with car_id, into the shared request and calls update2,
     * whose reply is handled in OnMessageResponse.
     */
    private void clickRequest(int car_id)
    {
    	String time1 = text_date1.getText().toString();
    	String time2 = text_date2.getText().toString();
    	String time3 = text_date3.getText().toString();
    	String time4 = text_date4.getText().toString();
		if(time1 == null || "".equals(time1))
		{
			errorMsg("请选择年审到期");
		}
		else if("".equals(time2) ||time2 ==null)
		{
			errorMsg("请选择商业险到期");
		}
		else if("".equals(time3) ||time3 ==null)
		{
			errorMsg("请选择交强险到期");
		}
		else if("".equals(time4) ||time4 ==null)
		{
			errorMsg("请选择首保日期");
		}
		else 
		{
			request.car_id = car_id;
			request.car_MOT = replaceTime(time1);
			request.car_instime1 = replaceTime(time2);
			request.car_instime2 = replaceTime(time3);
			request.car_maintain = replaceTime(time4);
	        reqModel.update2(request);
		}
    }
    /**
     * Turns the displayed form into dashes: Y年M月D日 becomes Y-M-D, and null or empty gives an empty
     * string.
     */
    String replaceTime(String open)
    {
    	if(open == null || "".equals(open))
    		return "";
    	return open.replace("年", "-").replace("月", "-").replace("日", "");
    }
    /**
     * Reverse of replaceTime: the first two dashes become 年 and 月 and 日 is appended, so Y-M-D
     * becomes Y年M月D日; null or empty gives an empty string.
     */
    String repeatTime(String time)
    {
    	if(time == null || "".equals(time))
    		return "";
    	String res = time.replaceFirst("-", "年");
    	res = res.replaceFirst("-", "月");
    	res += "日";
    	return res;
    }
    
    /**
     * Refreshes the list, then fills the dates and title from car_info only when car_family is
     * non-empty, and adopts that car's id as the selection.
     */
    void updateData() 
    {
    	updateList();
    	if(!"".equals(reqModel.car_info.car_family))
    	{
    		MY_CAR car = reqModel.car_info;
	    	text_date1.setText(repeatTime(car.car_MOT));
	    	text_date2.setText(repeatTime(car.car_instime1));
	    	text_date3.setText(repeatTime(car.car_instime2));
	    	text_date4.setText(repeatTime(car.car_maintain));
	    	selCarID = car.car_id;
	    	selNameCar = car.family_name;
	    	text_title.setText(selNameCar);
    	}
    }
    
	/**
	 * Routes replies by URL suffix. The update reply closes the screen when succeed is 1 and shows
	 * error_desc otherwise; the car info reply redraws, or prompts and finishes when there are no
	 * cars.
	 */
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/user/update_carinfo2"))
		{
			if(reqModel.lastStaus.succeed == 1)
			{
				errorMsg("修改成功~");
				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(RESULT_OK, intent);
	            finish();
			}else
				errorMsg(reqModel.lastStaus.error_desc);
		}
		else if(url.endsWith("/user/my_carinfo"))
		{
			if(reqModel.car_list.size() > 0)
			{
	    		updateData();
	    		updateList();
			}else{
				errorMsg("您先输入车辆信息~");
		         finish();
			}
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 100 that carries data is treated as success and closes this
        // screen with RESULT_OK.
        if(requestCode == 100 && data != null)
        {
        	errorMsg("您的请求已发送成功~");
			Intent intent = new Intent();
			intent.putExtra("success", true);
			setResult(RESULT_OK, intent);
            finish();
        }
    }
	@Override
	protected void onPause()
	{
		super.onPause();
	}

}
