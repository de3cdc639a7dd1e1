/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch (outside code that no registry serves):
 * drivingSearch answers one route whose length is the great-circle distance between start and
 * end times 1.3 (roads wind), driven at 30 km/h; with a missing point, no route. The answer goes
 * to the listener set when it is delivered, posted to the main looper; none after destroy().
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
	private static final double ROAD_FACTOR = 1.3;
	/** 30 km/h in metres per second. */
	private static final double SPEED = 30000.0 / 3600;

	private OnGetRoutePlanResultListener mListener;
	private boolean mDestroyed = false;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		if (option.from != null && option.to != null && option.from.location != null && option.to.location != null) {
			int distance = (int) Math.round(DistanceUtil.getDistance(option.from.location, option.to.location) * ROAD_FACTOR);
			lines.add(new DrivingRouteLine(distance, (int) Math.round(distance / SPEED)));
		}
		final DrivingRouteResult result = new DrivingRouteResult(lines);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
	}
}
