/*
 * A frame that holds a ViewPager of advert images, with a row of dots laid over its bottom edge.
 * bindData builds one ImageView page and one dot per advert, and the pages live in the pageViews
 * list that the adapter was given. A handler runnable moves to the next page every INTERVAL
 * milliseconds and wraps back to the first. It starts on attach, or on binding while attached, and
 * is removed on detach so that it stops posting. A page-change listener keeps the dot colours in
 * step with the pager.
 */
package com.valbeza.dazhong.component;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.activity.B10_BannerActivity;
import com.valbeza.dazhong.adapter.Bee_PageAdapter;
import com.valbeza.dazhong.api.data.ADVER;

import java.util.ArrayList;

/**
 * The advert banner at the top of a screen: the adverts' images one a page, swiped sideways and
 * turning on by themselves every few seconds, with a dot per advert at the bottom (the current one
 * white). Tapping an advert opens its page, B10_BannerActivity, with its adver_id.
 */
public class A00_BannerCell extends FrameLayout {

	/**
	 * Delay between automatic page turns, in milliseconds: 4000 is four seconds.
	 */
	private static final int INTERVAL = 4000;

	private ViewPager viewPager;
	private LinearLayout layout_dots;
	/**
	 * Shared with the adapter, which draws these views; bindData changes it and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	private Bee_PageAdapter pageAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * A Handler made without a looper uses the looper of the thread that builds the view, so
	 * turnPage runs there.
	 */
	private Handler handler = new Handler();

	private Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			// With zero or one advert there is nothing to turn to, but the runnable still posts
			// itself again.
			if (pageViews.size() > 1) {
				// Wraps to the start: with 3 adverts, page 2 goes to (2 + 1) % 3 = 0, and the move
				// is animated.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageViews.size(), true);
			}
			// Posting itself keeps the loop going until removeCallbacks stops it.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public A00_BannerCell(Context context) {
		super(context);
		init(context);
	}

	public A00_BannerCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		viewPager = new ViewPager(context);
		pageAdapter = new Bee_PageAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		layout_dots = new LinearLayout(context);
		layout_dots.setOrientation(LinearLayout.HORIZONTAL);
		// 6 dp in pixels: at density 2.0 this is 12 px.
		int pad = dp(6);
		layout_dots.setPadding(pad, pad, pad, pad);
		// Added after the pager, so it is drawn on top of it.
		addView(layout_dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	private int dp(int value) {
		// The cast drops the fraction: 7 dp at density 1.5 is 10.5, giving 10 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	/**
	 * Shows these adverts from the first one on.
	 */
	public void bindData(ArrayList<ADVER> list) {
		// Cleared first, so a second bind replaces the adverts instead of adding to them.
		pageViews.clear();
		layout_dots.removeAllViews();
		for (final ADVER adver : list) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An advert without an image still gets a page and a dot, only with no image loaded.
			if (adver.adver_img != null) {
				imageLoader.displayImage(adver.adver_img.url, imageView, DazhongApp.options);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), B10_BannerActivity.class);
					// The final loop variable lets each click listener keep its own advert.
					intent.putExtra("adver_id", adver.adver_id);
					getContext().startActivity(intent);
				}
			});
			pageViews.add(imageView);

			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.setMargins(dp(3), 0, dp(3), 0);
			layout_dots.addView(dot, lp);
		}
		// Must follow the changes to pageViews so the pager picks up the new page count.
		pageAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0, false);
		// Called directly, since setCurrentItem(0) may not fire onPageSelected when the pager is
		// already on page 0.
		showDot(0);

		// Removed first, so binding twice never leaves two loops running.
		handler.removeCallbacks(turnPage);
		// Only while attached; otherwise onAttachedToWindow starts the loop later.
		if (getWindowToken() != null) {
			handler.postDelayed(turnPage, INTERVAL);
		}
	}

	private void showDot(int position) {
		for (int i = 0; i < layout_dots.getChildCount(); i++) {
			// The current dot is opaque white and the others half-transparent white.
			layout_dots.getChildAt(i).setBackgroundColor(i == position ? 0xffffffff : 0x80ffffff);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clears any pending turn before posting, so an attach after a bind does not double the
		// loop.
		handler.removeCallbacks(turnPage);
		handler.postDelayed(turnPage, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loop, so a detached banner no longer turns pages.
		handler.removeCallbacks(turnPage);
	}
}
