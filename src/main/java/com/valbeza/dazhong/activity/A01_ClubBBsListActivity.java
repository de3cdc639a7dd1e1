/*
 * Lists top-level forum posts and opens the compose screen. onCreate registers with a BBsModel and
 * requests posts for parent_id "0". Responses come back to OnMessageResponse, which calls
 * updateData to bind or refresh the list, set the load-more state and toggle the empty-page view.
 * Returning from A01_BBsWriteActivity with a result intent triggers a reload.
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
import com.valbeza.dazhong.adapter.A01_BBsAdapter;
import com.valbeza.dazhong.api.model.BBsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_ClubBBsListActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	View button_back;
	View button_home;
	TextView text_title;
	View text_req;

	XListView list_agency;
	A01_BBsAdapter listAdapter;
	View null_pager;
	
	BBsModel dataModel;
	
	/**
	 * Parent id for the whole list. It is sent both to the fetch and to the compose screen.
	 */
	String parent_id = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a01_bbs_list);

		initControls();
		
		dataModel = new BBsModel(this);
		dataModel.addResponseListener(this);
		
		requestData();
	}
	
	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title =  (TextView)findViewById(R.id.text_title); 
	
		text_req =  findViewById(R.id.text_req); 
		text_req.setOnClickListener(this);
		
		list_agency = (XListView)findViewById(R.id.list_agency);
		
		null_pager = findViewById(R.id.null_pager);
	}
	
	void requestData() {
		dataModel.getBBsList(parent_id);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.text_req:
			Intent intent = new Intent(this, A01_BBsWriteActivity.class);
			intent.putExtra("parent_id", parent_id);
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	
	/**
	 * The adapter and pull-to-refresh listener are set up only on the first response, since the
	 * list has no adapter before then.
	 */
	private void updateData() {
		if (listAdapter == null) {
			listAdapter = new A01_BBsAdapter(this, dataModel.bbs_list);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}
		
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		
		if(dataModel.bbs_list.size() > 0) {
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}
		if (dataModel.paginated.more == 0) {
			list_agency.setPullLoadEnable(false);
		} else {
			list_agency.setPullLoadEnable(true);
		}
		
		// With no posts, the empty-page view shows and the adapter is notified so stale rows are
		// dropped.
		if (dataModel.bbs_list.size() > 0) {
			null_pager.setVisibility(View.GONE);
		} else {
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
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith("/club/bbs_list")) {
			updateData();
		} 
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}
	
	@Override
	public void onLoadMore(int id) {
		// Loads the next page under the same parent. Pull-up is enabled only while paginated.more
		// is non-zero.
		dataModel.getBBsListMore(parent_id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful post returns a result intent. Backing out of the compose screen gives
		// null data, so no reload happens.
		if(requestCode == 1 && data !=null) { 
			requestData();
		}
	}

}
