/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (outside code that no registry serves): a
 * marker or my-location image, kept as its drawable resource id (no Context is needed to make
 * one, so screens may make them in field initializers).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
