/*
 * Lists the agencies for the family_id given in the intent in a pull-to-refresh list, without the
 * family header. onResume repaints from the model and asks for fresh data once the cached list is
 * older than 30 minutes. The model's "/car/agency_list" reply comes back through OnMessageResponse
 * into updateData.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_AgencyListAdapter;
import com.valbeza.dazhong.api.model.AgencyListModel;
import com.valbeza.dazhong.api.model.FamilyInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_AgencyListActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener{
	AgencyListModel dataModel;
	FamilyInfoModel infoModel;
	
	View button_back;
	View button_home;
	XListView list_agency;
	A03_AgencyListAdapter listAdapter;
	
	View null_pager;
	
	
	String family_id = "";
	/**
	 * Not read from the intent here, so the model is built with an empty carinfo_id.
	 */
	String carinfo_id = "";	
	
	/**
	 * 30 minutes in milliseconds (1,800,000); a cached list older than this is reloaded on resume.
	 */
	int BUFFER_TIME = 30*60*1000;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a03_agencylist);
        
		family_id = getIntent().getStringExtra("family_id");
        
        initControls();
		infoModel = new FamilyInfoModel(this, family_id);

        
        dataModel = new AgencyListModel(this, family_id, carinfo_id);
        dataModel.addResponseListener(this);
        
		
    }
    
    
    private void initControls()
    {
    	button_back = findViewById(R.id.button_back);
    	button_back.setOnClickListener(this);
    	button_home = findViewById(R.id.button_home);
        button_home.setOnClickListener(this);

    	list_agency = (XListView)findViewById(R.id.list_agency);
    	
    	
    	null_pager = findViewById(R.id.null_pager);
    	
    }
    

    
  public int getDisplayMetricsWidth()
  {
  	int width = getWindowManager().getDefaultDisplay().getWidth();
  	int height = getWindowManager().getDefaultDisplay().getHeight();
  	 
  	// Returns the narrow side of the screen, so the value does not change with rotation.
  	return Math.min(width, height);        	
  }
  

  void requestData()
  {
		dataModel.getAgencyList();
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
		// Paints the cached list first, then refetches only when lastUpdateTime + 30 minutes lies
		// in the past.
		updateData();
		if ((dataModel.data.lastUpdateTime + BUFFER_TIME) < System.currentTimeMillis())
			requestData();

		super.onResume();
	}
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private void updateData()
	{
		
		if (listAdapter == null)
		{
			// Built once on the first paint and bound to the model's agency_list; later paints
			// just notify it.
			listAdapter = new A03_AgencyListAdapter(this,dataModel.data.agency_list, family_id);
			// Load-more is switched off and pull-to-refresh on, with this activity as the listener
			// for list id 0.
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}
		
		// Ends any pull animation before the rows are redrawn.
		list_agency.stopRefresh();
		list_agency.stopLoadMore();

		// An empty result leaves the refresh time untouched.
		if (dataModel.data.agency_list.size() > 0)
		{
			list_agency.setRefreshTime();
		}
		listAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Other response URLs leave the screen unchanged.
		if (url.endsWith("/car/agency_list"))
		{
			updateData();
		}
	
	}

	@Override
	public void onRefresh(int id) {
		// A pull refetches at once, regardless of the staleness window.
		requestData();
		
	}

	@Override
	public void onLoadMore(int id) {
		
		
	}
    
}
