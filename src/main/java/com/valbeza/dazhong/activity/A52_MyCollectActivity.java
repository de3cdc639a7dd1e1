/*
 * Lists the user's collected old car entries with the A10 old car adapter, backed by
 * OldcarCollectModel. No request is made in onCreate; onResume requests the list, so it is
 * reloaded each time the screen returns to the front. Replies for the collect list URL go to
 * updateData, which builds the adapter once, then refreshes it and shows the empty pager when
 * oldcar_list is empty.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A10_OldCarAdapter;
import com.valbeza.dazhong.api.model.OldcarCollectModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A52_MyCollectActivity extends BaseActivity implements View.OnClickListener, BusinessResponse ,XListView.IXListViewListener
{
	
	View button_back;
	View button_home;
	TextView text_title;

	View null_pager;
	XListView list_agency;
	A10_OldCarAdapter listAdapter;
	
	OldcarCollectModel dataModel;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.a52_mycollect);
		initControls();
		
		// The listener must be registered here, before onResume sends the first request.
		dataModel = new OldcarCollectModel(this);
		dataModel.addResponseListener(this);
	}
    
    
	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
	
		text_title = (TextView) findViewById(R.id.text_title);
		list_agency = (XListView) findViewById(R.id.list_agency);
		
		null_pager = findViewById(R.id.null_pager);
	}
      
    void requestData()
    {
		dataModel.getCollectList();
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
        default:
            break;
        }
    }
    

    
    public void onResume()
    {
    	// Requesting here instead of in onCreate means the first load and every return to this
    	// screen both fetch the list.
    	requestData();
		super.onResume();
    }
    
    /**
     * The adapter and list listener are set up on the first reply only, with pull-to-load off and
     * pull-to-refresh on; every reply stops both spinners.
     */
    private void updateData()
    {
		if(listAdapter == null)
    	{
    		listAdapter = new A10_OldCarAdapter(this, dataModel.oldcar_list);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
    		list_agency.setAdapter(listAdapter);
    	}
    	
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		
		if(dataModel.oldcar_list.size() > 0)
    	{
			list_agency.setRefreshTime();
    		listAdapter.notifyDataSetChanged();
    	}    	

    	if(dataModel.oldcar_list.size() >0)
    		null_pager.setVisibility(View.GONE);
    	else
    	{
    		listAdapter.notifyDataSetChanged();
    		null_pager.setVisibility(View.VISIBLE);
    	}
    }
    

    
    @Override
    protected void onDestroy()
    {
    	dataModel.removeResponseListener(this);

		super.onDestroy();
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/oldcar/collect_list"))
		{
			updateData();
		}
	}


	@Override
	public void onRefresh(int id)
	{
		requestData();
	}


	@Override
	public void onLoadMore(int id)
	{
		// Requests further entries through the model's more call.
		dataModel.getCollectListMore();
	}


}
