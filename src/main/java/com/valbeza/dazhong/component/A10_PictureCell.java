/*
 * Fills the frame with a ViewPager and lays an index label over its lower right corner. bindData
 * builds one ImageView per URL into pageViews, notifies the adapter and returns to the first page.
 * Both bindData and the page-change listener refresh the label through showIndex, which hides it
 * when there are no photos.
 */
package com.valbeza.dazhong.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.adapter.Bee_PageAdapter;

import java.util.ArrayList;

/**
 * The photo gallery at the top of a used car's page: the photos one a page, swiped sideways, with
 * the page number ("2/5") in the lower right corner.
 */
public class A10_PictureCell extends FrameLayout {

	private ViewPager viewPager;
	private TextView text_index;
	/**
	 * bindData clears and refills this same list, then notifies the adapter it was handed to in
	 * init.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	private Bee_PageAdapter pageAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public A10_PictureCell(Context context) {
		super(context);
		init(context);
	}

	public A10_PictureCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		viewPager = new ViewPager(context);
		pageAdapter = new Bee_PageAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		text_index = new TextView(context);
		text_index.setTextColor(0xffffffff);
		text_index.setBackgroundColor(0x80000000);
		// Four density-independent pixels; at density 2.0, pad is 8px, so the label gets 16px side
		// padding and sits 16px from the right and bottom edges.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		text_index.setPadding(pad * 2, pad, pad * 2, pad);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.BOTTOM);
		lp.setMargins(pad, pad, pad * 2, pad * 2);
		addView(text_index, lp);
		// Stays hidden until bindData supplies at least one photo.
		text_index.setVisibility(View.GONE);

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
	}

	/**
	 * Shows these photo URLs from the first one on.
	 */
	public void bindData(ArrayList<String> urls) {
		pageViews.clear();
		for (String url : urls) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(url, imageView, DazhongApp.options);
			pageViews.add(imageView);
		}
		pageAdapter.notifyDataSetChanged();
		// showIndex is called directly because the page listener need not fire when the pager is
		// already on page 0.
		viewPager.setCurrentItem(0, false);
		showIndex(0);
	}

	private void showIndex(int position) {
		// An empty URL list leaves no pages, so the label is hidden rather than showing "1/0".
		if (pageViews.size() == 0) {
			text_index.setVisibility(View.GONE);
		} else {
			// Positions count from 0, so position 1 of 5 pages reads "2/5".
			text_index.setText((position + 1) + "/" + pageViews.size());
			text_index.setVisibility(View.VISIBLE);
		}
	}
}
