package com.valbeza.dazhong.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages a list of ready-made views, one view a page. The list is the caller's own: after changing
 * it the caller calls notifyDataSetChanged, and pages whose view has left the list are rebuilt.
 */
public class Bee_PageAdapter extends PagerAdapter {
	public ArrayList<View> mListViews;

	public Bee_PageAdapter(ArrayList<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// A view still held by an earlier page must leave it first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		int position = mListViews.indexOf(object);
		return position >= 0 ? position : POSITION_NONE;
	}
}
