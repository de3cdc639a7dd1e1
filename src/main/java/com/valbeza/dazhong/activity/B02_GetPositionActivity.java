/*
 * Lets the user pick a map position and return it, with its address, to the calling activity.
 * onCreate takes coordinates from intent extras, or the saved current position when they are zero,
 * places a marker and zooms in. It then reverse-geocodes the point to fill the address label.
 * Tapping the map, typing a search, or choosing a suggestion or history button moves the marker
 * through setMark, and geocoder callbacks update the address. The fields latLng, x and y hold the
 * chosen point, which the go button returns through save; a separate location client keeps saving
 * the device's own position.
 */
package com.valbeza.dazhong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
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
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.navisdk.BaiduNaviManager;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.view.MyViewGroup;
import com.valbeza.BeeFramework.view.ToastView;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.MapSearchModel;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class B02_GetPositionActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
	View button_back;
	View button_home;
	View button_go;
	MapView map_position;
	/**
	 * x holds longitude and y latitude; setMark(y, x) builds LatLng(y, x) and writes both back.
	 */
	double x,y;
	GeoCoder mSearch = GeoCoder.newInstance();
	SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
	private BaiduMap mBaiduMap;
	private TextView text_address;
	private ViewGroup layout_suggest;
	EditText search_input;
	/**
	 * Gates the text watcher. It only becomes true once the input is tapped, and it is cleared
	 * around programmatic setText calls so those do not start a suggestion request.
	 */
	private boolean bInputInited = false;
	/**
	 * Starts at 13; handler message 5 raises it in 0.1 steps up to 15.
	 */
	private float fZoomValue = 13;
	private MapSearchModel searchModel;
	String addr;
	LocationClient mLocClient;
	/**
	 * Only the first setMark call recenters, starts the zoom animation and reverse-geocodes; later
	 * calls just move the marker.
	 */
	boolean isFirstLoc = true;
	private Button[] btn;
	private Timer timer;
	
	private TextView text_close_suggest;
	@Override
	protected void onResume() {
		// Clearing the text can fire the watcher and show the history panel, so the panel is
		// hidden after the clear.
		search_input.setText("");
		layout_suggest.setVisibility(View.GONE);
		super.onResume();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b02_position);
		AppUtils.loadData(this);
		// A zero extra counts as missing, so a caller passing no "x" gets AppUtils.currPosX, which
		// loadData has just refreshed.
		x = getIntent().getDoubleExtra("x", 0);
		if (x == 0){
			x = AppUtils.currPosX;
		}
		y = getIntent().getDoubleExtra("y", 0);
		if (y == 0){
			y = AppUtils.currPosY;
		}
		addr = getIntent().getStringExtra("addr");
		initControls();
		// initControls must run first because setMark uses mBaiduMap and mSearch's listener.
		setMark(y,x);
	}
	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_home = findViewById(R.id.button_home); 
		button_go = findViewById(R.id.button_go); 
		button_back.setOnClickListener(this); 
		button_home.setOnClickListener(this); 
		button_go.setOnClickListener(this); 
		text_address = (TextView) findViewById(R.id.text_address);
		map_position = (MapView) findViewById(R.id.map_position);
		text_address.setText(addr);
		mBaiduMap = map_position.getMap();
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setBuildingsEnabled(true);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(fZoomValue));
		AppUtils.loadData(this);
		// The camera first jumps to the saved current position; setMark then animates it to the
		// target point.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(AppUtils.currPosY, AppUtils.currPosX));
		mBaiduMap.animateMapStatus(u);
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_loc);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			public void onMapLoaded() {
				// Location updates start once the map has loaded, as in B05_DaohangActivity.
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				option.setCoorType("bd09ll");
				// Asks for a fix about every 1000 ms; each one arrives at myListener.
				option.setScanSpan(1000);
				mLocClient.setLocOption(option);
				mLocClient.start();
			}
		});
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			public void onMapClick(LatLng pos) {
				setMark(pos.latitude, pos.longitude);
				// setMark has just replaced latLng with the tapped point. Because isFirstLoc is
				// already false here, the reverse geocode must be requested explicitly.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
				mBaiduMap.animateMapStatus(u);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});
		search_input = (EditText) findViewById(R.id.search_input);
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean bHanle = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Empty city and district make searchKeywords geocode the typed text alone and
					// store it in the history as-is.
					SuggestionResult.SuggestionInfo subItemObject = new SuggestionResult.SuggestionInfo();
					subItemObject.city = "";
					subItemObject.district = "";
					subItemObject.key = search_input.getText().toString();
					searchKeywords(subItemObject);
					bHanle = true;
				}
				return bHanle;
			}
		});
		search_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text shows the saved history, while any other text requests suggestions
				// with an empty city; results come back through suggestionListener.
				if (bInputInited){
					if (search_input.getText().toString().length() == 0){
						addKeywords(null);
					}else{
						mSuggestionSearch
					    .requestSuggestion((new SuggestionSearchOption())
					    		.keyword(search_input.getText().toString())
					    		.city(""));
					}
					
				}
			}
		});
		search_input.setOnClickListener(this);
		mSearch.setOnGetGeoCodeResultListener(listener);
		mSuggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
		// Created once, so searchModel.autoWords is ready before searchKeywords or addKeywords
		// reads it.
		if (searchModel == null){
			searchModel = new MapSearchModel(this);
			searchModel.readCompleteWordsCache();
		}
		layout_suggest = (ViewGroup) findViewById(R.id.layout_suggest);
		search_layout = (MyViewGroup) findViewById(R.id.search_layout);
		text_close_suggest = (TextView) findViewById(R.id.text_close_suggest);
		text_close_suggest.setOnClickListener(this);
	}
	
	/**
	 * Because List is more specific than Object, addKeywords(null) elsewhere resolves to the List
	 * overload below, not to this one.
	 */
	protected void addKeywords(Object object) {
		
	}
	/**
	 * Caps both the stored history and the number of suggestion buttons shown.
	 */
	public static final int MAX_AUTO_WORDS = 6;        //自动完成显示的个数
	private void searchKeywords(final SuggestionResult.SuggestionInfo res)
	{
		layout_suggest.setVisibility(View.GONE);
		// Keys of one character or none are ignored, though the panel is still hidden.
		if (res.key.length() > 1)
		{	
			Log.e("kcm", res.key);
			CloseKeyBoard();

			// The address passed is district followed by key, and the answer arrives in
			// listener.onGetGeoCodeResult.
			mSearch.geocode(new GeoCodeOption().city(res.city).address(res.district + res.key));
			// Removes every entry with the same key; continue skips the increment because removal
			// shifts the next item into nIndex.
			int nIndex = 0;
			while (nIndex < searchModel.autoWords.autoWords.size())
			{
				if (searchModel.autoWords.autoWords.get(nIndex).key.equals(res.key))
				{
					searchModel.autoWords.autoWords.remove(nIndex);
					continue;
				}
				++nIndex;
			}
			// The newest entry goes last and the oldest are trimmed from the front. For example,
			// [a,b,c,d,e,f] plus "c" gives [a,b,d,e,f,c], and then "g" drops a.
			searchModel.autoWords.autoWords.add(res);
			while (searchModel.autoWords.autoWords.size() > MAX_AUTO_WORDS) {
				searchModel.autoWords.autoWords.remove(0);
			}			
		    searchModel.saveAutoComplete();
		}
	}
	// null shows the saved search history, otherwise the given suggestions
	public void addKeywords(List<SuggestionResult.SuggestionInfo> suggestionList)
	{
		if (suggestionList == null)
		{
			// Buttons list history newest first: with three entries, button 0 shows entry 2 and
			// button 2 shows entry 0, and each tag stores that list index.
			int nSize = searchModel.autoWords.autoWords.size();
			if (nSize > 0)
			{
				if (nSize > MAX_AUTO_WORDS) {
					nSize = MAX_AUTO_WORDS;
				}
				search_layout.removeAllViews();
				btn = new Button[nSize];
				for (int i = 0; i < nSize; i++)
				{
					View view = LayoutInflater.from(this).inflate(R.layout.b05_map_button_view, null);
					btn[i] = (Button) view.findViewById(R.id.search_keyword);
					btn[i].setText(searchModel.autoWords.autoWords.get(nSize - 1 - i).key);
					btn[i].setTag(Integer.valueOf(nSize - 1 - i));
					search_layout.addView(view);
				}
				for (int k = 0; k < nSize; k++)
				{
					btn[k].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int nIndex = (Integer) v.getTag();
							// Keeps the watcher from requesting suggestions for text set here; the
							// flag is restored once the search has been started.
							bInputInited = false;
							search_input.setText(searchModel.autoWords.autoWords.get(nIndex).key);
							search_input.setSelection(searchModel.autoWords.autoWords.get(nIndex).key.length());
							CloseKeyBoard();
							searchKeywords(searchModel.autoWords.autoWords.get(nIndex));
							bInputInited = true;
						}
					});
				}
				layout_suggest.setVisibility(View.VISIBLE);
				return;
			}
			layout_suggest.setVisibility(View.GONE);
		}
		else
		{
			int nSize = suggestionList.size();
			if (nSize > 0)
			{
				if (nSize > MAX_AUTO_WORDS) {
					nSize = MAX_AUTO_WORDS;
				}
				search_layout.removeAllViews();
				btn = new Button[nSize];
				for (int i = 0; i < nSize; i++)
				{
					View view = LayoutInflater.from(this).inflate(R.layout.b05_map_button_view, null);
					btn[i] = (Button) view.findViewById(R.id.search_keyword);
					String city = "";
					// city stays empty, so each button shows only the key. The tag holds the whole
					// SuggestionInfo, so a click geocodes with that suggestion's city and
					// district.
					btn[i].setText(suggestionList.get(i).key + city);
					btn[i].setTag(suggestionList.get(i));
					search_layout.addView(view);
				}
				for (int k = 0; k < nSize; k++)
				{
					btn[k].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) v.getTag();
							bInputInited = false;
							search_input.setText(info.key);
							search_input.setSelection(info.key.length());
							searchKeywords(info);
							bInputInited = true;
						}
					});
				}
				layout_suggest.setVisibility(View.VISIBLE);
				return;
			}
			layout_suggest.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		
		// Location updates stop before the map is destroyed. Nulling map_position makes any late
		// fix return early in onReceiveLocation.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		map_position.onDestroy();
		map_position = null;
		mSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}
	// 定位相关
	public MyLocationListener myListener = new MyLocationListener();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || map_position == null)
				return;
			// Direction is fixed at 0, and the accuracy circle uses the fix's radius.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(0).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Each fix is stored as the current position in longitude, latitude order; onCreate,
			// initControls and clickDaohang read it back as currPosX and currPosY.
			AppUtils.saveData(B02_GetPositionActivity.this, locData.longitude, locData.latitude);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	BitmapDescriptor bdMark = BitmapDescriptorFactory
			.fromResource(R.drawable.pos_1);
	Marker marker = null;
	LatLng latLng = null;
	/**
	 * Message 4 starts a Timer posting message 5 every 50 ms, and the null check keeps a second 4
	 * from starting another. The timer thread only posts messages, so the zoom changes run in
	 * handleMessage. From 13 in 0.1 steps, about 20 ticks (roughly one second) reach 15, when the
	 * timer is cancelled.
	 */
	Handler m_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				if (timer == null){
					timer = new Timer();
					timer.schedule(new TimerTask(){

						@Override
						public void run() {
							Message msg = m_handler.obtainMessage();
							msg.what = 5;
							m_handler.sendMessage(msg);	
						}
					}, new Date(), 50);
				}
				
				break;
			case 5:
				fZoomValue += 0.1F;
				if (fZoomValue > 15){
					fZoomValue = 15;
				}
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(fZoomValue));
				if (fZoomValue >= 15 && timer != null){
					timer.cancel();
					timer = null;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parameters are latitude then longitude. clear() removes every overlay, so only one marker is
	 * ever shown.
	 */
	private void setMark(double y, double x) {
		latLng = new LatLng(y, x);
		OverlayOptions options = new MarkerOptions().position(latLng).icon(bdMark).zIndex(9);
		mBaiduMap.clear();
		marker = (Marker) mBaiduMap.addOverlay(options);
		this.x = x;
		this.y = y;
		if (isFirstLoc){
			isFirstLoc = false;
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(this.y, this.x));
			mBaiduMap.animateMapStatus(u);
			Message msg1 = new Message();
			msg1.what = 4;
			m_handler.sendMessage(msg1);
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {  
        public void onGetGeoCodeResult(GeoCodeResult result) {  
            // A failed or empty geocode leaves the marker and address unchanged and only shows a
            // centred toast.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {  
            	ToastView toast = new ToastView(B02_GetPositionActivity.this, "亲，我找不到输入地名!");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
            }else{
	            // setMark already stores the point; the explicit animation recenters it because
	            // setMark only does so on the first call.
	            setMark(result.getLocation().latitude, result.getLocation().longitude);
	            text_address.setText(result.getAddress());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.getLocation());
				mBaiduMap.animateMapStatus(u);
            }
        }

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// A failed reverse geocode keeps the previous address text.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {  

				return;
            }
			text_address.setText(result.getAddress());
			layout_suggest.setVisibility(View.GONE);
		}   
    };
    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			// Drops suggestions that arrive after the input was cleared, so they cannot replace
			// the history panel.
			if (res == null || res.getAllSuggestions() == null){
				return;
			}
			if (search_input.getText().toString().length() == 0){
				return;
			}
			List<SuggestionResult.SuggestionInfo> suggestionList = res.getAllSuggestions();
			addKeywords(suggestionList);
		}

    	
    };
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			this.finish();
			break;
		case R.id.button_home:
			this.gotoHome();
			break;
		case R.id.button_go:
			save();
			break;
		case R.id.search_input:
			// Tapping the input enables the watcher, and an empty field shows the history right
			// away.
			bInputInited = true;
			if (search_input.getText().toString().length() == 0){
				addKeywords(null);
			}
			break;
		case R.id.text_close_suggest:
			layout_suggest.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
    /**
     * Returns the point under the same "x", "y" and "addr" keys this activity reads on start.
     * latLng is set by the setMark call in onCreate.
     */
    private void save(){  
    	Intent data = new Intent();
    	data.putExtra("y", latLng.latitude);
    	data.putExtra("x", latLng.longitude);
    	data.putExtra("addr", text_address.getText().toString());
    	setResult(RESULT_OK, data);
    	finish();
    }
    private MyViewGroup search_layout;
    protected void onPause() {
		CloseKeyBoard();
		super.onPause();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {  

        }
		
	}
    
	public void CloseKeyBoard()
	{
		search_input.clearFocus();
		// Focus is cleared first, then the keyboard is hidden via the input's window token.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_input.getWindowToken(), 0);
	}
	private void clickDaohang(){
		// A missing marker or a non-positive coordinate counts as no destination chosen.
		if (marker == null || latLng.latitude <= 0 || latLng.longitude <= 0){
			errorMsg("请点击选择目的地");
			return;
		}
		AppUtils.loadData(this);
		// Navigation runs from the freshly loaded saved position to the marker. When the navigator
		// asks to open, its config bundle is handed to B12_BNavigatorActivity.
		BaiduNaviManager.getInstance().launchNavigator(this,
				AppUtils.currPosY, AppUtils.currPosX, "当前位置", 
				latLng.latitude, latLng.longitude, text_address.getText().toString(), 
				2,
				true,
				1, 
				new BaiduNaviManager.OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(final Bundle configParams) {
						Intent intent = new Intent(B02_GetPositionActivity.this, B12_BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}
						@Override
					public void onJumpToDownloader() {
						
					}
				});
	}
}
