/*
 * Shows a paged photo list from BBsPhotoModel. Pull-to-refresh reloads the list, and load more
 * asks for the next page. The text_req view opens the upload screen with request code 1, and when
 * that screen returns result data the list is reloaded. Only replies ending with
 * "/club/bbsphoto_list" update the list and the empty placeholder.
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
import com.valbeza.dazhong.adapter.A01_PhotoListAdapter;
import com.valbeza.dazhong.api.model.BBsPhotoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_PhotoListActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener{
	View button_back;
	View button_home;
	View text_req;
	TextView text_title;
	XListView list_agency;
	View null_pager;
	
	A01_PhotoListAdapter listAdapter;
	
	String parent_id = "0";
	
	BBsPhotoModel dataModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a01_photo_list);
		
		initControls();
		
		dataModel = new BBsPhotoModel(this);
		dataModel.addResponseListener(this);
		requestData();
	}
	private void initControls(){
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		// The title view is looked up but never set, so it keeps the layout's text.
		text_title = (TextView)findViewById(R.id.text_title);
		
		text_req = findViewById(R.id.text_req);
		text_req.setOnClickListener(this);
		
		list_agency = (XListView)findViewById(R.id.list_agency);
		null_pager = findViewById(R.id.null_pager);
	}
	void requestData(){
		dataModel.getPhotoList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.text_req:
			Intent intent = new Intent(this, A01_PhotoUploadActivity.class);
			// Request code 1 is the code that onActivityResult checks before reloading.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	public void onResume(){
		super.onResume();
	}
	private void updateData(){
		if (listAdapter==null){
			listAdapter = new A01_PhotoListAdapter(this, dataModel.photo_list);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		if (dataModel.photo_list.size()>0){
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}
		// Load more is re-evaluated on every reply. It is turned off when paginated.more is 0 and
		// turned on for any other value, so it follows the state of the last page received.
		if (dataModel.paginated.more == 0) {
			list_agency.setPullLoadEnable(false);
		} else {
			list_agency.setPullLoadEnable(true);
		}
		if (dataModel.photo_list.size()>0){
			null_pager.setVisibility(View.GONE);
		}
		else{
			// This notify covers the case of a list that has just become empty, since the notify
			// above runs only for a non-empty list.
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
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if ( url.endsWith("/club/bbsphoto_list") ) {
			updateData();
		}
	}
	@Override
	public void onRefresh(int id) {
		requestData();
	}
	@Override
	public void onLoadMore(int id) {
		dataModel.getPhotoListMore();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload depends only on the request code and on a returned Intent; resultCode is not
		// checked. A return that carries no Intent leaves the list as it is.
		if ( requestCode == 1 && data!=null){
			requestData();
		}
	}
}
