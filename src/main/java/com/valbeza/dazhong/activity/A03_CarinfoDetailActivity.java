/*
 * Loads the detail for the carinfo_id given in the intent and lists its key_list entries, showing
 * null_pager when there are none. The request is sent once in onCreate and again on each
 * pull-to-refresh. The "/car/carinfo_detail" reply comes back through OnMessageResponse into
 * updateData. onResume adds no staleness check, so returning to the screen shows the loaded data
 * without a new request.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_CarinfoDetailAdapter;
import com.valbeza.dazhong.api.model.CarinfoDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_CarinfoDetailActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener{
	CarinfoDetailModel dataModel;
	
	View button_back;
	View button_home;
	
	XListView list_agency;
	A03_CarinfoDetailAdapter listAdapter;
	
	View null_pager;
	
	
	String carinfo_id = "";	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a03_carinfo_detail);
        
        carinfo_id = getIntent().getStringExtra("carinfo_id");
        
        initControls();
        
        // The listener is registered before requestData, so the first reply reaches this screen.
        dataModel = new CarinfoDetailModel(this);
        dataModel.addResponseListener(this);
	    
	    requestData();
    }
    

    private void initControls()
    {
    	button_back = findViewById(R.id.button_back);
    	button_back.setOnClickListener(this);
    	button_home = findViewById(R.id.button_home);
        button_home.setOnClickListener(this);
    	
    	null_pager = findViewById(R.id.null_pager);

    	list_agency = (XListView)findViewById(R.id.list_agency);
    	null_pager = findViewById(R.id.null_pager);
    	
    }
    
    
  public int getDisplayMetricsWidth()
  {
  	int width = getWindowManager().getDefaultDisplay().getWidth();
  	int height = getWindowManager().getDefaultDisplay().getHeight();
  	 
  	// Returns the smaller screen side, which stays the same after rotation.
  	return Math.min(width, height);        	
  }
  
    /**
     * Handles no message types; every message falls through to the default branch.
     */
    Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			int nType = msg.what;
			switch (nType) {
			
			default:
				break;
			}
		};
	};

  void requestData()
  {
	  dataModel.getDetailInfo(carinfo_id);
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
		default:
			break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	private void updateData()
	{
		
		if (listAdapter == null)
		{
			// Created on the first reply and bound to dataModel.key_list; later replies only
			// notify it.
			listAdapter = new A03_CarinfoDetailAdapter(this, dataModel.key_list);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}
		
		list_agency.stopRefresh();
		list_agency.stopLoadMore();

		// A non-empty result sets the refresh time, notifies the adapter and hides null_pager. An
		// empty one notifies and shows null_pager, so each path notifies exactly once.
		if (dataModel.key_list.size() > 0)
		{
			list_agency.setRefreshTime();

			listAdapter.notifyDataSetChanged();
		}
		if (dataModel.key_list.size() > 0)
			null_pager.setVisibility(View.GONE);
		else
		{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies for this endpoint repaint the list.
		if (url.endsWith("/car/carinfo_detail"))
		{
			updateData();
		}
	
	}

	@Override
	public void onRefresh(int id) {
		// A pull repeats the same request for carinfo_id.
		requestData();
		
	}

	@Override
	public void onLoadMore(int id) {
		
		
	}
}
