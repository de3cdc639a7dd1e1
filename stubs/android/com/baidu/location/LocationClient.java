/*
 * Stand-in for the Baidu location SDK's LocationClient (outside code that no registry serves):
 * the device's position. start() reports one fix, posted to the main looper, to every registered
 * BDLocationListener. The position is the Java system properties dazhong.lat and dazhong.lng
 * (degrees, read when the fix is made), else Beijing's Tiananmen (39.9087, 116.3975); radius 30 m.
 * After stop(), a fix not yet delivered is dropped.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final double DEFAULT_LATITUDE = 39.9087;
	public static final double DEFAULT_LONGITUDE = 116.3975;
	private static final float RADIUS = 30f;

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;

	/** The stand-in device needs nothing from the context. */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				BDLocation location = new BDLocation(
						setting("dazhong.lat", DEFAULT_LATITUDE),
						setting("dazhong.lng", DEFAULT_LONGITUDE),
						RADIUS);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}

	private static double setting(String name, double fallback) {
		try {
			return Double.parseDouble(System.getProperty(name, "").trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
