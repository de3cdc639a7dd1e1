package com.valbeza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.external.maxwin.view.XListView;

/**
 * The pick list inside a Panel: an XListView (row 0 is its header, so data row i is position
 * i + 1). parentView is the panel's content; while a finger is on the list, the views around the
 * panel are asked not to take the touch, so dragging the list scrolls the list only.
 */
public class PanelListView extends XListView {

	public View parentView;

	public PanelListView(Context context) {
		super(context);
	}

	public PanelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentView != null && parentView.getParent() != null) {
			ViewParent parent = parentView.getParent();
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				parent.requestDisallowInterceptTouchEvent(true);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
