/*
 * Stand-in for the Baidu navigation SDK's BaiduNaviManager (outside code that no registry
 * serves): launchNavigator plans nothing itself; it hands its listener, posted to the main looper,
 * the Bundle that the navigator screen is started with. The Bundle holds the request under the
 * KEY_* names below.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {
	public static final String KEY_START_LATITUDE = "start_latitude";
	public static final String KEY_START_LONGITUDE = "start_longitude";
	public static final String KEY_START_NAME = "start_name";
	public static final String KEY_END_LATITUDE = "end_latitude";
	public static final String KEY_END_LONGITUDE = "end_longitude";
	public static final String KEY_END_NAME = "end_name";
	/** The route preference the caller passed (int). */
	public static final String KEY_STRATEGY = "strategy";
	/** Whether to guide by GPS (boolean). */
	public static final String KEY_GPS = "gps";
	/** The guidance mode the caller passed (int). */
	public static final String KEY_MODE = "mode";

	public interface OnStartNavigationListener {
		public void onJumpToNavigator(Bundle configParams);

		public void onJumpToDownloader();
	}

	private static BaiduNaviManager sInstance;

	public static synchronized BaiduNaviManager getInstance() {
		if (sInstance == null) {
			sInstance = new BaiduNaviManager();
		}
		return sInstance;
	}

	private BaiduNaviManager() {
	}

	public void launchNavigator(Activity activity,
			double startLatitude, double startLongitude, String startName,
			double endLatitude, double endLongitude, String endName,
			int strategy, boolean gps, int mode,
			final OnStartNavigationListener listener) {
		final Bundle bundle = new Bundle();
		bundle.putDouble(KEY_START_LATITUDE, startLatitude);
		bundle.putDouble(KEY_START_LONGITUDE, startLongitude);
		bundle.putString(KEY_START_NAME, startName);
		bundle.putDouble(KEY_END_LATITUDE, endLatitude);
		bundle.putDouble(KEY_END_LONGITUDE, endLongitude);
		bundle.putString(KEY_END_NAME, endName);
		bundle.putInt(KEY_STRATEGY, strategy);
		bundle.putBoolean(KEY_GPS, gps);
		bundle.putInt(KEY_MODE, mode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onJumpToNavigator(bundle);
				}
			}
		});
	}
}
