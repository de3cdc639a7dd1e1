/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeOption (outside code that no registry serves):
 * the point to look up with GeoCoder.reverseGeoCode.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
