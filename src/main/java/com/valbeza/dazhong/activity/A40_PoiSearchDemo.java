/*
 * Keyword search for nearby places with the map SDK's PoiSearch. The location client gives a fix
 * every second; each fix is stored in AppUtils and redraws the distances. The first fix also
 * starts the search of a passed keyword. procfind searches around the stored position.
 * onGetPoiResult refills places, sorted by distance, and PlaceAdapter shows them. Both the list
 * and the sort read AppUtils.currPosX/currPosY, so AppUtils.loadData has to run before any search
 * or row is drawn.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Places around the user's position that match a keyword, nearest first, each with its distance.
 * The "keyword" extra (empty from the tools tab) fills the search box and, when not empty, is
 * searched as soon as the position is known; "title" is the screen's title. A place opens on the
 * map (B03_PositionViewActivity).
 */
public class A40_PoiSearchDemo extends BaseActivity implements OnGetPoiSearchResultListener, View.OnClickListener
{
	/** Nearby means within 5 km; one page of up to 30 places. */
	private static final int RADIUS = 5000;
	private static final int PAGE_CAPACITY = 30;

	View button_back;
	View button_home;
	TextView text_title;
	EditText edit_keyword;
	View button_search;
	ListView list_place;
	View null_pager;

	PoiSearch mPoiSearch;
	LocationClient mLocClient;
	/**
	 * Cleared by the first fix, so a passed keyword is searched only once, not on every one-second
	 * update.
	 */
	boolean isFirstLoc = true;

	String keyword = "";
	List<PoiInfo> places = new ArrayList<PoiInfo>();
	PlaceAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a40_poi_search);

		// A missing extra becomes "", so keyword.length() never meets null.
		keyword = getIntent().getStringExtra("keyword");
		if (keyword == null)
			keyword = "";

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(getIntent().getStringExtra("title"));

		edit_keyword = (EditText) findViewById(R.id.edit_keyword);
		edit_keyword.setText(keyword);
		// The keyboard's search key takes the same path as the search button.
		edit_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					clickSearch();
					return true;
				}
				return false;
			}
		});
		button_search = findViewById(R.id.button_search);
		button_search.setOnClickListener(this);

		list_place = (ListView) findViewById(R.id.list_place);
		null_pager = findViewById(R.id.null_pager);
		listAdapter = new PlaceAdapter();
		list_place.setAdapter(listAdapter);

		mPoiSearch = PoiSearch.newInstance();
		// Results arrive in onGetPoiResult; onGetPoiDetailResult is never used here.
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		// Until the first fix arrives, the last stored position is the centre.
		AppUtils.loadData(this);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes that come in while the screen is closing are dropped.
				if (location == null || isFinishing())
					return;
				AppUtils.saveData(A40_PoiSearchDemo.this, location.getLongitude(), location.getLatitude());
				// Distances are shown from the newest position.
				listAdapter.notifyDataSetChanged();
				// The first fix runs the search of the passed keyword.
				if (isFirstLoc) {
					isFirstLoc = false;
					if (keyword.length() > 0)
						procfind();
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		// bd09ll gives coordinates in the map SDK's own system, matching the LatLng values used
		// for searching and distances; a scan span of 1000 ms asks for a new fix every second.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stopping the client and destroying the search first keeps callbacks from reaching a
		// finished screen.
		mLocClient.stop();
		mPoiSearch.destroy();
		super.onDestroy();
	}

	private void clickSearch() {
		// The typed text replaces the passed keyword; blank input shows a message and starts no
		// search.
		keyword = edit_keyword.getText().toString().trim();
		if (keyword.length() == 0) {
			errorMsg("请输入要查询的地点");
			return;
		}
		procfind();
	}

	/**
	 * Searches around the newest stored position: the first fix if it has come, otherwise the one
	 * loadData read.
	 */
	void procfind() {
		// LatLng takes latitude first: currPosY is the latitude, currPosX the longitude.
		mPoiSearch.searchNearby((new PoiNearbySearchOption())
				.location(new LatLng(AppUtils.currPosY, AppUtils.currPosX))
				.keyword(keyword)
				.radius(RADIUS)
				.pageCapacity(PAGE_CAPACITY));
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The list is cleared first, so a failed or empty search shows no old places and makes
		// null_pager visible.
		places.clear();
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			places.addAll(result.getAllPoi());
			final LatLng here = new LatLng(AppUtils.currPosY, AppUtils.currPosX);
			// Sorted by straight-line distance from the position at the time of the reply, nearest
			// first: places 800 m and 300 m away come out as 300 m then 800 m.
			Collections.sort(places, new Comparator<PoiInfo>() {
				@Override
				public int compare(PoiInfo a, PoiInfo b) {
					return Double.compare(DistanceUtil.getDistance(here, a.location), DistanceUtil.getDistance(here, b.location));
				}
			});
		} else if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// None nearby, but some in other cities: name them.
			String strInfo = "附近没有，";
			// Lists the suggested cities, for example "附近没有，A B 有结果".
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city + " ";
			}
			strInfo += "有结果";
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
		}
		// The empty view is shown only when nothing was found.
		null_pager.setVisibility(places.size() > 0 ? View.GONE : View.VISIBLE);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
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
		case R.id.button_search:
			clickSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the place on the map with the extras B03_PositionViewActivity reads: x is the
	 * longitude, y the latitude.
	 */
	void openPlace(PoiInfo info) {
		// The extras are read by B03_PositionViewActivity; x is the longitude and y the latitude.
		Intent intent = new Intent(this, B03_PositionViewActivity.class);
		intent.putExtra("x", info.location.longitude);
		intent.putExtra("y", info.location.latitude);
		intent.putExtra("addr", info.address);
		intent.putExtra("title", info.name);
		startActivity(intent);
	}

	/** Rows of the found places: name, address and the distance from the user's position. */
	class PlaceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return places.size();
		}

		@Override
		public Object getItem(int position) {
			return places.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; the name, address, distance and click listener are set
			// again every time, so a reused row never keeps an old place.
			if (convertView == null)
				convertView = LayoutInflater.from(A40_PoiSearchDemo.this).inflate(R.layout.a40_poi_item, parent, false);
			final PoiInfo info = places.get(position);
			((TextView) convertView.findViewById(R.id.text_name)).setText(info.name);
			((TextView) convertView.findViewById(R.id.text_addr)).setText(info.address);
			// Measured from the newest stored position and cut to whole metres: 1523.8 m becomes
			// 1523, shown as "1.5公里".
			int distance = (int) DistanceUtil.getDistance(new LatLng(AppUtils.currPosY, AppUtils.currPosX), info.location);
			((TextView) convertView.findViewById(R.id.text_distance)).setText(Utils.strDistance(distance));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPlace(info);
				}
			});
			return convertView;
		}
	}
}
