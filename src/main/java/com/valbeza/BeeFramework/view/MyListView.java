package com.valbeza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.external.maxwin.view.XListView;

/**
 * The home screen's list: an XListView that leaves sideways drags to its rows, so the advert
 * banner in its header can be swiped while the list still scrolls up and down.
 */
public class MyListView extends XListView {

	private float xDistance;
	private float yDistance;
	private float xLast;
	private float yLast;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = 0;
			yDistance = 0;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			xDistance += Math.abs(ev.getX() - xLast);
			yDistance += Math.abs(ev.getY() - yLast);
			xLast = ev.getX();
			yLast = ev.getY();
			if (xDistance > yDistance) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
