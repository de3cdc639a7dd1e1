/*
 * Stand-in for the Baidu map SDK's Marker (outside code that no registry serves): an icon at a
 * point of the map; moving it redraws the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng mPosition;
	BitmapDescriptor mIcon;
	int mZIndex;

	Marker() {
	}

	public void setPosition(LatLng position) {
		mPosition = position;
		changed();
	}
}
