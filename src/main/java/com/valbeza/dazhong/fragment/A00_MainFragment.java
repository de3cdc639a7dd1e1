/*
 * Builds the home screen: a pull-to-refresh list whose only content is a header holding an
 * advertisement banner and a grid of shortcut buttons, each opening another activity. Ads come
 * from AdverListModel, which reports back through OnMessageResponse. onResume shows the cached ads
 * and refetches them once they are older than BUFFER_TIME. A Handler sizes the banner to a 720:350
 * ratio of the shorter screen side and stretches the header to the list's height, saving that
 * height through AppUtils for later creations. isActive makes AppManager registration happen once
 * per foreground period: onResume sets it and onStop clears it only when the app is no longer in
 * the foreground.
 */
package com.valbeza.dazhong.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.valbeza.BeeFramework.fragment.BaseFragment;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.MyListView;
import com.valbeza.dazhong.AppManager;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A01_ClubActivity;
import com.valbeza.dazhong.activity.A02_AccidActivity;
import com.valbeza.dazhong.activity.A02_AccidReqActivity;
import com.valbeza.dazhong.activity.A03_NewCarsActivity;
import com.valbeza.dazhong.activity.A05_VVShopActivity;
import com.valbeza.dazhong.activity.A06_ManagerListActivity;
import com.valbeza.dazhong.activity.A07_MyCarActivity;
import com.valbeza.dazhong.activity.A10_OldMainActivity;
import com.valbeza.dazhong.activity.A12_TaxLoginActivity;
import com.valbeza.dazhong.activity.A13_VVMainActivity;
import com.valbeza.dazhong.activity.A14_4SMainActivity;
import com.valbeza.dazhong.activity.B01_SigninActivity;
import com.valbeza.dazhong.activity.B05_DaohangActivity;
import com.valbeza.dazhong.activity.B22_CalcActivity;
import com.valbeza.dazhong.api.model.AdverListModel;
import com.valbeza.dazhong.component.A00_BannerCell;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class A00_MainFragment extends BaseFragment implements 
	BusinessResponse, XListView.IXListViewListener, AppManager.RegisterApp, View.OnClickListener {
	
	AdverListModel adverModel;

	A00_BannerCell banner;
	private MyListView mListView;
	
	Context mContext;
	ViewGroup bannerView;
 	private SharedPreferences shared;
 	private SharedPreferences.Editor editor;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	View layout_button_new, layout_button_fav;
	View layout_button_baoxian, layout_button_accid;
	View layout_button_repair, layout_button_yuyue;
	View layout_button_qiche, layout_button_shop;
	View layout_button_daohang, layout_button_expert;
	View layout_button_ershou, layout_button_club;
	View layout_button_999;
	
	/**
	 * Measured in milliseconds (1,800,000) so it can be added directly to the model's
	 * lastUpdateTime and compared with System.currentTimeMillis().
	 */
	int BUFFER_TIME = 30 * 60 * 1000; // 缓存超时时间 30分钟
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.a00_main_fragment, null);
		mContext = this.getActivity();
		
		// The fragment listens on the model so ad-list results reach OnMessageResponse; the
		// listener is removed again in onDestroy.
		adverModel = new AdverListModel(mContext, "main");
		adverModel.addResponseListener(this);
		
		bannerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.a00_main_fragment_header, null);
		banner = (A00_BannerCell) bannerView.findViewById(R.id.layout_banner);
		
		mListView = (MyListView)mainView.findViewById(R.id.home_listview);
		// The header is added before setAdapter, and ListView wraps even a null adapter together
		// with its headers, so the banner and button grid become the list's only row.
		mListView.addHeaderView(bannerView);
		mListView.setPullLoadEnable(false); // 是否上拉加载
		mListView.setPullRefreshEnable(true); // 是否下拉刷新 
		mListView.setXListViewListener(this,0); // 设置刷新回调接口
		mListView.setRefreshTime(); // 设置最后刷新时间
		
		mListView.setAdapter(null);
		
	        
		layout_button_new = bannerView.findViewById(R.id.layout_button_new);
		layout_button_new.setOnClickListener(this);
		layout_button_fav = bannerView.findViewById(R.id.layout_button_fav);
		layout_button_fav.setOnClickListener(this);
		
		layout_button_baoxian = bannerView.findViewById(R.id.layout_button_baoxian);
		layout_button_baoxian.setOnClickListener(this);
		layout_button_accid = bannerView.findViewById(R.id.layout_button_accid);
		layout_button_accid.setOnClickListener(this);
		
		layout_button_repair = bannerView.findViewById(R.id.layout_button_repair);
		layout_button_repair.setOnClickListener(this);
		layout_button_yuyue = bannerView.findViewById(R.id.layout_button_yuyue);
		layout_button_yuyue.setOnClickListener(this);
		
		layout_button_shop = bannerView.findViewById(R.id.layout_button_shop);
		layout_button_shop.setOnClickListener(this);
		layout_button_qiche = bannerView.findViewById(R.id.layout_button_qiche);
		layout_button_qiche.setOnClickListener(this);
		
		layout_button_daohang = bannerView.findViewById(R.id.layout_button_daohang);
		layout_button_daohang.setOnClickListener(this);
		layout_button_expert = bannerView.findViewById(R.id.layout_button_expert);
		layout_button_expert.setOnClickListener(this);
		
		layout_button_ershou = bannerView.findViewById(R.id.layout_button_ershou);
		layout_button_ershou.setOnClickListener(this);
		layout_button_club = bannerView.findViewById(R.id.layout_button_club);
		layout_button_club.setOnClickListener(this);
		
		layout_button_999 = bannerView.findViewById(R.id.layout_button_999);
		layout_button_999.setOnClickListener(this);

		// 已保存高度时只需调整一次，否则多次尝试等待列表测量完成
		mainHeight = AppUtils.getMainFragHeight(mContext);
		if ( mainHeight > 0 )
			m_handler.sendEmptyMessageDelayed(1, 30);
		else {
			// Each message runs the same sizing code, so a later run simply overwrites an earlier
			// one once the list has been measured.
			m_handler.sendEmptyMessageDelayed(1, 30);
			m_handler.sendEmptyMessageDelayed(1, 200);
			m_handler.sendEmptyMessageDelayed(1, 500);
		}

		return mainView;
	}
	/**
	 * Created as a field, so it uses the looper of the thread that constructs the fragment;
	 * delayed messages may arrive after the fragment has lost its activity.
	 */
	Handler m_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case 1:
            	// Messages queued in onCreateView can fire after detach, when getActivity() is
            	// null and the display can no longer be queried.
            	if ( A00_MainFragment.this.getActivity() != null ) {
            		ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
            		bannerParams.width = A00_MainFragment.this.getDisplayMetricsWidth();
            		// Keeps a 720:350 aspect ratio, e.g. a width of 1080 gives 1080 / 720 * 350 =
            		// 525 pixels high.
            		bannerParams.height = (int)(bannerParams.width * 1.0 / 720.0 * 350);
            		banner.setLayoutParams(bannerParams);
		            
	            	// A saved height is preferred; otherwise the list's measured height is used,
	            	// which stays 0 until layout has run, and in that case the header is left
	            	// unchanged for a later message to retry.
	            	int height = mainHeight;
	            	if ( height == 0 )
	            		height = mListView.getMeasuredHeight();
		         	if ( height > 0 ) {
		         		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
		         				AbsListView.LayoutParams.MATCH_PARENT,
		         				AbsListView.LayoutParams.MATCH_PARENT);
		         		// The header spans the full display width, while the banner uses the
		         		// shorter display side.
		         		params.width = A00_MainFragment.this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
		         		params.height = height;
		         		bannerView.setLayoutParams(params);
		         		
		         		// Saving the height lets the next onCreateView take the single-message
		         		// path.
		         		AppUtils.setMainFragHeight(mContext, height);
		         	}
            	}
            	break;
            }
        }
    };
	@Override
	public void onClick(View v) {
		// mContext is only set in onCreateView, so clicks before that are ignored.
		if ( mContext == null )
			return;
		
		Intent intent;
		switch ( v.getId() ) {
		// 新 车
		case R.id.layout_button_new:
			intent = new Intent(mContext, A03_NewCarsActivity.class);
			mContext.startActivity(intent);
			break;
		// 二 手 车
		case R.id.layout_button_ershou:
			intent = new Intent(mContext, A10_OldMainActivity.class);
			mContext.startActivity(intent);
			break;
		// 我 的 车
		case R.id.layout_button_fav:
			// When not logged in, checkLogin has already opened the sign-in screen, so the tap
			// ends there and the user must tap again after signing in.
			if ( checkLogin() ) {
				intent = new Intent(mContext, A07_MyCarActivity.class);
				this.startActivity(intent);
			}
			break;
		// 业 务 办 理
		case R.id.layout_button_qiche:
			if ( checkLogin() ) {
				intent = new Intent(mContext, A12_TaxLoginActivity.class);
				mContext.startActivity(intent);
			}
			break;
		// 讲 师 团
		case R.id.layout_button_expert:
			intent = new Intent(mContext, A06_ManagerListActivity.class);
			mContext.startActivity(intent);
			break;
		// 车 险 查 询
		case R.id.layout_button_baoxian:
			intent = new Intent(mContext, B22_CalcActivity.class);
			mContext.startActivity(intent);
			break;
		// 车 友 会
		case R.id.layout_button_club:
			intent = new Intent(mContext, A01_ClubActivity.class);
			mContext.startActivity(intent);
			break;
		// 四 S 店 预 约
		case R.id.layout_button_shop:
			intent = new Intent(mContext, A05_VVShopActivity.class);
			mContext.startActivity(intent);
			break;
		// 当 前 导 航
		case R.id.layout_button_daohang:
			intent = new Intent(mContext, B05_DaohangActivity.class);
			mContext.startActivity(intent);
			break;
		// 维 修 预 约
		case R.id.layout_button_yuyue: 
			intent = new Intent(mContext, A14_4SMainActivity.class);
			mContext.startActivity(intent);
			break;
		// 维 修 预 约
		case R.id.layout_button_repair: 
			intent = new Intent(mContext, A13_VVMainActivity.class);
			mContext.startActivity(intent);
			break;
		// 出 险 报 案
		case R.id.layout_button_999:
			intent = new Intent(mContext, A02_AccidReqActivity.class);
			mContext.startActivity(intent);
			break;
		// 查 事 故
		case R.id.layout_button_accid:
			intent = new Intent(mContext, A02_AccidActivity.class);
			mContext.startActivity(intent);
			break;
		}
	}
	
	/**
	 * Returns true when logged in; otherwise starts B01_SigninActivity and returns false so
	 * callers skip their own navigation.
	 */
	boolean checkLogin() {
    	if ( AppUtils.isLogin(mContext) )
    		return true;
    	
    	Intent intent = new Intent(mContext, B01_SigninActivity.class);
    	mContext.startActivity(intent);
    	return false;
    }
	
	public void onResume() {
		super.onResume();
		// Registers with AppManager only on the first resume after becoming active; onStop resets
		// the flag only when the whole app leaves the foreground.
		if (!isActive) {
			isActive = true;
			AppManager.registerApp(this);
		}
		
		// Shows whatever ads the model already holds before any network request, so the banner
		// isn't blank while a refetch runs.
		updateData();
		
		// 如果超过30分钟则重新加载一次
		if(adverModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis()) {
			// E.g. a resume 31 minutes after the last update refetches, while one after 29 minutes
			// reuses the cached list.
			requestData();
		} 
	
		// 友盟统计数据
		MobclickAgent.onPageStart("Home");
	}
	
	private void requestData()
	{
		adverModel.getAdverList();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// The model may answer other URLs; only the ad-list response ends the pull-to-refresh
		// animation and rebinds the banner.
		if ( url.endsWith("/other/adver_list") ) {
        	mListView.stopRefresh();
        	mListView.setRefreshTime();
        	updateData();
        }
	}

	private void updateData() {
		//横向Banner，联动启动画面等
		if ( adverModel.data.adver_list.size() > 0) {
			banner.bindData(adverModel.data.adver_list);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		adverModel.removeResponseListener(this);
	}
	
	/**
	 * Pull-to-refresh ignores the list id and refetches the ads; the refresh indicator stops in
	 * OnMessageResponse.
	 */
	public void onRefresh( int id ) {
		adverModel.getAdverList();
	}
	
	/**
	 * Left empty because pull-up loading is disabled in onCreateView.
	 */
	public void onLoadMore( int id ) {
	}
	
    
    /**
     * Uses the shorter side so the banner is sized as in portrait even in landscape; returns 0
     * without an activity, which gives a zero-width banner.
     */
    public int getDisplayMetricsWidth() {
		if ( getActivity() == null )
			return 0;
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);
    }
    	public boolean isActive = false;
 
	@Override
	public void onRegisterResponse(boolean success) {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计数据
		MobclickAgent.onPageEnd("Home");
	}
	/**
	 * Saved header height read from AppUtils in onCreateView; 0 means none was saved and the list
	 * must be measured.
	 */
	int mainHeight = 0;
 	@Override
 	public void onStop() {
 		super.onStop();
 			
 		if (!isAppOnForeground()) {
 			isActive = false;
 		}
 	}
 
 	/**
 	 * Scans running processes for one named like this package with IMPORTANCE_FOREGROUND; a null
 	 * process list counts as background. Needs an attached activity, since it reads the
 	 * application context through getActivity().
 	 */
 	public boolean isAppOnForeground() {
 		boolean isOnForeground = false;
 		ActivityManager activityManager = (ActivityManager) this.getActivity().getApplicationContext()
 				.getSystemService(Context.ACTIVITY_SERVICE);
 		String packageName = this.getActivity().getApplicationContext().getPackageName();
 		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
 		if (appProcesses == null) {
 			return isOnForeground;
 		}
 		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
 			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
 				isOnForeground = true;
 				break;
 			}
 		}
 		return isOnForeground;
 	}
}
