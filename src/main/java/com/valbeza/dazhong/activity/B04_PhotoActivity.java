/*
 * Shows a swipeable, zoomable full-screen gallery for one family's photos. onCreate reads the
 * start position, family_id and cat_id from the intent, and builds a PhotoMainModel whose data it
 * reads right away. It then picks either one category's photos or the full photo list.
 * addBannerView inflates one ImageViewTouch per photo into the view list that the page adapter
 * shares, and loads each image through ImageLoader. A page counter in the form "current / total"
 * is refreshed on scroll-state changes.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.imagezoom.ImageViewTouch;
import com.external.viewpagerindicator.PageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.Bee_PageAdapter;
import com.valbeza.dazhong.api.data.PHOTO;
import com.valbeza.dazhong.api.model.PhotoMainModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class B04_PhotoActivity extends BaseActivity implements
		BusinessResponse {
	View backImageView;
	View button_home;
	TextView text_cnt;
	int cat_id;

	private ViewPager photoViewPager;
	private PageIndicator mIndicator;
	private Bee_PageAdapter photoPageAdapter;
	/**
	 * The same list instance is handed to Bee_PageAdapter, so filling it and calling
	 * notifyDataSetChanged updates the pager.
	 */
	private ArrayList<View> photoListView;
	private ImageView fullscreenShoppingCart;
	private TextView fullScreenAddToCart;
	PhotoMainModel mainModel;
	String family_id = "";
	ArrayList<PHOTO> list;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b04_photo);
		int position = this.getIntent()
				.getIntExtra("position", 0);
		family_id = this.getIntent().getStringExtra(
				"family_id");
		// The default of -1 means no category was given, so the whole photo_list is shown.
		cat_id = getIntent().getIntExtra("cat_id", -1);
		photoListView = new ArrayList<View>();
		photoPageAdapter = new Bee_PageAdapter(photoListView);
		text_cnt = (TextView) findViewById(R.id.text_cnt);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoHome();
			}
		});
		backImageView = findViewById(R.id.button_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mainModel = new PhotoMainModel(this,
				family_id);
		// A non-negative cat_id is used directly as an index into photoCates.
		if (cat_id >= 0) {
			list = mainModel.data.photoCates.get(cat_id).photo_img;
		} else {
			list = mainModel.data.photo_list;
		}
		photoViewPager = (ViewPager) findViewById(R.id.fullscreen_viewpager);
		photoViewPager.setAdapter(photoPageAdapter);
		mIndicator = (PageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(photoViewPager);
		// The pages must exist before setCurrentItem, otherwise the pager has no item at the
		// requested position.
		addBannerView();
		photoViewPager.setCurrentItem(position);// 设置当前项
		// For example, position 2 in a list of 5 photos shows "3 / 5".
		text_cnt.setText((photoViewPager.getCurrentItem() + 1) + " / "
				+ list.size());
		fullScreenAddToCart = (TextView) findViewById(R.id.full_screen_add_to_cart);
		fullscreenShoppingCart = (ImageView) findViewById(R.id.fullscreen_shoping_cart);
	}

	public void addBannerView() {
		// With an empty list no pages are built and no page-change listener is attached.
		if (list.size() <= 0) {
			return;
		}
		// Clearing first keeps repeated calls from duplicating pages.
		photoListView.clear();
		for (int i = 0; i < list.size(); i++) {
			PHOTO photo = list.get(i);
			ImageViewTouch viewOne = (ImageViewTouch) LayoutInflater.from(
					B04_PhotoActivity.this).inflate(
					R.layout.b3_product_photo_banner_cell, null);
			// Each image loads in the background into its own cell, using the app-wide display
			// options.
			imageLoader.displayImage(photo.url, viewOne,
					DazhongApp.options);
			photoListView.add(viewOne);
		}
		// Both the indicator and the adapter are told about the new pages only after the list is
		// fully filled.
		mIndicator.notifyDataSetChanged();
		photoPageAdapter.notifyDataSetChanged();

		// Registered on the indicator, which was bound to the pager in onCreate.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// The counter reads the pager's current item rather than the callback argument, so it
			// reflects the page after each scroll-state change.
			@Override
			public void onPageScrollStateChanged(int arg0) {
				text_cnt.setText((photoViewPager.getCurrentItem() + 1)
						+ " / " + list.size());
			}
		});
	}

	/**
	 * This screen starts no requests of its own, so replies are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}
}
