/*
 * Shows a Baidu map centred on the position held by AppUtils and tracks the device location every
 * 1000 ms. It lets the user pick a destination either by tapping the map or by searching text, and
 * then launches navigation to that point. A tap goes through setMark, which stores latLng and
 * marker, and a reverse geocode then fills text_address. Typing requests suggestions that
 * addKeywords turns into buttons, and searchKeywords geocodes the chosen text and records it in
 * the search history held by searchModel. The first location fix sends message 4 to m_handler,
 * which starts a timer that zooms the map from 13 to 15. clickDaohang needs a marker to exist
 * before it launches navigation.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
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
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;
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

/**
 * 地图导航页面
 * 
 */
public class B05_DaohangActivity extends BaseActivity implements OnClickListener, OnGetGeoCoderResultListener{
	/** 地址搜索后自动匹配的最大热词数目 */
	public static final int MAX_AUTO_WORDS = 6;
	
	/**
	 * Holds the search history list autoWords, which is loaded from cache once in initControls and
	 * written back by saveAutoComplete after each accepted search.
	 */
	private MapSearchModel searchModel;
	/**
	 * 显示当前地址
	 */
	private TextView	text_address;
	/**
	 * Buttons currently shown in search_layout; the array is replaced every time addKeywords
	 * rebuilds the list.
	 */
	private Button[]	btn;

