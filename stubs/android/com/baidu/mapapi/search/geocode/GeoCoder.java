/*
 * Stand-in for the Baidu map SDK's GeoCoder (outside code that no registry serves): finds the
 * point of an address and the address of a point among the made-up places of MadeUpPlaces.
 * - geocode: the first place in the city (any city when empty) whose name contains the address
 *   or is contained in it, or whose address contains it; a leading district is ignored.
 *   Answers that place's point and full address, else RESULT_NOT_FOUND.
 * - reverseGeoCode: the address of the nearest place, with "附近" added when the point is more
 *   than 100 m from it.
 * Answers go to the listener set at the time they are delivered, posted to the main looper;
 * none after destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.MadeUpPlaces;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
	private OnGetGeoCoderResultListener mListener;
	private boolean mDestroyed = false;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public void geocode(GeoCodeOption option) {
		MadeUpPlaces.Place found = null;
		String address = option.address == null ? "" : option.address.trim();
		for (MadeUpPlaces.Place place : MadeUpPlaces.ALL) {
			if (!MadeUpPlaces.inCity(place, option.city)) {
				continue;
			}
			String rest = address.startsWith(place.district) ? address.substring(place.district.length()) : address;
			if (rest.length() > 0 && (place.name.contains(rest) || rest.contains(place.name) || place.address.contains(rest))) {
				found = place;
				break;
			}
		}
		final GeoCodeResult result = found == null ? new GeoCodeResult(null, null)
				: new GeoCodeResult(found.location, found.address);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		String address = null;
		if (option.location != null) {
			MadeUpPlaces.Place place = MadeUpPlaces.nearest(option.location);
			address = place.address;
			if (DistanceUtil.getDistance(option.location, place.location) > 100) {
				address += "附近";
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
	}
}
