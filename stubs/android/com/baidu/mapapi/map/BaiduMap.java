/*
 * Stand-in for the Baidu map SDK's BaiduMap (outside code that no registry serves): the map
 * object of a MapView. It keeps the map's centre and zoom, the overlays (markers), the
 * my-location layer and whether the traffic layer is on, and redraws its view when they change.
 * The click listener hears taps on the view; the loaded callback runs once, soon after the view
 * is attached to a window.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		public void onMapClick(LatLng point);

		public boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		public void onMapLoaded();
	}

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 21;

	private final MapView mView;
	LatLng mTarget = new LatLng(39.915, 116.404);
	float mZoom = 12;
	final List<Overlay> mOverlays = new ArrayList<Overlay>();
	boolean mBuildingsEnabled;
	boolean mTrafficEnabled;
	boolean mMyLocationEnabled;
	MyLocationConfiguration mMyLocationConfiguration;
	MyLocationData mMyLocationData;
	OnMapClickListener mClickListener;
	OnMapLoadedCallback mLoadedCallback;

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setBuildingsEnabled(boolean enabled) {
		mBuildingsEnabled = enabled;
	}

	/** Turns the live traffic layer on or off; the stand-in has no roads to colour. */
	public void setTrafficEnabled(boolean enabled) {
		mTrafficEnabled = enabled;
		invalidate();
	}

	public boolean isTrafficEnabled() {
		return mTrafficEnabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		if (update.target != null) {
			mTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		invalidate();
	}

	/** Moves at once: the stand-in has no animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Removes every overlay. */
	public void clear() {
		for (Overlay overlay : mOverlays) {
			overlay.mMap = null;
		}
		mOverlays.clear();
		invalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.mMap = this;
		mOverlays.add(overlay);
		invalidate();
		return overlay;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mMyLocationConfiguration = configuration;
		invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		invalidate();
	}

	/** Shown as the my-location dot while the layer is enabled. */
	public void setMyLocationData(MyLocationData data) {
		mMyLocationData = data;
		invalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mLoadedCallback = callback;
	}

	void invalidate() {
		mView.invalidate();
	}
}
