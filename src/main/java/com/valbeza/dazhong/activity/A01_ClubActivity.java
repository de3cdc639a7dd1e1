/*
 * Club home screen: a banner of club adverts sits at the top of a pull-to-refresh list, with
 * shortcut buttons to events, help, a home tab and a consultation chat. An AdverListModel is
 * created for the "club" category. onResume shows cached adverts and fetches again only when they
 * are older than BUFFER_TIME, while pull-to-refresh fetches at once. Both paths end in
 * OnMessageResponse, which stops the refresh spinner and binds the advert list to the banner. A
 * Handler sizes the banner and header once layout has run.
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
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.AdverListModel;
import com.valbeza.dazhong.component.A00_BannerCell;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_ClubActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener
{
	/**
	 * Thirty minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
	 */
	int BUFFER_TIME = 1000 * 60 * 30;
	
	View button_back;
	View button_home;

	XListView list_ershou;
	
	ViewGroup bannerView;
	
	View layout_button_event;
	View layout_button_help;
	View layout_button_center;
	View layout_button_quest;
	
	A00_BannerCell banner;
	
	AdverListModel adverModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a01_club);

		initControls();

		adverModel = new AdverListModel(this, "club");
		adverModel.addResponseListener(this);
	}
	
	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		list_ershou = (XListView)findViewById(R.id.list_ershou);
		
		bannerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.a01_club_header, null);
		banner = (A00_BannerCell)bannerView.findViewById(R.id.layout_banner);
	    
		list_ershou.addHeaderView(bannerView);
		
		layout_button_event = findViewById(R.id.layout_button_event);
		layout_button_event.setOnClickListener(this);
		layout_button_help = findViewById(R.id.layout_button_help);
		layout_button_help.setOnClickListener(this);
		
		layout_button_center = findViewById(R.id.layout_button_center);
		layout_button_center.setOnClickListener(this);
		
		layout_button_quest = findViewById(R.id.layout_button_quest);
		layout_button_quest.setOnClickListener(this);

		list_ershou.setPullLoadEnable(false);
		list_ershou.setPullRefreshEnable(true);
		list_ershou.setXListViewListener(this, 0);
		
		list_ershou.setRefreshTime();
		
		// The list has no rows of its own, so the header is its whole content.
		list_ershou.setAdapter(null);
		
		// Sizing is posted twice, after 30 and 300 ms, because the list may not be measured on the
		// first run. The height step is skipped while the measured height is 0.
		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);
	}
	
	private void requestData()
	{
		adverModel.getAdverList();
	}
	
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			switch(msg.what)
			{
				case 1:
					//使广告栏自适应显示，保持宽高比
					ViewGroup.LayoutParams lp2 = banner.getLayoutParams();
					// The banner width is the shorter screen side, and its height keeps a 720:350
					// ratio. For example, a width of 1080 gives 1080 / 720 × 350 = 525.
					lp2.width = getDisplayMetricsWidth();
					lp2.height = (int) (lp2.width * 1.0 / 720 * 350);
					banner.setLayoutParams(lp2);	
		            
					int h = list_ershou.getMeasuredHeight();
					if(h > 0)
					{
						// The header is stretched to the list's full measured height so it fills
						// the screen below the title bar.
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						lp.width = getWindowManager().getDefaultDisplay().getWidth();
						lp.height = h;
						
						bannerView.setLayoutParams(lp);
					}
					break;
			}
		}
	};

    /**
     * Returns the shorter of display width and height, so the banner keeps the portrait width when
     * the device is in landscape.
     */
    public int getDisplayMetricsWidth()
	{
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        
        return Math.min(width, height);
    }

	@Override
	public void onClick(View v)
	{
		switch(v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			finish();
			break;
		case R.id.layout_button_event:{
			Intent intent = new Intent(this, A01_EventActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.layout_button_help:{
			Intent intent = new Intent(this, A01_CompActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.layout_button_center:
			// Selects tab 4 before going home, so the home screen opens on that tab.
			AppUtils.setCurTab(this, 4);
			gotoHome();
			break;
		case R.id.layout_button_quest:{
			Intent intent = new Intent(getBaseContext(), B13_ChatActivity.class);
			intent.putExtra("chat_type", 8);
			intent.putExtra("title", "俱乐部咨询");
			startActivity(intent);
			}
			break;
		}
		
	}
	
	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		if (url.endsWith("/other/adver_list"))        	
		{
			list_ershou.stopRefresh();
			list_ershou.setRefreshTime();		
			
			updateData();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		adverModel.removeResponseListener(this);
	}
	
	private void updateData()
	{
		// An empty advert list leaves the banner as it was.
		if(adverModel.data.adver_list.size() > 0) {
			banner.bindData(adverModel.data.adver_list);
		}
	}

	@Override
	public void onResume()
	{
		// Cached adverts are bound first, so the banner fills before any new response arrives.
		updateData();
		
		// The request is made only when the last update is more than 1,800,000 ms in the past.
		if(adverModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis())
			requestData();
		
		super.onResume();
	}
}
