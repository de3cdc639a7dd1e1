/*
 * Stand-in for the Baidu map SDK's PoiDetailResult (outside code that no registry serves): the
 * details of one place. OnGetPoiSearchResultListener declares it; the stand-in PoiSearch makes
 * no detail searches.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private final String mName;
	private final String mAddress;

	PoiDetailResult(String name, String address) {
		mName = name;
		mAddress = address;
	}

	public String getName() {
		return mName;
	}

	public String getAddress() {
		return mAddress;
	}
}
