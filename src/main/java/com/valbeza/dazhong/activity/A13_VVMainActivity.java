/*
 * Shows a maintenance-services screen: a list whose header holds an advert banner and six service
 * entries, each of which opens another screen. onCreate builds the views through initControls,
 * then creates the advert model with "maintain" and registers this activity for its responses.
 * onResume therefore depends on onCreate having run first. onResume shows the cached adverts and
 * refetches them once they are older than BUFFER_TIME. A pull-to-refresh also refetches, and
 * OnMessageResponse ends the refresh and rebinds the banner.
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

//VV维护
public class A13_VVMainActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,XListView.IXListViewListener{

	XListView list_ershou;
	AdverListModel adverModel;
	
	A03_CarInfoAdapter listAdapter;
	View button_back;
	View button_home;
	
	ViewGroup bannerView;
	A00_BannerCell banner;
	View layout_button_inclean;
	View layout_button_repair;
	View layout_button_normal;
	View layout_button_paint;
	View layout_button_tohome;
	View layout_phone;
	
	/**
	 * 1000*60*30 = 1,800,000 ms, i.e. 30 minutes; onResume only refetches adverts once the cached
	 * data is older than this.
	 */
	int BUFFER_TIME=1000*60*30;
	
	/**
	 * The handler is built on the activity's thread, so message 1 resizes views on the UI thread
	 * after layout has had time to run.
	 */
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
				// Uses the shorter screen side, so in landscape the banner keeps the portrait
				// width.
				lp.width = getDisplayMetricsWidth();
				// Example: width 1080 gives 1080 * 1.0 / 720 * 350 = 525 px high; the 1.0 forces
				// floating-point division so 1080/720 is not truncated to 1.
				lp.height = (int) (lp.width * 1.0 / 720 * 350);
				
				banner.setLayoutParams(lp);
				// Measured height is 0 until the list has been laid out, so the header is only
				// stretched once a real height is known.
				int h = list_ershou.getMeasuredHeight();
				if(h>0)
				{	
					// Views added as ListView headers need AbsListView.LayoutParams; giving the
					// header the list's own height makes it fill the visible list area.
					lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
					lp.width = getWindowManager().getDefaultDisplay().getWidth();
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
		
		setContentView(R.layout.a13_vvmain);
		
		initControls();

		adverModel=new AdverListModel(this,"maintain");
		adverModel.addResponseListener(this);	
		
	}

	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Wires the title buttons, inflates the header into the list and registers every header entry
	 * with the shared onClick.
	 */
	private void initControls() {
		
		
		button_back=findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home=findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		
		list_ershou =(XListView) findViewById(R.id.list_ershou);

		LayoutInflater lf=LayoutInflater.from(this);

		// Inflated with a null parent, so the root's layout_ attributes from XML are dropped; the
		// handler sets the header's size explicitly afterwards.
		bannerView = (ViewGroup) lf.inflate(R.layout.a13_vvmain_header,null);

		banner = (A00_BannerCell) bannerView.findViewById(R.id.layout_banner);
		
		list_ershou.addHeaderView(bannerView);

		layout_button_inclean=bannerView.findViewById(R.id.layout_button_inclean);
		layout_button_inclean.setOnClickListener(this);
		layout_button_repair=bannerView.findViewById(R.id.layout_button_repair);
		layout_button_repair.setOnClickListener(this);
		layout_button_normal=bannerView.findViewById(R.id.layout_button_normal);
		layout_button_normal.setOnClickListener(this);
		layout_button_paint=bannerView.findViewById(R.id.layout_button_paint);
		layout_button_paint.setOnClickListener(this);
		layout_button_tohome=bannerView.findViewById(R.id.layout_button_tohome);
		layout_button_tohome.setOnClickListener(this);
		layout_phone=bannerView.findViewById(R.id.layout_phone);
		layout_phone.setOnClickListener(this);
		
		
		// 上拉加载 下拉刷新  是否可用
		list_ershou.setPullLoadEnable(false);
		list_ershou.setPullRefreshEnable(true);

		// 刷新事件的监听
		list_ershou.setXListViewListener(this,0);
		list_ershou.setRefreshTime();


		// No adapter rows are supplied; the header is the list's only content.
		list_ershou.setAdapter(null);
		
		// Posted twice, at 30 ms and 300 ms, so the resize is retried if the list was not yet
		// measured on the first pass.
		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);
	}
	/**
	 * Example: a 1920x1080 landscape display returns 1080, the same as in portrait.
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
	/**
	 * Each service entry opens the agency list with its own extras. Some pass only "title", some
	 * only the int "type", and one passes both, so the receiver must cope with either being
	 * absent.
	 */
	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.layout_button_inclean:
			intent=new Intent(this, A13_AgencyListActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("title", "内饰清洗");
			startActivity(intent);
			break;
		case R.id.layout_button_repair:
			intent=new Intent(this, A13_AgencyListActivity.class);
			intent.putExtra("title", "维修");
			startActivity(intent);
			break;
		case R.id.layout_button_normal:
			intent=new Intent(this, A13_AgencyListActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.layout_button_paint:
			intent=new Intent(this, A13_AgencyListActivity.class);
			intent.putExtra("title", "钣金喷漆");
			startActivity(intent);
			break;
		case R.id.layout_button_tohome:
			intent=new Intent(this, A13_VVRescueActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_phone:
			intent=new Intent(this, A13_AgencyListActivity.class);
			intent.putExtra("title", "联系我们");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onResume(){
		// Binding the cached list first shows any earlier adverts at once, before a possible
		// network reply.
		updateData();
		
		// Example: data updated at time t is not refetched on a resume at t+20 min, but is on one
		// at t+31 min.
		if((adverModel.data.lastUpdateTime+BUFFER_TIME)<System.currentTimeMillis())
		{
			requestData();
		}
		super.onResume();
	}

	private void updateData() {
		// An empty list leaves the banner with whatever it was last bound to.
		if (adverModel.data.adver_list.size() > 0)
		{
			banner.bindData(adverModel.data.adver_list);
		}
		
		
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the advert-list reply ends the pull-to-refresh animation and rebinds the banner;
		// other URLs are ignored.
		if (url.endsWith("/other/adver_list"))
		{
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
