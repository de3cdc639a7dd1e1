/*
 * Hosts a two-page ViewPager of taxi order history, where page 0 and page 1 are A50_TaxiHistTab
 * lists built with their index as the order type. A tap on a tab label and a swipe both end in
 * setMainTabSelected, which calls onDisplay on the chosen page (which reloads it) and onHide on
 * the other, moves the pager, and restyles the labels. Pages live in mainViewMaps behind soft
 * references, so the adapter builds a page again once its view has been collected. Screens the
 * pages open with request code 10 report back here, and a successful result reloads both pages.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.view.IMusicMainActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class A50_TaxiHistActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener 
{
	View button_back;
	View button_home;
	
	View layout_tab_bg;
	TextView text_0, text_1;
	
	ViewPager main_viewpager;
	
	private static final int MAIN_PAGE_COUNT = 2;
	/**
	 * Keyed by page index (0 or 1). Every reader checks both the map entry and the referent for
	 * null, because the view behind a SoftReference can be cleared at any time.
	 */
	private HashMap<Integer, SoftReference<View>> mainViewMaps = new HashMap<Integer, SoftReference<View>>();
	
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a50_taxi_hist);
		
		initControls();
	}
	   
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
    
    private void updateSubView(int tabIndex)
    {
    	if(mainViewMaps != null && mainViewMaps.size()>0 && 
    			mainViewMaps.get(tabIndex) != null && mainViewMaps.get(tabIndex).get() != null)
    	{
    		((IMusicMainActivity.IPagerDisplay)mainViewMaps.get(tabIndex).get()).onDisplay();
    	}
    }
    
    @Override
    protected void onResume()
    {        	
		super.onResume();
	}

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		layout_tab_bg = findViewById(R.id.layout_tab_bg);
		text_0 = (TextView)findViewById(R.id.text_0);
		text_0.setOnClickListener(this);
		text_1 = (TextView)findViewById(R.id.text_1);
		text_1.setOnClickListener(this);
		
		main_viewpager = (ViewPager)findViewById(R.id.main_viewpager);				
		MainViewPagerAdapter pagerAdapter = new MainViewPagerAdapter();
		main_viewpager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both pages instantiated whichever one is
		// showing.
		main_viewpager.setOffscreenPageLimit(2);
		main_viewpager.setOnPageChangeListener(this);
		
		// Runs before the pager has laid out any page, so the map may still be empty; the labels
		// and pager position are set, and the pages load through their own constructors.
		setMainTabSelected(0);
	}
	
	public void onClick(View v) 
	{			
		switch (v.getId()) 
		{
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break; 	
		case R.id.text_0:
			setMainTabSelected(0);
			break;	
		case R.id.text_1:
			setMainTabSelected(1);
			break;
		default:
			break;
		}		
	}
	
	private void setMainTabSelected(int tabIndex)
	{
		// Walks every page index so that exactly one page gets onDisplay and every other cached
		// page gets onHide.
		for(int i=0; i<MAIN_PAGE_COUNT; i++)
		{
			if(i == tabIndex)
			{
				if(mainViewMaps != null && mainViewMaps.size()>0 && 
						mainViewMaps.get(i) != null && mainViewMaps.get(i).get() != null)
		    	{
		    		((IMusicMainActivity.IPagerDisplay)mainViewMaps.get(i).get()).onDisplay();
		    	}
			}
			else
			{
				if(mainViewMaps != null && mainViewMaps.size()>0 && 
						mainViewMaps.get(i) != null && mainViewMaps.get(i).get() != null)
		    	{
					((IMusicMainActivity.IPagerDisplay)mainViewMaps.get(i).get()).onHide();

		    	}
			}
		}
		
		switch (tabIndex) 
		{
		case 0:
			// When the page actually changes, this fires onPageSelected, which enters this method
			// again with the same index; on that second pass setCurrentItem targets the current
			// item and does not fire again, so the recursion stops.
			main_viewpager.setCurrentItem(0, true);
			setTabState(text_0);
			break;
		case 1:
			main_viewpager.setCurrentItem(1, true);
			setTabState(text_1);
			break;

		default:
			break;
		}
	}

    void updateTab(int tabIndex)
    {
    	// Uses the map size as the bound. For example, a map holding only key 0 has size 1, so
    	// updateTab(1) does nothing.
    	if(mainViewMaps != null && mainViewMaps.size()>tabIndex && 
    			mainViewMaps.get(tabIndex) != null && mainViewMaps.get(tabIndex).get() != null)
    	{
    		((IMusicMainActivity.IPagerDisplay)mainViewMaps.get(tabIndex).get()).onDisplay();
    	}
    }
	
	private void setTabState(View selTab)
	{
		// Selection is decided by comparing view ids, so exactly one of the two labels ends up
		// selected.
		text_0.setSelected(text_0.getId() == selTab.getId());
		text_1.setSelected(text_1.getId() == selTab.getId());
		
		// Any tab other than text_0 gets the right-hand background.
		if(text_0.getId() == selTab.getId())
		{
			layout_tab_bg.setBackgroundResource(R.drawable.my_music_tab_left);
		}
		else
		{
			layout_tab_bg.setBackgroundResource(R.drawable.my_music_tab_right);
		}
	}
	
	class MainViewPagerAdapter extends PagerAdapter
	{	
		public String musickey = "MusicLib";
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			if(object instanceof View)
			{
				container.removeView((View)object);
			}
		}

		@Override
		public int getCount() 
		{
			return MAIN_PAGE_COUNT;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{			
			switch (position) 
			{
			case 0:				
				// A page is created only when none is cached or its soft reference was cleared;
				// otherwise the cached view is added back to the container.
				if(mainViewMaps.get(0) == null || mainViewMaps.get(0).get() == null)
				{
					A50_TaxiHistTab tab = new A50_TaxiHistTab(A50_TaxiHistActivity.this, 0);
					mainViewMaps.put(0, new SoftReference<View>(tab));
				}
				break;
			case 1:				
				if(mainViewMaps.get(1) == null || mainViewMaps.get(1).get() == null)
				{
					A50_TaxiHistTab tab = new A50_TaxiHistTab(A50_TaxiHistActivity.this, 1);
					mainViewMaps.put(1, new SoftReference<View>(tab));
				}
				break;
			default:			
				break;
			}
			
			View localView = mainViewMaps.get(position).get();
			if (null != localView) 
			{
				container.addView(localView);
			}
			// The returned view itself is the page key, which is why isViewFromObject compares by
			// identity.
			return localView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) 
		{
			return arg0 == arg1;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) 
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) 
	{
	}

	@Override
	public void onPageSelected(int position) 
	{
		// Keeps the labels and page visibility in step with swipes, not only with label taps.
		setMainTabSelected(position);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Code 10 is used by the tabs when they open the comment or detail screens through this
		// activity. success true (a comment was sent) reloads both pages.
		switch (requestCode)
		{
		case 10:
			if(data != null)
			{
				boolean isUpdated = data.getBooleanExtra("success", false);
				if(isUpdated)
				{
					updateTab(0);
					updateTab(1);
				}
			}
			break;
		default:
			break;
		}			
	}

}