	private MyViewGroup	search_layout;
	private TextView	text_close_suggest;
	/**
	 * 返回
	 */
	View				button_back;
	/**
	 * 回家
	 */
	View				button_home;
	/**
	 * 出发
	 */
	View	button_go;
	/**
	 * 输入框
	 */
	EditText 			search_input;
	/**
	 * 搜索提示布局
	 */
	private ViewGroup 	layout_suggest;
	/**
	 * 地图
	 */
	MapView 				map_position;
	private BaiduMap 	mBaiduMap;
	GeoCoder 			mSearch = GeoCoder.newInstance();
	SuggestionSearch 	mSuggestionSearch = SuggestionSearch.newInstance();
	/**
	 * Stays false until the user taps the input; click handlers also set it false around their own
	 * setText so the TextWatcher does not fire a suggestion request for text the code wrote
	 * itself.
	 */
	private boolean	bInputInited = false;
	/**
	 * Starting zoom level; m_handler raises it in steps of 0.1 up to 15.
	 */
	private float fZoomValue = 13.0f;
	/**
	 * Non-null only while the zoom animation runs; it is cancelled on reaching 15 or in onDestroy.
	 */
	private Timer	timer;
	@Override
	protected void onResume() {
		// Clearing the text can trigger the TextWatcher, which shows the history when the text is
		// empty and input was inited, so hiding the suggestion layout must come after this.
		search_input.setText("");
		layout_suggest.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b05_map_daohang);
		initControls();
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
		mBaiduMap = map_position.getMap();
        // Must be set before the MyLocationConfiguration below reads it.
        mCurrentMode = LocationMode.NORMAL;
		mBaiduMap.setBuildingsEnabled(true);// 显示楼三维楼
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(fZoomValue));
		// Loads the saved position first, because the next line reads currPosY as latitude and
		// currPosX as longitude.
		AppUtils.loadData(this);
		
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(AppUtils.currPosY, AppUtils.currPosX));
		mBaiduMap.animateMapStatus(u);
		
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_loc);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
		// Location updates start only after the map has loaded, polling every 1000 ms in bd09ll
		// coordinates.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
		        LocationClientOption option = new LocationClientOption();
		        option.setOpenGps(true);// 打开gps
		        option.setCoorType("bd09ll"); // 设置坐标类型
		        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		        mLocClient.setLocOption(option);
		        mLocClient.start();// 开启定位
			}
		});
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			@Override
			public void onMapClick(LatLng pos) {
				// setMark assigns the latLng field, so the pan and the reverse geocode below both
				// use the tapped point; the reverse geocode result arrives in listener.
				setMark(pos.latitude, pos.longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
				mBaiduMap.animateMapStatus(u);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			}
		});
		search_input = (EditText) findViewById(R.id.search_input);

		search_input.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean bRet = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Builds a SuggestionInfo with empty city and district so the geocode address
					// is just the typed text.
					SuggestionInfo subItemObject = new SuggestionInfo();
					subItemObject.city = "";
					subItemObject.district = "";
					subItemObject.key = search_input.getText().toString();
					searchKeywords(subItemObject);
					bRet = true;
				}
				
				return bRet;
			}
		});
		
        search_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// Empty text shows the history; any other text asks for suggestions from all
				// cities, and the results come back to suggestionListener.
				if (bInputInited) {
					if (search_input.getText().toString().length() == 0) {
						// Java resolves a null argument to the more specific List overload, so
						// this call shows the history buttons.
						addKeywords(null);
					} else {
						mSuggestionSearch.requestSuggestion(
								new SuggestionSearchOption().keyword(search_input.getText().toString())
					    		.city(""));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
        });
        search_input.setOnClickListener(this);

		mSearch.setOnGetGeoCodeResultListener(listener);
		mSuggestionSearch.setOnGetSuggestionResultListener(suggestionListener);

		// The model is created only once per activity instance, and its cache is read at that
		// point.
		if (searchModel == null) {
			searchModel = new MapSearchModel(this);
			searchModel.readCompleteWordsCache();
		}
		layout_suggest = (ViewGroup) findViewById(R.id.layout_suggest);
		search_layout = (MyViewGroup) findViewById(R.id.search_layout);
		text_close_suggest = (TextView) findViewById(R.id.text_close_suggest);
		text_close_suggest.setOnClickListener(this);
	}

	private void	searchKeywords(SuggestionInfo info) {
		layout_suggest.setVisibility(View.GONE);
		// Keys of 0 or 1 characters are ignored entirely: there is no geocode and no history
		// entry.
		if (info.key.length() > 1) {
			Log.e("kcm", info.key);
			CloseKeyBoard();
			// The address is the district prefix followed by the key; listener.onGetGeoCodeResult
			// places the marker or shows a toast.
			mSearch.geocode(new GeoCodeOption().city(info.city).address(info.district + info.key));
			
			// 去掉重复的关键词后加到末尾
			for (int i=0;i < searchModel.autoWords.autoWords.size();) {
				if (searchModel.autoWords.autoWords.get(i).key.equals(info.key))
					searchModel.autoWords.autoWords.remove(i);
				else
					i++;
			}
			searchModel.autoWords.autoWords.add(info);
			// The oldest entries sit at the front, so trimming from index 0 keeps the 6 most
			// recent searches.
			while (searchModel.autoWords.autoWords.size() > MAX_AUTO_WORDS)
				searchModel.autoWords.autoWords.remove(0);
			searchModel.saveAutoComplete();
		}
	}
	
	protected void	addKeywords(Object object) {
		
	}
	
	/**
	 * With null, the method shows the history newest first; with a list, it shows up to 6
	 * suggestions in their given order. An empty source hides the layout.
	 */
	public void	addKeywords(List<SuggestionInfo> subItems) {
		if (subItems == null) {
			int nSize = searchModel.autoWords.autoWords.size();
			if (nSize > 0) {
				if (nSize > MAX_AUTO_WORDS)
					nSize = MAX_AUTO_WORDS;
				search_layout.removeAllViews();
				btn = new Button[nSize];
				for (int i=0;i < nSize;i ++) {
					View view = LayoutInflater.from(this).inflate(R.layout.b05_map_button_view, null);
					btn[i] = (Button) view.findViewById(R.id.search_keyword);
					// The history is shown reversed; for example, with the history [x,y,z] the
					// buttons read z,y,x and carry tags 2,1,0, each an index back into autoWords.
					btn[i].setText(searchModel.autoWords.autoWords.get(nSize-1-i).key);
					btn[i].setTag(nSize-1-i);
					search_layout.addView(view);
				}
				for (int i=0;i < nSize;i++) {
					btn[i].setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int nPos = (Integer)v.getTag();
							// Blocks the TextWatcher while the input is filled programmatically,
							// then re-enables it after the search.
							bInputInited = false;
							search_input.setText(searchModel.autoWords.autoWords.get(nPos).key);
							search_input.setSelection(searchModel.autoWords.autoWords.get(nPos).key.length());
							CloseKeyBoard();
							searchKeywords(searchModel.autoWords.autoWords.get(nPos));
							bInputInited = true;
						}
					});
				}
				layout_suggest.setVisibility(View.VISIBLE);
			} else {
				layout_suggest.setVisibility(View.GONE);
			}
		} else {
			int nSize = subItems.size();
			if (nSize > 0) {
				if (nSize > MAX_AUTO_WORDS)
					nSize = MAX_AUTO_WORDS;
				search_layout.removeAllViews();
				btn = new Button[nSize];
				for (int i=0;i < nSize;i ++) {
					View view = LayoutInflater.from(this).inflate(R.layout.b05_map_button_view, null);
					btn[i] = (Button) view.findViewById(R.id.search_keyword);
					btn[i].setText(subItems.get(i).key + "");
					// The tag holds the SuggestionInfo itself, so a click can search with its city
					// and district.
					btn[i].setTag(subItems.get(i));
					search_layout.addView(view);
				}
				for (int i=0;i < nSize;i++) {
					btn[i].setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SuggestionInfo moreInfo = (SuggestionInfo)v.getTag();
							bInputInited = false;
							search_input.setText(moreInfo.key);
							search_input.setSelection(moreInfo.key.length());
							searchKeywords(moreInfo);
							bInputInited = true;
						}
					});
				}
				layout_suggest.setVisibility(View.VISIBLE);
			} else {
				layout_suggest.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        if (timer != null) {
        	timer.cancel();
        	timer = null;
        }
        m_handler.removeCallbacksAndMessages(null);
        mBaiduMap.setMyLocationEnabled(false);
        map_position.onDestroy();
		map_position = null;
		mSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

    /**
     * clear removes every overlay before the new one is added, so at most one destination marker
     * is on the map.
     */
    private void setMark(double la, double lo) {
    	latLng = new LatLng(la, lo);
    	OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bdMark).zIndex(9);
		mBaiduMap.clear();
		marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
    }

	/**
	 * Message 4 starts a 50 ms timer if none is running, and each tick posts message 5 so that the
	 * zoom change runs on the handler's thread. Message 0 matches no case.
	 */
	Handler				m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 4:
				if (timer == null) {
					timer = new Timer();
					timer.schedule(new TimerTask() {
						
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
				// Going from 13 to 15 takes about 20 ticks, roughly one second; the clamp keeps
				// float rounding from passing 15, and the timer stops once the zoom reaches 15.
				fZoomValue += 0.1f;
				if (fZoomValue > 15.0f) {
					fZoomValue = 15.0f;
				}

				MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(fZoomValue);
				if (status != null) {
					mBaiduMap.setMapStatus(status);
					
					if (fZoomValue >= 15.0f) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
				}
				break;
			}
		}
	};

    LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    private LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    /**
     * Makes the centring and the zoom animation happen only on the first fix.
     */
    boolean isFirstLoc = true;// 是否首次定位
	BitmapDescriptor bdMark = BitmapDescriptorFactory.fromResource(R.drawable.pos_1);
	Marker marker = null;
	LatLng latLng = null;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || map_position == null)
                return;
            // The heading is always 0, so the location icon does not rotate.
            MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
			mBaiduMap.setMyLocationData(locData);
			
			// Every fix is saved through AppUtils, so clickDaohang can later reload it as the
			// navigation start.
			AppUtils.saveData(B05_DaohangActivity.this, locData.longitude, locData.latitude);
            if (isFirstLoc) {
                isFirstLoc = false;
                Message msg = new Message();
                msg.what = 0;
                m_handler.sendMessage(msg);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(AppUtils.currPosY, AppUtils.currPosX));
                mBaiduMap.animateMapStatus(u);
                Message msg1 = new Message();
                msg1.what = 4;
                m_handler.sendMessage(msg1);
            }
            
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

	@Override
	public void onClick(View v) {
		// A tap on search_input enables the TextWatcher and, if the field is empty, shows the
		// history.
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
		case R.id.search_input:
			bInputInited = true;
			if (search_input.getText().toString().length() == 0)
				addKeywords(null);
			break;
		case R.id.text_close_suggest:
			layout_suggest.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void clickDaohang() {
		// Navigation needs a placed marker with positive latitude and longitude; otherwise an
		// error message asks the user to pick a destination.
		if (marker != null && latLng.latitude > 0 && latLng.longitude > 0) {
			// Reloads the saved position so the latest stored fix is used as the start point and
			// the address text is used as the destination name.
			AppUtils.loadData(this);
			BaiduNaviManager.getInstance().launchNavigator(this, 
					AppUtils.currPosY,
					AppUtils.currPosX,
					"当前位置",
					latLng.latitude,
					latLng.longitude,
					text_address.getText().toString(),
					2,
					true, 1,
					 new OnStartNavigationListener() {

						@Override
						public void onJumpToNavigator(Bundle configParams) {
							// Passes the navigator's config bundle unchanged to
							// B12_BNavigatorActivity.
							Intent intent = new Intent(B05_DaohangActivity.this, B12_BNavigatorActivity.class);
							intent.putExtras(configParams);
							startActivity(intent);
						}
									
						@Override
						public void onJumpToDownloader() {
						}
					});
		} else {
			errorMsg("请点击选择目的地");
		}
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard whenever the activity leaves the foreground.
		CloseKeyBoard();
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}

	/**
	 * mSearch reports to this listener, not to the activity's own geocoder methods above.
	 */
	OnGetGeoCoderResultListener	listener = new OnGetGeoCoderResultListener() {
		
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On a failed lookup the previous address text is kept.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			text_address.setText(result.getAddress());
			layout_suggest.setVisibility(View.GONE);
		}
		
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// On success the code marks the location, shows its address and pans to it; any
			// failure shows a centred toast instead.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				setMark(result.getLocation().latitude, result.getLocation().longitude);
				text_address.setText(result.getAddress());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.getLocation());
				mBaiduMap.animateMapStatus(u);
			} else {
				ToastView toast = new ToastView(B05_DaohangActivity.this, "亲，我找不到输入地名!");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}; 
	
	OnGetSuggestionResultListener	suggestionListener = new OnGetSuggestionResultListener() {
		public void onGetSuggestionResult(SuggestionResult res) {
			// Results that arrive after the input was cleared are dropped, so they do not replace
			// the history buttons.
			if ((res != null) && (res.getAllSuggestions() != null) && (search_input.getText().toString().length() != 0)) {
				List<SuggestionInfo> suggestionList = res.getAllSuggestions();
				addKeywords(suggestionList);
			}
		}
	};
	
	/**
	 * Focus is cleared before the keyboard is hidden through the input's window token.
	 */
	public void CloseKeyBoard() {
		search_input.clearFocus();
		InputMethodManager imm=(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_input.getWindowToken(), 0);
	}
}
