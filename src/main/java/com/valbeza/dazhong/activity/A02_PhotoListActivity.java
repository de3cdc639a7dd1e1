/*
 * Lists accident photos from AccPhotoModel in a pull-to-refresh XListView and lets the user add
 * one. onCreate registers for model replies and requests the first page. Each /trouble/photo_list
 * reply runs updateData, which builds the adapter on first use, stops the pull spinners and
 * switches between the list and the empty view. Tapping text_req opens A02_PhotoUploadActivity
 * under request code 1, and the list reloads when that screen returns data.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A02_PhotoListAdapter;
import com.valbeza.dazhong.api.model.AccPhotoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A02_PhotoListActivity extends  BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener  {

	View button_back;
	View button_home;
	XListView   list_agency;
	TextView text_title;
	
	View text_req;
	
	View null_pager;
	
	/**
	 * Parsed to an int and handed to the XListView as the listener id; the callbacks here ignore
	 * the id.
	 */
	String parent_id = "0";
	
	AccPhotoModel dataModel;
	
	A02_PhotoListAdapter listAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.a02_photo_list);
        
        initControls();
        
		dataModel = new AccPhotoModel(this);
	    
		dataModel.addResponseListener(this);
	    
		requestData();
	}

	private void initControls()
	{	
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
        
		text_title = (TextView)findViewById(R.id.text_title);   
		
		text_req = findViewById(R.id.text_req);
		text_req.setOnClickListener(this);
		
		 list_agency = (XListView)findViewById(R.id.list_agency);
		 null_pager = findViewById(R.id.null_pager);
	}
	
	void requestData()
	{
		dataModel.getPhotoList();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.button_back:
			finish();
			
			break;
			
		case R.id.button_home:
			gotoHome();
			
			break;			
		case R.id.text_req:
			
			Intent intent = new Intent(this, A02_PhotoUploadActivity.class);
			
	        startActivityForResult(intent, 1);
			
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
		// The adapter and list settings are set up once, on the first reply, with the model's
		// photo_list as the data; later replies only notify the adapter.
		if ( listAdapter == null )
		{
			listAdapter = new A02_PhotoListAdapter(this, dataModel.photo_list);
			
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);

			list_agency.setXListViewListener(this,Integer.parseInt(parent_id));
			
	        list_agency.setAdapter(listAdapter);
		}
		
        // Ends any pull refresh or load-more that led to this reply.
        list_agency.stopRefresh();
        list_agency.stopLoadMore();
        
		if ( dataModel.photo_list.size() > 0 )
		{
            list_agency.setRefreshTime();
            listAdapter.notifyDataSetChanged();
		}
		
        // Load-more is offered only while the model's paginated.more flag is non-zero.
        if ( dataModel.paginated.more == 0 )
        	list_agency.setPullLoadEnable(false);
        else
        	list_agency.setPullLoadEnable(true);
        
		if ( dataModel.photo_list.size() > 0  )
		{
			null_pager.setVisibility(View.GONE);
		}
		else
		{
			// Notified here too so an emptied list clears its old rows before the empty view
			// shows.
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    protected void onDestroy() {
	    
		dataModel.removeResponseListener(this);
		
        super.onDestroy();
    } 
	
	@Override
    public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException
    {
		if ( url.endsWith("/trouble/photo_list") )
		{
			updateData();
		}
   }

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {
		// Asks the model for the next page; the reply flows through updateData like a refresh.
		dataModel.getPhotoListMore();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The upload screen sets a result intent only on success, so the list reloads after a
		// successful upload and not after backing out.
		if ( requestCode == 1 && data != null)
		{
			requestData();
		}
	}
}
