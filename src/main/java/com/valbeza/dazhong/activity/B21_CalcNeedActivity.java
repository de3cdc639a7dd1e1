/*
 * Shows the costs of buying the car: purchase tax derived from the price in the "money" extra, the
 * fixed CALC.SHANG_PAI fee, and a vehicle tax chosen from a sliding Panel list. The chosen
 * vehicle-tax row is kept in the static B20_CalcActivity.opt_chehan, shared with the other
 * calculator screens. The list adapter and the values can only be built once CalcModel holds its
 * parameter list. They are built either right away in onCreate or when the calcprice_info response
 * arrives. A pick in the list goes through m_handler, which stores it, recomputes and closes the
 * panel.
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
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.B21_SelCalcAdapter;
import com.valbeza.dazhong.api.data.CALC;
import com.valbeza.dazhong.api.model.CalcModel;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class B21_CalcNeedActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	View button_back;
	View button_home;
	B21_SelCalcAdapter listAdapter0;
	
	SildingFinishLayout mSildingFinishLayout;
	Panel mainPanel;
	PanelListView list_select;
	View tab_bg;
	
	View layout_option;
	TextView text_val1;
	TextView text_val2;
	TextView text_val3;
	TextView text_val4;
	
	/**
	 * Closes the panel when a slide ends, unless clickTab has just opened it. The flag is cleared
	 * either way.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {
		
		@Override
		public void onSildingFinish() {
			if (mainPanel.isOpen() && !bManual)
				mainPanel.setOpen(false, false);
			bManual = false;
		}
	};
	double m_money = 0;
	/**
	 * Only what 0 is sent, from the list click. arg1 is the chosen vehicle-tax row, and it is
	 * written to the shared static opt_chehan.
	 */
	Handler m_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				B20_CalcActivity.opt_chehan = msg.arg1;
				updateTab();
				break;
			}
		}
	};

	boolean bManual = false;
	int nCurrentTab = 0;
	
	/**
	 * initControls runs first because setAdapter needs list_select. If the parameters are already
	 * loaded, the adapter is built now; otherwise it is built on the response.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b21_calc_need);
		m_money = getIntent().getDoubleExtra("money", 0);
		initControls();
		calcModel = new CalcModel(this);
		calcModel.addResponseListener(this);
		if (calcModel.data.calc_list.size() < 1)
			calcModel.getCalcInfo();
		else
			setAdapter();
	}
	
	CalcModel calcModel;
	
	/**
	 * The adapter is built once from the VehicleTax rows, with opt_chehan highlighted, and later
	 * calls only recompute values. VehicleTax must be present in the loaded list.
	 */
	void setAdapter()
	{
		if (listAdapter0 == null)
		{
			listAdapter0 = new B21_SelCalcAdapter(this, calcModel.findCalc("VehicleTax").info_detail);
			listAdapter0.selPos = B20_CalcActivity.opt_chehan;
			listAdapter0.parentHandler = m_handler;
			list_select.setAdapter(listAdapter0);
			list_select.setPullRefreshEnable(false);
			list_select.setPullLoadEnable(false);
		}
		updateStateData();  // 更新数据
	}
	
	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		text_val1 = (TextView) findViewById(R.id.text_val1);
		text_val2 = (TextView) findViewById(R.id.text_val2);
		text_val3 = (TextView) findViewById(R.id.text_val3);
		text_val4 = (TextView) findViewById(R.id.text_val4);
		
		layout_option = findViewById(R.id.layout_option);
		layout_option.setOnClickListener(this);
		
		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_select = (PanelListView) findViewById(R.id.list_select);
		list_select.parentView = mainPanel.getContent();
		
        mainPanel.setOnPanelListener(new Panel.OnPanelListener() {        	
    		@Override
    		public void onPanelClosed(Panel panel) {
    			tab_bg.setVisibility(View.GONE);
    		}
    		
    		@Override
    		public void onPanelOpened(Panel panel) {
    			tab_bg.setVisibility(View.VISIBLE);
    		}
    	});
        
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
        mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
        mSildingFinishLayout.setTouchView(list_select);
	}
	

	void updateTab()
	{
		updateStateData();

		if (mainPanel.isOpen())
			mainPanel.setOpen(false, false);
		bManual = false;
	}
	
	/**
	 * Purchase tax is floor(price / PurchaseTax value); for example, 117000 / 11.7 gives 10000.
	 * Vehicle tax is the detail_value of row opt_chehan. A missing parameter leaves its value at
	 * 0.
	 */
	void updateStateData()
	{
		if (calcModel.data.calc_list.size() == 0)
			return;
		int[] mValue = new int [3];
		
		CALC calc;
		calc = calcModel.findCalc("PurchaseTax");  // 购置税
		if (calc!=null)
			mValue [0] = (int) Math.floor(m_money / calc.info_value);

		mValue [1] = CALC.SHANG_PAI;
	    calc = calcModel.findCalc("VehicleTax");
	    if (calc!=null)
	    	mValue [2] = (int) (calc.info_detail.get(B20_CalcActivity.opt_chehan).detail_value);

	    double sum = 0;
	    // A negative price shows "0" in all three fields instead of the computed values.
	    if (m_money >= 0)
	    {
			text_val1.setText(Utils.strIntMoney(mValue [0]));
			text_val2.setText(Utils.strIntMoney(mValue [1]));
			text_val4.setText(Utils.strIntMoney(mValue [2]));
			sum += mValue [0];
			sum += mValue [1];
			sum += mValue [2];
	    }
	    else
	    {
			text_val1.setText("0");
			text_val2.setText("0");
			text_val4.setText("0");
	    }
	}
	
    @Override
    public void onClick(View v)  {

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
        case R.id.layout_option:
        	clickTab(0);
        	break;
        default:
            break;
        }
    }
    
    /**
     * bManual stays true only when scrollOrigin is non-zero, so the slide finish that follows does
     * not close the panel just opened.
     */
    private void clickTab(int tabNo) {
    	nCurrentTab = tabNo;
		updateList();
        	
		if (!mainPanel.isOpen())
			mainPanel.setOpen(true, false);
		bManual = true;
		if (mSildingFinishLayout.scrollOrigin() == 0)
			bManual = false;
    }
    
    /**
     * Only tab 0 has a list. It is skipped until setAdapter has built listAdapter0.
     */
    void updateList()
    {
    	if (nCurrentTab == 0 && listAdapter0 != null)
    	{
    		listAdapter0.selPos = B20_CalcActivity.opt_chehan; 
    		if (list_select.getAdapter() != listAdapter0)
    			list_select.setAdapter(listAdapter0);
    		else
    			listAdapter0.notifyDataSetChanged();
    		
    		list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> arg0, View arg1,
    					int position, long arg3) {
    				Log.e("position=", position + "");
    				// Position 0 is ignored and rows map to index position − 1. The handler stores
    				// that index and refreshes the values.
    				if (position <= 0) 
    					return;
    				if (position > listAdapter0.list.size())
    					return;
    				Message message = new Message();
    				
    				message.what = 0;
    				message.arg1 = position - 1;
    				m_handler.sendMessage(message);
    			}
    		});
    	}
    }
    
    /**
     * Always returns RESULT_OK with an empty intent. The choice is kept in the shared opt_chehan.
     */
    @Override
    public void finish() {

        Intent data = new Intent();

        setResult(RESULT_OK, data);

        super.finish();
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Only the parameter response matters here: it builds the adapter and fills the values.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/other/calcprice_info")) {
        	setAdapter();
        }
    }
}
