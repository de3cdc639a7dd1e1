/*
 * Stand-in for the Baidu map SDK's PoiSearch (outside code that no registry serves): searches the
 * made-up places of MadeUpPlaces whose name or kind contains the keyword.
 * - Matches within the radius of the centre: NO_ERROR, nearest first, at most pageCapacity.
 * - None there but some elsewhere: AMBIGUOUS_KEYWORD with those places' cities.
 * - None at all, an empty keyword or no centre: RESULT_NOT_FOUND.
 * The answer goes to the listener set when it is delivered, posted to the main looper; none
 * after destroy().
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.MadeUpPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener mListener;
	private boolean mDestroyed = false;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public void searchNearby(final PoiNearbySearchOption option) {
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		List<MadeUpPlaces.Place> near = new ArrayList<MadeUpPlaces.Place>();
		List<CityInfo> cities = new ArrayList<CityInfo>();
		List<String> cityNames = new ArrayList<String>();
		if (keyword.length() > 0 && option.location != null) {
			for (MadeUpPlaces.Place place : MadeUpPlaces.ALL) {
				if (!place.name.contains(keyword) && !place.kind.contains(keyword)) {
					continue;
				}
				if (DistanceUtil.getDistance(option.location, place.location) <= option.radius) {
					near.add(place);
				} else if (!cityNames.contains(place.city)) {
					cityNames.add(place.city);
					CityInfo city = new CityInfo();
					city.city = place.city;
					cities.add(city);
				}
			}
		}
		Collections.sort(near, new Comparator<MadeUpPlaces.Place>() {
			@Override
			public int compare(MadeUpPlaces.Place a, MadeUpPlaces.Place b) {
				return Double.compare(DistanceUtil.getDistance(option.location, a.location),
						DistanceUtil.getDistance(option.location, b.location));
			}
		});
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		for (MadeUpPlaces.Place place : near) {
			if (pois.size() >= option.pageCapacity) {
				break;
			}
			PoiInfo info = new PoiInfo();
			info.name = place.name;
			info.address = place.address;
			info.location = place.location;
			pois.add(info);
		}
		final PoiResult result;
		if (!pois.isEmpty()) {
			result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, pois, new ArrayList<CityInfo>());
		} else if (!cities.isEmpty()) {
			result = new PoiResult(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, pois, cities);
		} else {
			result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, pois, cities);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
	}
}
