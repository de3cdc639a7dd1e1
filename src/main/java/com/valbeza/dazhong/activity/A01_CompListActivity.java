/*
 * Lists the items of one category, taken from the "comp_cat" intent extra, which defaults to 0.
 * The same requestData call serves both the first load in onCreate and pull-to-refresh. Only
 * replies ending with "/club/othercomp_list" reach updateData, which fills the list from the
 * model's comp_list and switches the null_pager placeholder on or off. The model listener is
 * removed in onDestroy.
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
import com.valbeza.dazhong.adapter.A01_CompAdapter;
import com.valbeza.dazhong.api.model.CompModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_CompListActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener{
	View button_back;
	View button_home;
	TextView text_title;
	XListView list_agency;
	View null_pager;
	
	A01_CompAdapter listAdapter;

	int comp_cat;
	String title = "";
	CompModel dataModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a01_comp_list);
		
		comp_cat = getIntent().getIntExtra("comp_cat", 0);
		title = getIntent().getStringExtra("title");
		
		initControls();
		
		dataModel = new CompModel(this);
		dataModel.addResponseListener(this);
		requestData();
	}
	private void initControls(){
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView)findViewById(R.id.text_title);
		// The title is set only when the extra is present and non-empty; otherwise the layout's
		// own text stays.
		if ( title != null && !"".equals(title)) {
			text_title.setText(title);
		}
		list_agency = (XListView)findViewById(R.id.list_agency);
		null_pager = findViewById(R.id.null_pager);
	}
	void requestData(){
		dataModel.getCompList(comp_cat);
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
		default:
			break;
		}
	}

	public void onResume(){
		super.onResume();
	}
	private void updateData(){
		// On the first reply the adapter is built over the model's comp_list. Pull refresh is
		// enabled with listener id 0, and load more is disabled.
		if (listAdapter==null){
			listAdapter = new A01_CompAdapter(this, dataModel.comp_list);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		if (dataModel.comp_list.size()>0){
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}
		// When the list is empty the adapter is notified here, because the branch above notifies
		// only when the list is non-empty. This way a list that has become empty is redrawn before
		// the placeholder is shown.
		if (dataModel.comp_list.size()>0){
			null_pager.setVisibility(View.GONE);
		}
		else{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}
	int BUFFER_TIME = 1800000;
	@Override
	protected void onDestroy() {
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if ( url.endsWith("/club/othercomp_list") ) {
			updateData();
		}
	}
	@Override
	public void onRefresh(int id) {
		requestData();
	}
	@Override
	public void onLoadMore(int id) {
		// Asks the model for the next page of the same category.
		dataModel.getCompListMore(comp_cat);
	}
}
