/*
 * Stand-in for the Baidu map SDK's GeoCodeOption (outside code that no registry serves): the
 * city and address to look up with GeoCoder.geocode.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String city = "";
	String address = "";

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
