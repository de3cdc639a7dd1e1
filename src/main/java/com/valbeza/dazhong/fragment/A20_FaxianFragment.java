/*
 * Hosts four swipeable pages, each an A20_FaxianTab built with its own id, under four tab views
 * that follow the pager's position. Tab clicks and swipes both go through setMainTabSelected,
 * which tells the chosen page to display and the others to hide, moves the pager and highlights
 * one tab. The inner adapter creates pages lazily and keeps them in mainViewMaps behind soft
 * references, so a page reclaimed under memory pressure is rebuilt the next time it is
 * instantiated.
 */
package com.valbeza.dazhong.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbeza.BeeFramework.fragment.BaseFragment;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.view.IMusicMainActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class A20_FaxianFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener

{
	private static final int MAIN_PAGE_COUNT = 4;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	ImageView img_play_state;

	Context mContext;
	View text_0;
	View text_1;
	View text_2;
	View text_3;
	ViewPager main_viewpager;

	/**
	 * Maps page index to page view. A soft reference lets the system reclaim a page, after which
	 * instantiateItem builds a fresh one. Every stored value is an A20_FaxianTab, which is why the
	 * casts to IPagerDisplay hold.
	 */
	private HashMap<Integer, SoftReference<View>> mainViewMaps = new HashMap<Integer, SoftReference<View>>();

	public A20_FaxianFragment()
	{
	}

	public boolean isActive = false;

	@Override
	public void onStart()
	{
		super.onStart();

	}

	@Override
	public void onStop()
	{
		super.onStop();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		mContext = getActivity();

		View mainView = inflater.inflate(R.layout.a20_faxian_fragment, null);
		text_0 = mainView.findViewById(R.id.text_0);
		text_1 = mainView.findViewById(R.id.text_1);
		text_2 = mainView.findViewById(R.id.text_2);
		text_3 = mainView.findViewById(R.id.text_3);

		text_0.setOnClickListener(this);
		text_1.setOnClickListener(this);
		text_2.setOnClickListener(this);
		text_3.setOnClickListener(this);

		main_viewpager = (ViewPager) mainView.findViewById(R.id.main_viewpager);
		main_viewpager.setAdapter(new MainViewPagerAdapter());
		// With four pages, a limit of four puts every other page within range of the current one,
		// so the pager keeps all instantiated pages instead of destroying them when swiped away.
		main_viewpager.setOffscreenPageLimit(MAIN_PAGE_COUNT);
		main_viewpager.setOnPageChangeListener(this);

		// On the first view creation no page exists yet, so this call only sets the pager position
		// and the tab highlight.
		setMainTabSelected(0);

		return mainView;
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.text_0:

				setMainTabSelected(0);
				break;
			case R.id.text_1:
				setMainTabSelected(1);
				break;
			case R.id.text_2:
				setMainTabSelected(2);
				break;
			case R.id.text_3:
				setMainTabSelected(3);
				break;

			default:
				break;
		}

	}

	private void updateSubView(int viewId)
	{
		if (mainViewMaps != null && mainViewMaps.size() > 0)
		{
			if (mainViewMaps.get(viewId) != null && mainViewMaps.get(viewId).get() != null)
				((IMusicMainActivity.IPagerDisplay) mainViewMaps.get(viewId).get()).onDisplay();
		}
	}

	/**
	 * 设置为选中状态,更新子view内容
	 * 
	 * @param checkId
	 */
	private void setMainTabSelected(int checkId)
	{
		// Pages not yet created or already reclaimed are skipped. For example, checkId 2 sends
		// onDisplay to page 2 and onHide to pages 0, 1 and 3.
		for (int i = 0; i < MAIN_PAGE_COUNT; i++)
		{
			if (i == checkId)
			{
				if (mainViewMaps != null && mainViewMaps.size() > 0)
				{
					if (mainViewMaps.get(i) != null && mainViewMaps.get(i).get() != null)
					{
						((IMusicMainActivity.IPagerDisplay) mainViewMaps.get(i).get()).onDisplay();
					}
				}
			} else
			{
				if (mainViewMaps != null && mainViewMaps.size() > 0)
				{
					if (mainViewMaps.get(i) != null && mainViewMaps.get(i).get() != null)
					{
						((IMusicMainActivity.IPagerDisplay) mainViewMaps.get(i).get()).onHide();
					}
				}
			}
		}

		// An index outside 0 to 3 falls to default and leaves the pager and the tabs unchanged.
		switch (checkId)
		{
			case 0:
				main_viewpager.setCurrentItem(0, true);
				setTabState(text_0);
				break;
			case 1:
				main_viewpager.setCurrentItem(1, true);
				setTabState(text_1);
				break;
			case 2:
				main_viewpager.setCurrentItem(2, true);
				setTabState(text_2);
				break;
			case 3:
				main_viewpager.setCurrentItem(3, true);
				setTabState(text_3);
				break;

			default:
				break;
		}
	}

	/**
	 * Selects the tab whose id equals selTab's and deselects the other three, which relies on the
	 * four tab views having distinct ids.
	 */
	private void setTabState(View selTab)
	{
		text_0.setSelected(text_0.getId() == selTab.getId());
		text_1.setSelected(text_1.getId() == selTab.getId());
		text_2.setSelected(text_2.getId() == selTab.getId());
		text_3.setSelected(text_3.getId() == selTab.getId());
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		setMainTabSelected(position);

	}

	class MainViewPagerAdapter extends PagerAdapter
	{

		public String musickey = "MusicLib";

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the view from the pager but leaves its soft reference in mainViewMaps, so a
			// later instantiateItem can reattach the same view.
			if (object instanceof View)
			{
				container.removeView((View) object);
			}
		}

		@Override
		public int getCount()
		{
			return MAIN_PAGE_COUNT; // 页卡数;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{

			final int page_0 = 0;
			final int page_1 = 1;
			final int page_2 = 2;
			final int page_3 = 3;
			// Builds a page only when its slot is empty or its view was reclaimed; otherwise the
			// cached view is reused with its loaded data.
			switch (position)
			{
				case page_0:

					if (mainViewMaps.get(page_0) == null || mainViewMaps.get(page_0).get() == null)
					{

						// The second argument becomes the tab's cat_id; pages 0 to 3 pass 5 to 8.
						A20_FaxianTab tab1 = new A20_FaxianTab(getActivity(), 5);
						mainViewMaps.put(page_0, new SoftReference<View>(tab1));

					}
					break;

				case page_1:

					if (mainViewMaps.get(page_1) == null || mainViewMaps.get(page_1).get() == null)
					{
						A20_FaxianTab tab1 = new A20_FaxianTab(getActivity(), 6);
						mainViewMaps.put(page_1, new SoftReference<View>(tab1));

					}

					break;

				case page_2:
					if (mainViewMaps.get(page_2) == null || mainViewMaps.get(page_2).get() == null)
					{
						A20_FaxianTab tab1 = new A20_FaxianTab(getActivity(), 7);
						mainViewMaps.put(page_2, new SoftReference<View>(tab1));

					}
					break;

				case page_3:
					if (mainViewMaps.get(page_3) == null || mainViewMaps.get(page_3).get() == null)
					{
						A20_FaxianTab tab1 = new A20_FaxianTab(getActivity(), 8);
						mainViewMaps.put(page_3, new SoftReference<View>(tab1));

					}
					break;

			}
			View mainView = mainViewMaps.get(position).get();
			if (mainView != null)
			{
				// A cached view may still have a parent, and adding a view that already has one
				// throws, so it is detached first.
				if (mainView.getParent() instanceof ViewGroup)
				{
					((ViewGroup) mainView.getParent()).removeView(mainView);
				}
				container.addView(mainView);
			}
			return mainView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return arg0 == arg1;
		}

	}
}
