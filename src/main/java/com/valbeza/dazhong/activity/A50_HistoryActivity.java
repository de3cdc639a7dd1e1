/*
 * Shows the user's order history as one or two swipeable pages, depending on the "order_kind"
 * extra. onCreate sets the title and MAIN_PAGE_COUNT before initControls, because the adapter and
 * the offscreen limit read that count. MainViewPagerAdapter builds A50_HistoryTab pages only when
 * first needed and caches them by position in mainViewMaps. Tab taps and swipes both go through
 * setMainTabSelected, which calls onDisplay on the chosen page, onHide on the others, moves the
 * pager and restyles the tab strip. A comment result that reports success makes the built pages
 * reload.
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

public class A50_HistoryActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	View button_back;
	View button_home;
	TextView text_title;
	
	View layout_tab_bg;
	TextView text_0;
	TextView text_1;
	
	/**
	 * Defaults to 2 and is overwritten in onCreate. getCount returns it, so it must be final
	 * before setAdapter runs in initControls.
	 */
	private int MAIN_PAGE_COUNT = 2;
    /**
     * Keys are page positions. Soft references let the system reclaim a page under memory
     * pressure, so every reader checks both the entry and its referent for null, and
     * instantiateItem rebuilds a cleared page.
     */
    private HashMap<Integer, SoftReference<View>> mainViewMaps = new HashMap<Integer, SoftReference<View>>();
     
	ViewPager main_viewpager;
	
	int order_kind;
	String title;
	
    @Override
    protected void onCreate(Bundle savedInstanceState_) {
        super.onCreate(savedInstanceState_);
		setContentView(R.layout.a50_history);
		
		Intent intent = getIntent();
		// A missing extra reads as 0. For example, 0 gives two pages, 2 gives two pages, and 1 or
		// any other value gives a single page.
		order_kind = intent.getIntExtra("order_kind", 0);
		
		if(order_kind == 0) //历史订单 
		{
			title = "我的订单";
			MAIN_PAGE_COUNT = 2;
		}
		else if(order_kind == 2) //我的救援 
		{
			title = "我的救援";
			MAIN_PAGE_COUNT = 2;
		}
		else //维修保养记录
		{
			MAIN_PAGE_COUNT = 1;
			title = "维修保养记录";
		}
		
		initControls();
    }
    
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	/**
	 * Calls onDisplay on the cached page at index only if that page is still reachable. The cast
	 * needs every cached view to implement IPagerDisplay, which A50_HistoryTab does.
	 */
	private void updateSubView(int index){
		if (mainViewMaps != null && mainViewMaps.size() > 0 
				&& mainViewMaps.get(index) != null 
				&& mainViewMaps.get(index).get() != null) {
			((IMusicMainActivity.IPagerDisplay)mainViewMaps.get(index).get()).onDisplay();
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
    private void initControls(){
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText(title);
		
		layout_tab_bg = findViewById(R.id.layout_tab_bg);
		
		text_0 = (TextView)findViewById(R.id.text_0);
		text_0.setOnClickListener(this);
		
		text_1 = (TextView)findViewById(R.id.text_1);
		text_1.setOnClickListener(this);
		
		// With a single page the tab strip is hidden, so text_0 and text_1 get no visible taps.
		if(MAIN_PAGE_COUNT == 1)
		{
			layout_tab_bg.setVisibility(View.GONE);
		}
    	
        main_viewpager = (ViewPager)findViewById(R.id.main_viewpager);
        main_viewpager.setAdapter(new MainViewPagerAdapter());
        // An offscreen limit equal to the page count keeps every page attached once built, so
        // switching tabs does not destroy and rebuild them.
        main_viewpager.setOffscreenPageLimit(MAIN_PAGE_COUNT);
        
        main_viewpager.setOnPageChangeListener(this);
        
        // If page 0 has not been instantiated yet, the loop finds no entry and skips it.
        // A50_HistoryTab then requests its own data from its constructor.
        setMainTabSelected(0);
    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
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
    	}
    }
    
    private void setMainTabSelected(int index){
    	
        // Pages that are not cached yet are skipped in both branches.
        for (int i = 0; i < MAIN_PAGE_COUNT; i++) {
        	if( i == index )
			{
				if (mainViewMaps != null && mainViewMaps.size() > 0 
						&& mainViewMaps.get(i) != null 
						&& mainViewMaps.get(i).get() != null) {
					((IMusicMainActivity.IPagerDisplay)mainViewMaps.get(i).get()).onDisplay();
				}
			}
        	else
			{
				if (mainViewMaps != null && mainViewMaps.size() > 0 
						&& mainViewMaps.get(i) != null 
						&& mainViewMaps.get(i).get() != null) {
					((IMusicMainActivity.IPagerDisplay)mainViewMaps.get(i).get()).onHide();
				}
			}
        }
    	
    	// Only indexes 0 and 1 move the pager and restyle the tabs; any other index changes
    	// nothing here.
    	switch(index){
    	case 0:
    		main_viewpager.setCurrentItem(0,true);
    		setTabState(text_0);
    		break;
    		
    	case	1:
    		main_viewpager.setCurrentItem(1,true);
    		setTabState(text_1);
    		break;
		}
    }
    
	 class MainViewPagerAdapter extends PagerAdapter{
	        public String musickey="MusicLib";
	    	
			@Override
			public void destroyItem(ViewGroup container, int position, Object object){
				// The page view itself is used as the key object, which is why isViewFromObject
				// compares by identity.
				if( object instanceof View){
					container.removeView((View)object);
				}
			}

			@Override
			public int getCount(){
				return MAIN_PAGE_COUNT;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The third constructor argument is the order type. A single-page screen uses type
				// 1 at position 0. A two-page screen uses type 0 at position 0 and type 1 at
				// position 1.
				switch (position) {
				case 0:{
					if(MAIN_PAGE_COUNT == 1)
					{
						if(mainViewMaps.get(position) == null || mainViewMaps.get(position).get() == null)
						{
							A50_HistoryTab subView = new A50_HistoryTab(A50_HistoryActivity.this,order_kind,1);
							mainViewMaps.put(position, new SoftReference<View>(subView));
						}
					}
					else
					{
						if(mainViewMaps.get(position) == null || mainViewMaps.get(position).get() == null)
						{
							A50_HistoryTab subView = new A50_HistoryTab(A50_HistoryActivity.this,order_kind,0);
							mainViewMaps.put(position, new SoftReference<View>(subView));
						}
					}
					
				}
					break;
					
				case 1:{
					if(mainViewMaps.get(position) == null || mainViewMaps.get(position).get() == null)
					{
						A50_HistoryTab subView = new A50_HistoryTab(A50_HistoryActivity.this,order_kind,1);
						mainViewMaps.put(position, new SoftReference<View>(subView));
					}
				}
				break;
				}
				// The new page is held only through the soft reference once the case block ends.
				// If it is cleared already, nothing is added and null is returned.
				View localView = mainViewMaps.get(position).get();

				if (localView != null) {
					container.addView(localView);
				}
				return localView;
			}

			@Override
			public boolean isViewFromObject(View view, Object object){
				return view == object;
			}
		}
    	
    
    void updateTab(int index)
	{
    	// The size check compares against how many pages are cached. For example, with only page 0
    	// built the size is 1, so updateTab(1) does nothing.
    	if (mainViewMaps != null && mainViewMaps.size() > index 
				&& mainViewMaps.get(index) != null 
				&& mainViewMaps.get(index).get() != null) {
			((IMusicMainActivity.IPagerDisplay)mainViewMaps.get(index).get()).onDisplay();
		}
    			
	}
    
    
    private void setTabState(View selTab){
		// Views are matched by id, so exactly one of the two tabs ends up selected.
		text_0.setSelected(text_0.getId() == selTab.getId());
		text_1.setSelected(text_1.getId() == selTab.getId());
		
		// The strip background switches between a left and a right image to match the selected
		// tab.
		if (text_0.getId() == selTab.getId())
		{
			layout_tab_bg.setBackgroundResource(R.drawable.my_music_tab_left);
		}else{
			layout_tab_bg.setBackgroundResource(R.drawable.my_music_tab_right);
		} 
	}
    
    @Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int index) {
		// Swiping routes through the same path as tapping, so the tab highlight and page callbacks
		// stay in step with the pager.
		setMainTabSelected(index);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {		
		switch (requestCode) {
		
		// 10 is the request code A50_HistoryTab uses for the comment screen. Both pages reload
		// only when the result carries success true. Pages that were never built are ignored.
		case 10:
			if(intent != null)
			{
				boolean isUpdated = intent.getBooleanExtra("success", false);
				if(isUpdated)
				{
					updateTab(0);
					updateTab(1);
				}
			}
			break;
		}
	}
}
