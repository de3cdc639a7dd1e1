/*
 * Runs a Baidu nearby place search for the keyword passed in the intent and lists the hits.
 * onCreate wires the header buttons and creates the PoiSearch with this activity as its result
 * listener. It then calls procfind, which centres one query on the stored current position. The
 * SDK answers through onGetPoiResult, which either shows a toast or hands the result to updateData
 * to fill the list or show the empty view. The PoiSearch lives from onCreate until onDestroy,
 * where it is released.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.B05_MapSearchAdapter;

public class B05_MapSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener,View.OnClickListener
{

	/**
	 * Created in onCreate and destroyed in onDestroy; the search and its callbacks go through this
	 * one object.
	 */
	private PoiSearch mPoiSearch = null;
	private BaiduMap mBaiduMap = null;
	
	View button_back;
	View button_home;
	TextView text_title;
	
	View null_pager;
	
	XListView list_place;
	B05_MapSearchAdapter listAdapter;
	
	/**
	 * Overwritten in onCreate by the "keyword" extra, so it becomes null when that extra is
	 * absent.
	 */
	String keyword = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.b05_map_search);
        
        keyword = getIntent().getStringExtra("keyword");

        button_back = findViewById( R.id.button_back );
		button_back.setOnClickListener( this );
		
		button_home = findViewById( R.id.button_home );
		button_home.setOnClickListener( this );
        
        text_title = (TextView)findViewById( R.id.text_title );
        text_title.setText(getIntent().getStringExtra("title"));
        // The title gets a click listener, but onClick has no case for it, so a tap falls to
        // default and does nothing.
        text_title.setOnClickListener( this );
     
        mPoiSearch = PoiSearch.newInstance();
        // Must be set before procfind runs so the answer reaches onGetPoiResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        
        AppUtils.loadData(this);
        
        list_place = (XListView)findViewById( R.id.list_place);
        null_pager = findViewById(R.id.null_pager);
        
        // The search runs once on create; nothing in the activity repeats it.
        procfind();
    }

	@Override
    protected void onPause()
	{
        super.onPause();
    }

	@Override
    protected void onResume()
	{
        super.onResume();
    }

	@Override
    protected void onDestroy() 
	{
		// Releases the search object before the activity is torn down.
		mPoiSearch.destroy();

        super.onDestroy();
    }

    protected void onSaveInstanceState(Bundle outState) 
    {
	    super.onSaveInstanceState(outState);
	}
    
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
  		super.onRestoreInstanceState(savedInstanceState);
  	}
    
    /**
     * Builds one nearby query. LatLng takes latitude first, so currPosY is used as latitude and
     * currPosX as longitude. The query uses radius 40000 and asks for up to 45 results per page.
     */
    void procfind()
    {
    	// Called again right before currPosX and currPosY are read.
    	AppUtils.loadData(this);
   	 	mPoiSearch.searchNearby((new PoiNearbySearchOption())
                                .location(new LatLng(AppUtils.currPosY, AppUtils.currPosX))
                                .keyword(keyword)
                                .radius(40000)
                                .pageCapacity(45));
    }
    
    @Override
    public void onGetPoiResult(PoiResult result) 
    {
        // A null result and RESULT_NOT_FOUND both end in the same toast; error codes not tested
        // below give no feedback at all.
        if (result == null 
        		|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) 
        {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
                .show();

            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) 
        {            
        	updateData(result);
        	
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) 
        {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Each suggested city is followed by a comma, so suggestions A and B build
            // "在A,B,找到结果".
            for (CityInfo cityInfo : result.getSuggestCityList())
            {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            
            strInfo += "找到结果";
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG)
                .show();
        }
    }

    private void updateData(PoiResult result) {
    	// Only a non-empty result replaces the adapter. Pull-to-refresh and load-more are turned
    	// off, as nothing here fetches another page.
    	if(result!=null && result.getAllPoi().size()>0){
    		listAdapter = new B05_MapSearchAdapter(this,result.getAllPoi(),keyword);
            list_place.setAdapter(listAdapter);
            list_place.setPullRefreshEnable(false);
            list_place.setPullLoadEnable(false);
            
            null_pager.setVisibility(View.GONE);
    	}else{
    		// An empty result keeps any earlier adapter and only shows the empty view over it.
    		null_pager.setVisibility(View.VISIBLE);
    	}
	}

	@Override
    public void onGetPoiDetailResult(PoiDetailResult result)
    {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) 
        {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                .show();
        } 
        else
        {
            Toast.makeText(this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT)
                .show();
        }
    }
    
	@Override
	public void onClick(View v) 
	{
		switch ( v.getId() )
		{
		// Back and home both just finish this activity.
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			finish();
			break;
		default:
			break;
		}
	}
	
}
