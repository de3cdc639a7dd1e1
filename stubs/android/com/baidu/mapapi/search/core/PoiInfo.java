/*
 * Stand-in for the Baidu map SDK's PoiInfo (outside code that no registry serves): one place of a
 * POI search answer.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public LatLng location;
}
