/*
 * Acts as a hub screen. Four buttons open the two event lists (event_type 0 and 1), the BBS list
 * and the photo list, and a banner carousel is fed by AdverListModel with "club". The list holds
 * no adapter rows, only a header containing the banner, and the handler stretches that header to
 * fill the list. onResume binds the cached adverts at once and asks the network only when the
 * cache is older than BUFFER_TIME. Pull-to-refresh always asks the network.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.content.res.Resources;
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
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.AdverListModel;
import com.valbeza.dazhong.component.A00_BannerCell;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_EventActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener{
	View button_back;
	View button_home;
	View layout_button_zhaomu;
	View layout_button_hist;
	View layout_button_qna;
	View layout_button_gallery;
	
	XListView list_ershou;
	A00_BannerCell banner;
	ViewGroup bannerView;
	
	AdverListModel adverModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a01_event);
		
		initControls();
		adverModel = new AdverListModel(this, "club");
		adverModel.addResponseListener(this);
	}
	private void initControls(){
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		
		list_ershou= (XListView)findViewById(R.id.list_ershou);
		

		// The header is inflated without a parent and added before setAdapter. Older ListView
		// versions accept header views only before an adapter is set.
		bannerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.a01_event_header, null);
		
		banner = (A00_BannerCell)bannerView.findViewById(R.id.layout_banner);

		list_ershou.addHeaderView(bannerView);
		
		layout_button_zhaomu = findViewById(R.id.layout_button_zhaomu);
		layout_button_zhaomu.setOnClickListener(this);
		layout_button_hist = findViewById(R.id.layout_button_hist);
		layout_button_hist.setOnClickListener(this);
		layout_button_qna = findViewById(R.id.layout_button_qna);
		layout_button_qna.setOnClickListener(this);
		layout_button_gallery = findViewById(R.id.layout_button_gallery);
		layout_button_gallery.setOnClickListener(this);
		
		
		list_ershou.setPullLoadEnable(false);
		list_ershou.setPullRefreshEnable(true);
		list_ershou.setXListViewListener(this, 0);
		list_ershou.setRefreshTime();
		
		// With a null adapter the list shows only the header view.
		list_ershou.setAdapter(null);
		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);
	}
	
	private void requestData(){
		adverModel.getAdverList();
	}
	/**
	 * Message 1 sizes the banner to a 720:350 ratio; for example, a width of 1080 gives a height
	 * of 525. The header is then set to the list's measured height. That step is skipped while the
	 * measured height is still 0, which the later 300 ms post can make up.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				{
					// scale the banner to the screen width at a 720x350 aspect ratio
					ViewGroup.LayoutParams params = banner.getLayoutParams();
					params.width = getDisplayMetricsWidth();
					double ratio = 1.0*params.width/720.f; 
					params.height = (int) (350 * ratio);
					banner.setLayoutParams(params);
					// let the header fill the whole list height
					int hheight = list_ershou.getMeasuredHeight();
					if (hheight>0){
						ViewGroup.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						// The header takes the full display width, not the shorter side that the
						// banner uses.
						p.width = getWindowManager().getDefaultDisplay().getWidth();
						p.height = hheight;
						bannerView.setLayoutParams(p);
					}
				}
				break;
			}
		}
	};
	public int getDisplayMetricsWidth(){
		int w = getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(w, h);
	}
	@Override
	public void onClick(View v) {
		Resources r = getBaseContext().getResources();
		String user_name_cannot_be_empty = r
				.getString(R.string.user_name_cannot_be_empty);
		String password_cannot_be_empty = r
				.getString(R.string.password_cannot_be_empty);
		switch (v.getId()){
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		// Both event buttons open the same list screen and differ only in event_type, 0 or 1.
		case R.id.layout_button_zhaomu:
			Intent inte = new Intent(this, A01_ClubEventListActivity.class);
			inte.putExtra("event_type", 0);
			startActivity(inte);
			break;
		case R.id.layout_button_hist:
			Intent intent = new Intent(this, A01_ClubEventListActivity.class);
			intent.putExtra("event_type", 1);
			startActivity(intent);
			break;
		case R.id.layout_button_qna:
			Intent intent2 = new Intent(this, A01_ClubBBsListActivity.class);
			startActivity(intent2);
			break;
		case R.id.layout_button_gallery:
			Intent intent3 = new Intent(this, A01_PhotoListActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A reply to the advert request ends the pull-refresh animation and stamps the refresh
		// time before the banner is rebound.
		if ( url.endsWith("/other/adver_list") ) {
			list_ershou.stopRefresh();
			list_ershou.setRefreshTime();
			updateData();
		}
	}
	private void updateData(){
		// An empty advert list leaves the banner bound to whatever it showed before.
		if (adverModel.data.adver_list.size()>0){
			banner.bindData(adverModel.data.adver_list);
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		adverModel.removeResponseListener(this);
	}
	int BUFFER_TIME = 1800000;
	public void onResume(){
		updateData();// 调用本地的数据刷新
		// BUFFER_TIME is 1800000 ms, which is 30 minutes. If the last update was at time t,
		// resuming at t plus 31 minutes triggers a request, while resuming at t plus 10 minutes
		// only shows the cached data.
		if (adverModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis()) {
			requestData();
		}
		super.onResume();
	}
	@Override
	public void onRefresh(int id) {
		requestData();
	}
	@Override
	public void onLoadMore(int id) {
		
	}
}
