/*
 * Shows a dealer-services screen: a list header with an advert banner and three entries, two of
 * which open the agency picker with different types. onCreate builds the views, then creates the
 * "maintain" advert model and registers for its replies. onResume relies on that model and shows
 * cached adverts, refetching them when they are over 30 minutes old. Pull-to-refresh also
 * refetches, and the reply stops the refresh and rebinds the banner. Two delayed handler messages
 * size the banner from the screen and stretch the header to the list's height.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_CarInfoAdapter;
import com.valbeza.dazhong.api.model.AdverListModel;
import com.valbeza.dazhong.component.A00_BannerCell;

import org.json.JSONException;
import org.json.JSONObject;

//4S
public class A14_4SMainActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,XListView.IXListViewListener{
	XListView list_ershou;
	AdverListModel adverModel;

	ViewGroup bannerView;
	A00_BannerCell banner;
	A03_CarInfoAdapter listAdapter;

	View button_back;
	View button_home;
	
	View layout_4s;
	View layout_repair;
	View layout_shangmen;
	
	/**
	 * 1,800,000 ms (30 minutes); the age after which onResume refetches adverts.
	 */
	int BUFFER_TIME=1000*60*30;
	
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				// 按屏幕宽度以 720x350 的比例缩放广告条
				ViewGroup.LayoutParams lp = banner.getLayoutParams();
				lp.width = getDisplayMetricsWidth();
				// Example: a 720 px shorter side gives 720 / 720 * 350 = 350 px; 1080 gives 525
				// px.
				lp.height = (int) (lp.width * 1.0 / 720 * 350);
				
				banner.setLayoutParams(lp);
				// Stays 0 before the first layout pass, which is why the resize is posted at both
				// 30 ms and 300 ms.
				int h = list_ershou.getMeasuredHeight();
				if(h>0)
				{	
					// ListView headers need AbsListView.LayoutParams; the height copies the list's
					// measured height so the header fills it.
					lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
					lp.width = getWindowManager().getDefaultDisplay().getWidth()
							;
					lp.height =h;
					bannerView.setLayoutParams(lp);
				}
				break;
			default:
				break;
			}			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a14_4smain);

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
		//顶部广告
		bannerView = (ViewGroup) lf.inflate(R.layout.a14_4smain_header,null);

		banner = (A00_BannerCell) bannerView.findViewById(R.id.layout_banner);
		
		list_ershou.addHeaderView(bannerView);

		layout_4s=bannerView.findViewById(R.id.layout_4s);
		layout_4s.setOnClickListener(this);
		layout_repair=bannerView.findViewById(R.id.layout_repair);
		layout_repair.setOnClickListener(this);
		layout_shangmen=bannerView.findViewById(R.id.layout_shangmen);
		layout_shangmen.setOnClickListener(this);
		
		// 上拉加载 下拉刷新  是否可用
		list_ershou.setPullLoadEnable(false);
		list_ershou.setPullRefreshEnable(true);

		// 刷新事件的监听
		list_ershou.setXListViewListener(this,0);
		list_ershou.setRefreshTime();


		// No rows are supplied; the header is the list's only content.
		list_ershou.setAdapter(null);

		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);
		
	}
	
	/**
	 * Shorter screen side, so the banner width stays the same in either orientation.
	 */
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
		// The door-to-door pickup and dealer-booking entries both open A13_SelAgencyActivity,
		// distinguished by type 5 or 3. The repair entry only shows a message.
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;

		case R.id.layout_shangmen:
			intent=new Intent(this, A13_SelAgencyActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("title", "上门取送");
			startActivity(intent);
			break;
		case R.id.layout_4s:
			intent=new Intent(this, A13_SelAgencyActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("title", "4S保养维修预约");
			startActivity(intent);
			break; 
			
		case R.id.layout_repair:
			errorMsg("功能敬请期待");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume(){
		// Cached adverts are bound first, so the banner fills before any refetch completes.
		updateData();
		if((adverModel.data.lastUpdateTime+BUFFER_TIME)<System.currentTimeMillis())
		{
			requestData();
		}
		super.onResume();
	}

	private void updateData() {
		// With an empty cache the banner keeps its previous content.
		if (adverModel.data.adver_list.size() > 0)
		{
			banner.bindData(adverModel.data.adver_list);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the advert-list reply stops the pull animation and refreshes the time label and
		// banner.
		if (url.endsWith("/other/adver_list")){
			list_ershou.stopRefresh();
			list_ershou.setRefreshTime();
			updateData();
		}
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {
		
	}
	
}
