/*
 * Shows a destination passed in the intent on a Baidu map, with a destination marker and a marker
 * for the last stored current position. onCreate reads the intent extras and AppUtils' saved
 * position, and only then builds the map. If all coordinates are positive it requests a driving
 * route, and the route callback shows the distance and time of the fastest line. The go button
 * starts Baidu turn-by-turn navigation and forwards the SDK's parameters to
 * B12_BNavigatorActivity. MyLocationListener writes each location fix back through
 * AppUtils.saveData, which is where later loadData calls read the start point from.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BaiduNaviManager;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;

public class B03_PositionViewActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener {
	View button_back;
	View button_home;
	View button_go;
	/**
	 * Destination longitude (x) and latitude (y) from the intent; every LatLng built from them
	 * takes (y, x), latitude first.
	 */
	double x;
	double y;
	String addr;
	String title;

	GeoCoder mSearch = GeoCoder.newInstance();
	TextView text_title;
	TextView text_address;
	MapView map_position;
	TextView text_distance;
	TextView text_time;
	/**
	 * x1/y1 hold the stored current position and x2/y2 a copy of the destination. Any of them left
	 * at 0 stops calc from requesting a route.
	 */
	double x1 = 0;
	double y1 = 0;
	double x2 = 0;
	double y2 = 0;
	RoutePlanSearch mPlanSearch;
	/**
	 * Keeps the route line with the shortest duration. For example, with lines of 1500 s and 1200
	 * s, the second wins and shows 1200/60 = 20 minutes, and a 12345 m distance shows as 12 km,
	 * since both divisions truncate.
	 */
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			if (result == null || result.getRouteLines().size() <= 0) {
				return;
			}
			// A large starting bound, so the first line's duration is always smaller and fills the
			// labels.
			int min = 1000000000;
			for (DrivingRouteLine item : result.getRouteLines()) {
				int distance = item.getDistance();
				int time = item.getDuration();
				if (time < min) {
					min = time;
					text_distance.setText("总长度：" + distance / 1000 + "公里");
					text_time.setText("所需的时间:  " + time / 60 + "分钟");
				}
			}
		}

		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}
	};
	/**
	 * 定位相关
	 */
	LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BaiduMap mBaiduMap;
	BitmapDescriptor mCurrentMarker;
	BitmapDescriptor bdMark = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_end);
	private MapView mMapView;
	Marker marker = null;
	LatLng latLng = null;
	boolean isFirstLoc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b03_position_view);
		// A missing extra defaults to 0, which later makes calc skip the route request.
		x = this.getIntent().getDoubleExtra("x", 0);
		y = this.getIntent().getDoubleExtra("y", 0);
		addr = this.getIntent().getStringExtra("addr");
		title = this.getIntent().getStringExtra("title");
		x2 = x;
		y2 = y;
		
		// Refreshes AppUtils.currPosX/currPosY from storage before they are copied, so the start
		// point is the latest saved fix.
		AppUtils.loadData(this);
		x1 = AppUtils.currPosX;
		y1 = AppUtils.currPosY;
		// Must run after the coordinates are set, because setMark and calc read x, y, x1, y1, x2
		// and y2.
		initControls();
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_home = findViewById(R.id.button_home);
		button_go = findViewById(R.id.button_go);
		button_back.setOnClickListener(this);
		button_home.setOnClickListener(this);
		button_go.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(title);
		text_address = (TextView) findViewById(R.id.text_address);
		text_address.setText(addr);
		map_position = (MapView) findViewById(R.id.map_position);
		text_distance = (TextView) findViewById(R.id.text_distance);
		text_time = (TextView) findViewById(R.id.text_time);
		// 初始化地图
		mBaiduMap = map_position.getMap();// 获取地图
		mBaiduMap.setBuildingsEnabled(true);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12.0f));
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_start);
		// The search object and its listener are set up before calc issues the request, so the
		// driving result reaches the listener.
		mPlanSearch = RoutePlanSearch.newInstance();
		mPlanSearch.setOnGetRoutePlanResultListener(listener);
		// Arguments are passed latitude first to match setMark's LatLng(currPosY, currentPosX).
		setMark(y, x);
		calc();
	}

	private void calc() {
		// Requires all four values to be strictly positive, so unset (0) coordinates, and any
		// negative latitude or longitude, skip the route search.
		if (x1 > 0 && x2 > 0 && y1 > 0 && y2 > 0) {
			LatLng pt_start = new LatLng(y1, x1);
			LatLng pt_end = new LatLng(y2, x2);
			PlanNode stNode = PlanNode.withLocation(pt_start);
			PlanNode enNode = PlanNode.withLocation(pt_end);
			mPlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(
					stNode).to(enNode));
		}
	}

	private void setMark(double currPosY, double currentPosX) {
		// Removes earlier overlays so that a repeated call does not stack markers.
		mBaiduMap.clear();

		latLng = new LatLng(currPosY, currentPosX);
		OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
				.icon(bdMark).zIndex(9);
		marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));

		// The start marker uses the stored current position, not a live fix.
		OverlayOptions overlayCurr = new MarkerOptions().position(
				new LatLng(y1, x1)).icon(mCurrentMarker).zIndex(9);
		mBaiduMap.addOverlay(overlayCurr);

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);
		// The reverse-geocode reply goes to onGetReverseGeoCodeResult, which only checks for
		// errors and uses nothing from it.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		mSearch.setOnGetGeoCodeResultListener(this);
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
		case R.id.button_go:
			clickDaohang();
			break;
		default:
			break;
		}
	}

	private void clickDaohang() {
		// Navigation is launched only when the intent supplied a non-empty address.
		if (addr.length() > 0) {
			// Reloads the saved position so that navigation starts from the most recent fix stored
			// by MyLocationListener.
			AppUtils.loadData(this);
			BaiduNaviManager.getInstance().launchNavigator(
					this,
					AppUtils.currPosY, AppUtils.currPosX, "当前位置",
					y, x, addr,
					2,
					true,
					1,
					new BaiduNaviManager.OnStartNavigationListener() {
						@Override
						public void onJumpToNavigator(Bundle configParams) {
							// Passes the SDK's configuration bundle unchanged to the navigator
							// screen.
							Intent intent = new Intent(
									B03_PositionViewActivity.this,
									B12_BNavigatorActivity.class);
							intent.putExtras(configParams);
							startActivity(intent);
						}

						@Override
						public void onJumpToDownloader() {

						}
					});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code ends the callback early; a successful result is also
		// left unused.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
	}

	/**
	 * Builds MyLocationData from each fix, with direction fixed at 0 and accuracy taken from the
	 * fix radius, then shows it on the map. It also saves the longitude and latitude for later
	 * AppUtils.loadData calls.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || map_position == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(0)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			AppUtils.saveData(B03_PositionViewActivity.this, locData.longitude,
					locData.latitude);
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	@Override
	protected void onDestroy() {
		// Releases the geocoder, route search and map view. map_position is nulled so the location
		// listener's guard ignores later fixes.
		mBaiduMap.setMyLocationEnabled(false);
		mSearch.destroy();
		mPlanSearch.destroy();
		map_position.onDestroy();
		map_position = null;
		super.onDestroy();
	}
}
