/*
 * Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener (outside code that no registry
 * serves): hears the answers of a GeoCoder.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	public void onGetGeoCodeResult(GeoCodeResult result);

	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
