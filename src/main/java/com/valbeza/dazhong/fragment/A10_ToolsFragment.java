/*
 * Shows a grid of six tool buttons, each opening another activity when tapped. Map-search screens
 * receive "keyword" and "title" extras, and the weather and violation pages reuse
 * A42_WeizhangActivity with a "url" and "title" extra.
 */
package com.valbeza.dazhong.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.fragment.BaseFragment;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A40_PoiSearchDemo;
import com.valbeza.dazhong.activity.A41_TrafficMap;
import com.valbeza.dazhong.activity.A42_WeizhangActivity;
import com.valbeza.dazhong.activity.B05_MapSearchActivity;

public class A10_ToolsFragment extends BaseFragment implements View.OnClickListener {
	
	Context mContext;
	
 	private SharedPreferences shared;
 	private SharedPreferences.Editor editor;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	View layout_button_oil;
	View layout_button_park;
	View layout_button_road, layout_button_tianqi;
	View layout_button_place, layout_button_weizhang;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.a10_tools_fragment, null);
		// Clicks rely on this context; onClick returns early while it is still null.
		mContext = this.getActivity();

		layout_button_oil = mainView.findViewById(R.id.layout_button_oil);
		layout_button_oil.setOnClickListener(this);
		layout_button_park = mainView.findViewById(R.id.layout_button_park);
		layout_button_park.setOnClickListener(this);
		
		layout_button_road = mainView.findViewById(R.id.layout_button_road);
		layout_button_road.setOnClickListener(this);
		layout_button_tianqi = mainView.findViewById(R.id.layout_button_tianqi);
		layout_button_tianqi.setOnClickListener(this);
		
		layout_button_place = mainView.findViewById(R.id.layout_button_place);
		layout_button_place.setOnClickListener(this);
		layout_button_weizhang = mainView.findViewById(R.id.layout_button_weizhang);
		layout_button_weizhang.setOnClickListener(this); 

		
		return mainView;
	}
	

	@Override
	public void onClick(View v) {
		if ( mContext == null )
			return;
		
		Intent intent;
		switch ( v.getId() ) {
		// 车 辆 加 油 站
		case R.id.layout_button_oil:
			// The oil-station and parking buttons open the same map-search activity and differ
			// only in the keyword and title extras they pass.
			intent = new Intent(mContext, B05_MapSearchActivity.class);
			intent.putExtra("keyword", "加油站");
			intent.putExtra("title", "附近加油站");

			mContext.startActivity(intent);
			break;
		// 车 辆 停 车 场
		case R.id.layout_button_park:
			intent = new Intent(mContext, B05_MapSearchActivity.class);
			intent.putExtra("keyword", "停车场");
			intent.putExtra("title", "附近停车场");
			mContext.startActivity(intent);

			break;
		// 当 前 路 况
		case R.id.layout_button_road:
			intent = new Intent(mContext, A41_TrafficMap.class);
			mContext.startActivity(intent);
			break;
		//天气预报
		case R.id.layout_button_tianqi:
			// Reuses the web-page activity from the violation button, with only the url and title
			// extras changed.
			intent = new Intent(mContext, A42_WeizhangActivity.class);  
			intent.putExtra("url", "http://m.weather.com.cn/");
			intent.putExtra("title", "天气预报");
			mContext.startActivity(intent);
			break;
		
		// 周 边 信 息
		case R.id.layout_button_place:
			intent = new Intent(mContext, A40_PoiSearchDemo.class);
			// An empty keyword is passed with the title, and this one is started through the
			// fragment rather than through mContext.
			intent.putExtra("keyword", "");
			intent.putExtra("title", "周边查询");
			this.startActivity(intent);
			break;

		// 违 章 查 询
		case R.id.layout_button_weizhang:
			intent = new Intent(mContext, A42_WeizhangActivity.class);
			intent.putExtra("url", "http://m.cheshouye.com");
			intent.putExtra("title", "违章查询");
			
			mContext.startActivity(intent);
			break;
		}
	}
	
	public boolean isActive = false;
	public void onResume() {
		super.onResume();
	}
}
