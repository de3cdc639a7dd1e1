package com.valbeza.dazhong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.valbeza.dazhong.R;

/**
 * A sliding panel that comes in from the right over the screen, used for the pick lists. It wraps
 * exactly one child, its content (the layouts use a SildingFinishLayout with id panelContent). The
 * panel starts closed, with the content hidden. setOpen shows or hides the content and tells the
 * OnPanelListener at once.
 */
public class Panel extends FrameLayout {

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private static final int DURATION = 250;

	private View mContent;
	private boolean mOpen = false;
	private OnPanelListener panelListener;

	public Panel(Context context) {
		super(context);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Panel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContent = findViewById(R.id.panelContent);
		if (mContent == null && getChildCount() > 0) {
			mContent = getChildAt(0);
		}
		if (mContent != null) {
			mContent.setVisibility(View.GONE);
		}
	}

	/**
	 * The panel's content view, the one child it wraps.
	 */
	public View getContent() {
		return mContent;
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public boolean isOpen() {
		return mOpen;
	}

	/**
	 * Opens or closes the panel. The state, the content's visibility and the listener change at
	 * once; with animate an opening panel's content slides in from the right edge. Asking for the
	 * state it already has does nothing.
	 */
	public void setOpen(boolean open, boolean animate) {
		if (open == mOpen || mContent == null) {
			return;
		}
		mOpen = open;
		mContent.clearAnimation();
		if (open) {
			mContent.setVisibility(View.VISIBLE);
			if (animate) {
				mContent.startAnimation(slide(1.0f, 0.0f));
			}
			if (panelListener != null) {
				panelListener.onPanelOpened(this);
			}
		} else {
			mContent.setVisibility(View.GONE);
			if (panelListener != null) {
				panelListener.onPanelClosed(this);
			}
		}
	}

	/**
	 * A slide along x, in parts of the content's own width (0 = in place, 1 = off to the right).
	 */
	private Animation slide(float from, float to) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from,
				Animation.RELATIVE_TO_SELF, to, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(DURATION);
		return animation;
	}
}
