/*
 * Stand-in for the Baidu map SDK's GeoCodeResult (outside code that no registry serves): the
 * point and full address found for a geocode request, or RESULT_NOT_FOUND with neither.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private final LatLng mLocation;
	private final String mAddress;

	GeoCodeResult(LatLng location, String address) {
		mLocation = location;
		mAddress = address;
		error = location == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}
}
