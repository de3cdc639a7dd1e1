/*
 * Stand-in for the Baidu map SDK's DrivingRouteLine (outside code that no registry serves): one
 * driving route, its length in metres and its time in seconds.
 */
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
	private final int mDistance;
	private final int mDuration;

	DrivingRouteLine(int distance, int duration) {
		mDistance = distance;
		mDuration = duration;
	}

	public int getDistance() {
		return mDistance;
	}

	public int getDuration() {
		return mDuration;
	}
}
