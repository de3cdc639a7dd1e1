/*
 * Lets the user pick a location on a Baidu map and returns it to the caller. Start coordinates
 * come from the "x"/"y" intent extras, falling back to the device position held in AppUtils.
 * setMark draws a single marker and reverse-geocodes it into the address box. Each map tap moves
 * the marker and reverse-geocodes again. Save returns the marker's coordinates and the address
 * text, which the user may have edited.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;

public class B02_GetMapPositionActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener {
	TextView text_title;
	EditText edit_address;
	View   button_back;
	View   button_right;
	MapView map_position;
	ImageView img_back_pos;
	/**
	 * x is longitude and y is latitude, as shown by LatLng(y, x) in setMark.
	 */
	double x,y;
	String addr;

	private BaiduMap mBaiduMap; 
	/**
	 * Created with the activity and shared by the initial lookup and every map tap; it is released
	 * in onDestroy.
	 */
	GeoCoder mSearch = GeoCoder.newInstance();
	BitmapDescriptor bdMark = BitmapDescriptorFactory
			.fromResource(R.drawable.my_loc);
	Marker marker = null;
	/**
	 * The selected point; save reads it, so it must be set by setMark before any save.
	 */
	LatLng latLng = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b02_get_position);
		AppUtils.loadData(this);
		// A passed value of exactly 0 cannot be told apart from a missing extra, so it is replaced
		// by the stored current position.
		x=getIntent().getDoubleExtra("x", 0);
		if(x==0){
			x=AppUtils.currPosX;
		}
		y=getIntent().getDoubleExtra("y", 0);
		if(y==0){
			y=AppUtils.currPosY;
		}
		addr = getIntent().getStringExtra("addr");
		initControls();
	}
	private void initControls(){
		button_back=findViewById(R.id.button_back);
		text_title=(TextView)findViewById(R.id.text_title);
		map_position=(MapView)findViewById(R.id.map_position);
		edit_address = (EditText)findViewById(R.id.edit_address);
		edit_address.setText(addr);
		img_back_pos = (ImageView)findViewById(R.id.img_back_pos);
		button_right = findViewById(R.id.button_right);
		button_back.setOnClickListener(this);
		button_right.setOnClickListener(this);
		img_back_pos.setOnClickListener(this);
		mBaiduMap = map_position.getMap();
		mBaiduMap.setBuildingsEnabled(true);
		// The zoom is applied first so the later animateMapStatus only pans to the marker.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(8.0f));
		setMark(y, x);

	}
	private void setMark(double y, double x) {
		latLng = new LatLng(y, x);// 设置位置
		OverlayOptions options = new MarkerOptions().position(latLng)
				.icon(bdMark).zIndex(9);// 绑定一个目标
		// Clears any earlier overlays so the map holds exactly one marker, which the tap handler
		// then moves instead of adding new ones.
		mBaiduMap.clear();
		marker = (Marker) (mBaiduMap.addOverlay(options));
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){

			@Override
			public void onMapClick(LatLng arg0) {
				// A tap updates latLng, which is the value save returns, then moves the marker,
				// pans to it and asks for the address of the new point.
				latLng = arg0;
				marker.setPosition(latLng);
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(latLng);
				mBaiduMap.animateMapStatus(u);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latLng));
				mSearch.setOnGetGeoCodeResultListener(B02_GetMapPositionActivity.this);
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});
		// Centres on the starting point and looks up its address, so the address box is refreshed
		// even when an "addr" extra was passed.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		mSearch.setOnGetGeoCodeResultListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_back:
			this.finish();
			break;
		case R.id.button_right:
			save();
			break;
		// Only pans the camera to the device position; the marker and latLng stay where they were,
		// so saving still returns the tapped point.
		case R.id.img_back_pos:
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(AppUtils.currPosY, AppUtils.currPosX));
			mBaiduMap.animateMapStatus(u);
			break;
		}
		
	}
	/**
	 * Latitude is returned under "y" and longitude under "x", matching the extras read in
	 * onCreate.
	 */
	private void save() {
		Intent it = new Intent();
		it.putExtra("y", latLng.latitude);
		it.putExtra("x", latLng.longitude);
		it.putExtra("addr", edit_address.getText().toString());
		setResult(RESULT_OK,it);
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// The geocoder is released before the map view, and both before the superclass teardown.
		mSearch.destroy();
		map_position.onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// A failed or empty lookup leaves the address box as it was.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		// Overwrites whatever the user typed with the looked-up address.
		edit_address.setText(arg0.getAddress());
	}
}
