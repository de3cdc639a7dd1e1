/*
 * Stand-in for the Baidu map SDK's Overlay (outside code that no registry serves): something
 * drawn on a BaiduMap; addOverlay returns one (a Marker for MarkerOptions).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
	/** The map showing this overlay; null once the map was cleared. */
	BaiduMap mMap;

	void changed() {
		if (mMap != null) {
			mMap.invalidate();
		}
	}
}
