/*
 * Shows a roadside-rescue menu whose list header has three entries, each opening the agency list
 * with type 6 and its own type_info and title. Views are built in initControls and the list uses
 * pull-to-refresh only. The advert model is created with "maintain" after the views and reports
 * back to OnMessageResponse. A refresh calls requestData, and the reply stops the refresh
 * indicator. updateData binds nothing here, so adverts are fetched but not shown.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_CarInfoAdapter;
import com.valbeza.dazhong.api.model.AdverListModel;

import org.json.JSONException;
import org.json.JSONObject;

//VV救援
public class A13_VVRescueActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,XListView.IXListViewListener{

	XListView list_ershou;
	AdverListModel adverModel;
	
	A03_CarInfoAdapter listAdapter;
	View button_back;
	View button_home;
	
	ViewGroup bannerView;
	View layout_1;
	View layout_2;
	View layout_3;
	
	/**
	 * 30 minutes in milliseconds; read only by the check in onResume.
	 */
	int BUFFER_TIME=1000*60*30;
	
	/**
	 * Message 1 is posted twice by initControls and handled without any action.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:

				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a13_vv_rescue);
		
		initControls();

		adverModel=new AdverListModel(this,"maintain");
		adverModel.addResponseListener(this);	
		
	}

	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private void initControls() {
		
		
		button_back=findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home=findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		
		list_ershou =(XListView) findViewById(R.id.list_ershou);

		LayoutInflater lf=LayoutInflater.from(this);

		// The header is inflated without a parent and added as the list's header view, so the
		// three entries below are looked up inside it.
		bannerView = (ViewGroup) lf.inflate(R.layout.a13_vv_rescue_header,null);

		
		list_ershou.addHeaderView(bannerView);

		
		layout_1=bannerView.findViewById(R.id.layout_1);
		layout_1.setOnClickListener(this);
		layout_2=bannerView.findViewById(R.id.layout_2);
		layout_2.setOnClickListener(this);
		layout_3=bannerView.findViewById(R.id.layout_3);
		layout_3.setOnClickListener(this);
		
		// 上拉加载 下拉刷新  是否可用
		list_ershou.setPullLoadEnable(false);
		// Pull-to-refresh is the only list gesture enabled; pull-to-load stays off, so onLoadMore
		// is not driven.
		list_ershou.setPullRefreshEnable(true);

		// 刷新事件的监听
		list_ershou.setXListViewListener(this,0);
		list_ershou.setRefreshTime();


		// The list has no adapter rows; the header carries all entries.
		list_ershou.setAdapter(null);
		
		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);
	}
	public int getDisplayMetricsWidth()
	{
		int w = getWindowManager().getDefaultDisplay().getWidth();  
		int h = getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(w, h);
	}
	
	private void requestData(){
		
		adverModel.getAdverList();

	}
	@Override
	public void onClick(View v) {

		Intent intent;
		// All three rescue entries share the int type 6 and differ only by the string type_info
		// "0", "1" or "2" and the title. The receiver must read type as an int and type_info as a
		// string.
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.layout_1:
			intent=new Intent(this, A13_AgencyListActivity.class);
			intent.putExtra("type", 6);
			intent.putExtra("type_info", "0");
			intent.putExtra("title", "上门搭电");
			startActivity(intent);
			break;
		case R.id.layout_2:
			intent=new Intent(this, A13_AgencyListActivity.class);
			intent.putExtra("type", 6);
			intent.putExtra("type_info", "1");
			intent.putExtra("title", "上门换胎");
			startActivity(intent);
			break;
		case R.id.layout_3:
			intent=new Intent(this, A13_AgencyListActivity.class);
			intent.putExtra("type", 6);
			intent.putExtra("type_info", "2");
			intent.putExtra("title", "上门拖车");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onResume(){
		updateData();
		
		// 此页面不自动刷新广告列表
		if((adverModel.data.lastUpdateTime+BUFFER_TIME)<System.currentTimeMillis())
		{
		}
		super.onResume();
	}

	private void updateData() {
		
		
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Ends the pull-to-refresh animation only when the advert-list reply arrives; a reply for
		// any other URL leaves the indicator running.
		if (url.endsWith("/other/adver_list"))
		{
			list_ershou.stopRefresh();
			list_ershou.setRefreshTime();
			updateData();
		}
	}


	@Override
	public void onRefresh(int id) {
		// The pull gesture calls requestData; the model's reply comes back through
		// OnMessageResponse.
		requestData();
	}


	@Override
	public void onLoadMore(int id) {
		
	}
	
}
