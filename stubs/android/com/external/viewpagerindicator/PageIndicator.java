/*
 * Small working replacement of the ViewPagerIndicator library's PageIndicator (outside code that
 * no registry serves): a view that shows which page of a ViewPager is current. It listens to the
 * pager itself, so a caller's page-change listener goes to the indicator, which passes every
 * event on.
 */
package com.external.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/** Binds the indicator to the pager; the pager must already have its adapter. */
	public void setViewPager(ViewPager view);

	/** The listener that gets the pager's page-change events after the indicator. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/** Redraws after the pager's adapter gained or lost pages. */
	public void notifyDataSetChanged();
}
