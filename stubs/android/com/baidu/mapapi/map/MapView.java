/*
 * Stand-in for the Baidu map SDK's MapView (outside code that no registry serves): a plain View,
 * usable from a layout, that draws its BaiduMap's markers and my-location dot on a flat
 * background around the map's centre. A tap on it is passed to the map's OnMapClickListener as
 * the point under the finger; the map's OnMapLoadedCallback runs (posted to the main looper) once
 * the view is first attached to a window. Nothing is called back after onDestroy().
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mLoadPosted = false;
	private boolean mDestroyed = false;
	private float mDownX;
	private float mDownY;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void onDestroy() {
		mDestroyed = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mLoadPosted) {
			mLoadPosted = true;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (!mDestroyed && mMap.mLoadedCallback != null) {
						mMap.mLoadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	/** Pixels per degree of longitude at the map's zoom (256 dp tiles, as web maps use). */
	private double pixelsPerDegree() {
		return 256 * getResources().getDisplayMetrics().density * Math.pow(2, mMap.mZoom) / 360;
	}

	private double latitudeScale() {
		return Math.max(0.01, Math.cos(Math.toRadians(mMap.mTarget.latitude)));
	}

	LatLng fromScreen(float x, float y) {
		double k = pixelsPerDegree();
		double lng = mMap.mTarget.longitude + (x - getWidth() / 2.0) / k;
		double lat = mMap.mTarget.latitude - (y - getHeight() / 2.0) * latitudeScale() / k;
		return new LatLng(lat, lng);
	}

	private float screenX(LatLng point) {
		return (float) (getWidth() / 2.0 + (point.longitude - mMap.mTarget.longitude) * pixelsPerDegree());
	}

	private float screenY(LatLng point) {
		return (float) (getHeight() / 2.0 - (point.latitude - mMap.mTarget.latitude) * pixelsPerDegree() / latitudeScale());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
				performClick();
				if (!mDestroyed && mMap.mClickListener != null) {
					mMap.mClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
				}
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		mPaint.setStyle(Paint.Style.FILL);
		for (Overlay overlay : mMap.mOverlays) {
			if (overlay instanceof Marker && ((Marker) overlay).mPosition != null) {
				LatLng p = ((Marker) overlay).mPosition;
				mPaint.setColor(Color.rgb(0xE0, 0x40, 0x30));
				canvas.drawCircle(screenX(p), screenY(p), 8 * density, mPaint);
			}
		}
		MyLocationData data = mMap.mMyLocationData;
		if (mMap.mMyLocationEnabled && data != null) {
			LatLng p = new LatLng(data.latitude, data.longitude);
			mPaint.setColor(Color.rgb(0x30, 0x80, 0xF0));
			canvas.drawCircle(screenX(p), screenY(p), 6 * density, mPaint);
		}
	}
}
