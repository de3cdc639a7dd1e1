/*
 * Stand-in for the Baidu map SDK's CityInfo (outside code that no registry serves): a city where
 * a POI search keyword has matches.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {
	public String city;
}
