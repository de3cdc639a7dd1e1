/*
 * Shows the traffic map around the user. onCreate centres the map on the position AppUtils stores.
 * It then starts a location client that sends a fix every second: each fix moves the my-location
 * marker and is stored for other screens. Only the first fix moves the map. onDestroy stops the
 * client before it destroys the map view.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;

/**
 * The current road traffic: the map with its traffic layer on, centred on the user's position
 * (the stored one at first, then the first fix of the location client).
 */
public class A41_TrafficMap extends BaseActivity implements View.OnClickListener {
	View button_back;
	View button_home;
	MapView map_traffic;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	boolean isFirstLoc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a41_traffic_map);

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		map_traffic = (MapView) findViewById(R.id.map_traffic);
		mBaiduMap = map_traffic.getMap();
		mBaiduMap.setTrafficEnabled(true);
		// Zoom 14 is set before centring, so the first view shows the streets around the stored
		// position.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
		// LatLng takes latitude first: currPosY is the latitude, currPosX the longitude.
		AppUtils.loadData(this);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(AppUtils.currPosY, AppUtils.currPosX)));

		// NORMAL mode draws the my_loc marker but leaves the camera alone; the true flag turns on
		// direction, though each fix sends a direction of 0.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
				true, BitmapDescriptorFactory.fromResource(R.drawable.my_loc)));
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null || isFinishing())
					return;
				// The fix's radius is passed as accuracy, so the circle around the marker shows
				// how exact the fix is.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(0)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// Stored with the longitude first, then the latitude, the order saveData takes.
				AppUtils.saveData(A41_TrafficMap.this, locData.longitude, locData.latitude);
				// Only the first fix recentres the map, so the user may look around afterwards.
				if (isFirstLoc) {
					isFirstLoc = false;
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
							new LatLng(locData.latitude, locData.longitude)));
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		// Same settings as the place search: GPS on, bd09ll coordinates and a fix every second.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// The client stops first, so no fix reaches a map that has been destroyed.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		map_traffic.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
}
