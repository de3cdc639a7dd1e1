/*
 * Stand-in for the Baidu map SDK's PoiResult (outside code that no registry serves): the places
 * of a nearby search (NO_ERROR), or the cities that have matches (AMBIGUOUS_KEYWORD), or
 * RESULT_NOT_FOUND. Both lists are empty where they don't apply.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> mPois;
	private final List<CityInfo> mCities;

	PoiResult(ERRORNO error, List<PoiInfo> pois, List<CityInfo> cities) {
		this.error = error;
		mPois = pois;
		mCities = cities;
	}

	public List<PoiInfo> getAllPoi() {
		return mPois;
	}

	public List<CityInfo> getSuggestCityList() {
		return mCities;
	}
}
