/*
 * Shows the photos for one family, chosen by the "family_id" intent extra, with three filter tabs
 * for car type, colour and category. onCreate asks the model for the filter options (getPhotoMain)
 * and for the content (requestData). Each reply reaches OnMessageResponse, which picks a handler
 * by URL suffix: updateList fills the sliding panel, updateData shows the category overview, and
 * updateDataSub shows the flat photo list. A choice in the panel is posted to m_handler; updateTab
 * then turns the chosen index into an id, writes it onto the model and requests again. Every
 * adapter is built on a list owned by mainModel, so a reply that refills those lists only needs
 * notifyDataSetChanged.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_PhotoCatAdapter;
import com.valbeza.dazhong.adapter.A03_PhotoCatSelAdapter;
import com.valbeza.dazhong.adapter.A03_PhotoColorAdapter;
import com.valbeza.dazhong.adapter.A03_PhotoListAdapter;
import com.valbeza.dazhong.adapter.A03_PhotoTypeAdapter;
import com.valbeza.dazhong.api.model.PhotoMainModel;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_PhotoMainActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	
	View button_back;
	
	View button_home;
	TextView		text_title;
	
	View			layout_opt_0;
	View			layout_opt_1;
	View			layout_opt_2;
	
	TextView		text_opt_0;
	TextView		text_opt_1;
	TextView		text_opt_2;

	XListView		list_photo;
	
	View			null_pager;
	
	PhotoMainModel	mainModel;

	/**
	 * Read from the intent in onCreate, then handed to the model and forwarded in every
	 * B04_PhotoActivity intent; it is null when the extra is absent.
	 */
	String			family_id	= "";

	String			family_name	= "";

	
	View			tab_bg;
	
	Panel			mainPanel;
	
	PanelListView			list_select;
	
	SildingFinishLayout mSildingFinishLayout;

	
	A03_PhotoCatAdapter		listAdapter;
	A03_PhotoCatSelAdapter listAdapter2;
	A03_PhotoTypeAdapter 	listAdapter0;
	A03_PhotoColorAdapter	listAdapter1;
	A03_PhotoListAdapter	photoAdapter;
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a03_mainphoto);

		family_id = getIntent().getStringExtra("family_id");
		family_name = getIntent().getStringExtra("family_name");
		
		initControls();
		
		// Both requests are sent before any reply arrives, so the options and the content load in
		// parallel.
		mainModel = new PhotoMainModel(this, family_id);
		mainModel.addResponseListener(this);
		mainModel.getPhotoMain();
		
		requestData();
	}

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.text_title);
		// String.valueOf turns a missing family_name into the text "null" instead of throwing.
		text_title.setText(new StringBuilder(String.valueOf(family_name)).append("图片").toString());
		
		// tab
		layout_opt_0 = findViewById(R.id.layout_opt_0);
		layout_opt_0.setOnClickListener(this);

		layout_opt_1 = findViewById(R.id.layout_opt_1);
		layout_opt_1.setOnClickListener(this);
		
		layout_opt_2 = findViewById(R.id.layout_opt_2);
		layout_opt_2.setOnClickListener(this);
		
		text_opt_0 = (TextView)findViewById(R.id.text_opt_0);
		text_opt_1 = (TextView)findViewById(R.id.text_opt_1);
		text_opt_2 = (TextView)findViewById(R.id.text_opt_2);
		
		list_photo = (XListView) findViewById(R.id.list_photo);
		
		null_pager = findViewById(R.id.null_pager);
		
		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		
		// selection panel with its list view
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		
		list_select = (PanelListView) findViewById(R.id.list_select);
		
		list_select.parentView = mainPanel.getContent();
		// tab_bg is an overlay shown only while the panel is open; tapping it closes the panel
		// through onClick.
		mainPanel.setOnPanelListener(new Panel.OnPanelListener(){

			@Override
			public void onPanelClosed(Panel panel)
			{
				tab_bg.setVisibility(View.GONE);
			}

			@Override
			public void onPanelOpened(Panel panel)
			{
				tab_bg.setVisibility(View.VISIBLE);
			}});
		
		mSildingFinishLayout= (SildingFinishLayout) findViewById(R.id.panelContent);
        mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
        mSildingFinishLayout.setTouchView(list_select);
	}

	/**
	 * Closes an open panel when the sliding layout reports a finished slide, unless bManual is
	 * set. bManual is cleared on every callback, so it spares only the next finish after clickTab
	 * set it.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener()
	{
		@Override
		public void onSildingFinish()
		{
			if (mainPanel.isOpen() && !bManual)
			{
				mainPanel.setOpen(false, false);
			}
			bManual = false;			
		}
	};
	
	boolean bManual = false;
	/**
	 * An empty cat_id means no category is chosen, so the category overview is fetched and later
	 * drawn by updateData. Otherwise the photos of that category are fetched and drawn by
	 * updateDataSub.
	 */
	void requestData() {
		if("".equals(mainModel.cat_id)) {
			mainModel.getPhotoMain2();
		} else {
			mainModel.getPhotoList();
		}
	}
	
    /**
     * Messages 1 to 3 come from the panel item listeners: arg1 is the chosen index, where 0 is the
     * "all" entry, and obj is the label shown on the tab. Messages 4 and 5 come from the content
     * adapters and open the photo viewer.
     */
    Handler m_handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 1:
            	{
            		selPosType = msg.arg1;
    				selPosName = (String)msg.obj;
    					
            		updateTab();
            	}
                break;
            case 2:
            	{
            		selPosColor = msg.arg1;
    				selPosColorName = (String)msg.obj;
    					
            		updateTab();
            	}
                break;
            case 3:
            	{
            		selPosCat = msg.arg1;
    				selPosCatName = (String)msg.obj;
    					
            		updateTab();
            	}
                break;
            case 4:
            	{
            		int pos = msg.arg1;
            		
            		clickPhoto(pos);
            	}
                break;
            case 5:
            	{
            		int posC = msg.arg1;
            		int posP = msg.arg2;
            		clickCat(posC, posP);
            	}
                break;
            }
        }
    };
    
    /**
     * posC is checked against photoCates and then sent as the int extra "cat_id", with posP as the
     * start position.
     */
    void clickCat(int posC, int posP) {
    	if(posC >= 0 && posC<mainModel.data.photoCates.size()) {
    		Intent it = new Intent(this, B04_PhotoActivity.class);
    		it.putExtra("position", posP);
    		it.putExtra("cat_id", posC);
    		it.putExtra("family_id", family_id);
    		startActivity(it);
    	}
    }
    
    /**
     * The bounds check drops positions that no longer fit photo_list, such as clicks that arrive
     * after the list was refilled.
     */
    void clickPhoto(int pos) {
    	if(pos >= 0 && pos<mainModel.data.photo_list.size()) {
    		Intent it = new Intent(this, B04_PhotoActivity.class);
    		it.putExtra("position", pos);
    		it.putExtra("family_id", family_id);
    		startActivity(it);
    	}
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
			{
				finish();
			}
	    	break;
		case R.id.button_home:
			{
				gotoHome();
			}
	    	break;
	    case R.id.tab_bg:
	    	{
	    		mainPanel.setOpen(false, true);
	    	}
	    	break;
	    case R.id.layout_opt_0:
	    	{
	    		clickTab(0);
	    	}
	    	break;
	    case R.id.layout_opt_1:
	    	{
	    		clickTab(1);
	    	}
	    	break;
	    case R.id.layout_opt_2:
	    	{
	    		clickTab(2);
	    	}
	    	break;
		}
	}
	
	boolean		isLoadedOption		= false;
	int 		nCurrentTab 	= 0;
	/**
	 * If the options have not arrived yet, they are requested again. updateList fills the panel
	 * now from whatever the model holds and fills it again when the photo_main reply arrives. The
	 * panel opens without animation.
	 */
	private void clickTab(int tabNo) {
		nCurrentTab = tabNo;
		
		if (!isLoadedOption)
		{
			mainModel.getPhotoMain();
		}
		
		updateList();
		
		if (!mainPanel.isOpen())
		{
			mainPanel.setOpen(true, false);
		}
		
		// bManual stays true only when scrollOrigin returns non-zero, so the slide callback that
		// follows does not close the panel just opened.
		bManual = true;
		if (mSildingFinishLayout.scrollOrigin() == 0)
		{
			bManual = false;
		}
	}
    
    /**
     * Each tab keeps an index, a label and an id. Index 0 is the "all" entry with an empty id, and
     * the id is worked out from the index in updateTab.
     */
    int selPosType = 0;
    String selPosName = "全部车型";
    String selPosID = "";
    
    int selPosColor = 0;
    String selPosColorName = "全部颜色";
    String selPosColorID = "";
    
    int selPosCat = 0;
    String selPosCatName = "全部类型";
    String selPosCatID = "";
    
    /**
     * Each tab's adapter is built once on the model's list, so later replies only need selPos
     * refreshed and a notify. The item listener is replaced on every call so that it matches the
     * tab now shown.
     */
    void updateList() {
    	if(nCurrentTab == 0) {
    		if(listAdapter0 == null) {
        		listAdapter0 = new A03_PhotoTypeAdapter(this, mainModel.carinfo_list);
        		listAdapter0.parentHandler = m_handler;
        		list_select.setPullRefreshEnable(false);
        		list_select.setPullLoadEnable(false);
        	}
        	listAdapter0.selPos = selPosType;
        	if(list_select.getAdapter() != listAdapter0) {
        		list_select.setAdapter(listAdapter0);
        	} else {
        		listAdapter0.notifyDataSetChanged();
        	}
        	list_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){

    			@Override
    			public void onItemClick(AdapterView<?> arg0, View arg1,
    					int position, long arg3)
    			{
    				Log.e("position=", new StringBuilder(String.valueOf(position)).toString());
    				// Position 0 is ignored, position 1 is the "all" row, and position n from 2
    				// upward is list item n-2. For example, position 3 sends arg1 2 with the label
    				// from carinfo_list.get(1).
    				if(position > 0 && 
    						position <= (mainModel.carinfo_list.size() + 1)) {
    					Message message = new Message();
    					message.what = 1;
    					message.arg1 = position - 1;
    					if(position > 1 ) {
    						message.obj = mainModel.carinfo_list.get(position-2).carinfo_name;
    					} else {
    						message.obj = "全部车型";
    					}
    					
    					m_handler.sendMessage(message);
    				}
    			}});
    	} else if(nCurrentTab == 1) {
    		if(listAdapter1 == null) {
    			listAdapter1 = new A03_PhotoColorAdapter(this, mainModel.color_list);
    			listAdapter1.parentHandler = m_handler;
        		list_select.setPullRefreshEnable(false);
        		list_select.setPullLoadEnable(false);
        	}
    		listAdapter1.selPos = selPosColor;
        	if(list_select.getAdapter() != listAdapter1) {
        		list_select.setAdapter(listAdapter1);
        	} else {
        		listAdapter1.notifyDataSetChanged();
        	}
        	list_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){

    			@Override
    			public void onItemClick(AdapterView<?> arg0, View arg1,
    					int position, long arg3)
    			{
    				Log.e("position=", new StringBuilder(String.valueOf(position)).toString());
    				if(position > 0 && 
    						position <= (mainModel.color_list.size() + 1)) {
    					Message message = new Message();
    					message.what = 2;
    					message.arg1 = position - 1;
    					if(position > 1 ) {
    						// The colour entries are used directly as both label and id, and the
    						// handler casts them to String.
    						message.obj = mainModel.color_list.get(position-2);
    					} else {
    						message.obj = "全部颜色";
    					}
    					
    					m_handler.sendMessage(message);
    				}
    			}});
    	} else if(nCurrentTab == 2) {
    		if(listAdapter2 == null) {
        		listAdapter2 = new A03_PhotoCatSelAdapter(this, mainModel.cat_list);
        		listAdapter2.selPos = selPosCat;
            	listAdapter2.parentHandler = m_handler;
    			
    			list_select.setAdapter(listAdapter2);
        		list_select.setPullRefreshEnable(false);
        		list_select.setPullLoadEnable(false);
        	}
    		listAdapter2.selPos = selPosCat;
        	if(list_select.getAdapter() != listAdapter2) {
        		list_select.setAdapter(listAdapter2);
        	} else {
        		listAdapter2.notifyDataSetChanged();
        	}
        	list_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){

    			@Override
    			public void onItemClick(AdapterView<?> arg0, View arg1,
    					int position, long arg3)
    			{
    				Log.e("position=", new StringBuilder(String.valueOf(position)).toString());
    				if(position > 0 && 
    						position <= (mainModel.cat_list.size() + 1)) {
    					Message message = new Message();
    					message.what = 3;
    					message.arg1 = position - 1;
    					if(position > 1 ) {
    						message.obj = mainModel.cat_list.get(position-2).cat_name;
    					} else {
    						message.obj = "全部类型";
    					}
    					m_handler.sendMessage(message);
    				}
    			}});
    	}
    }
    
	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Index k above 0 maps to list item k-1; for example, selPosType 2 takes
	 * carinfo_list.get(1).carinfo_id. Index 0, or an index past the list's end, gives an empty id.
	 * The ids are written to the model before requestData, because the new cat_id decides which
	 * request is sent.
	 */
	void updateTab() {
		text_opt_0.setText(selPosName);
		text_opt_1.setText(selPosColorName);
		text_opt_2.setText(selPosCatName);
		
		if(selPosType != 0 && selPosType <= mainModel.carinfo_list.size() ) {
			selPosID = mainModel.carinfo_list.get(selPosType-1).carinfo_id;
		} else {
			selPosID = "";
		}
		
		if(selPosColor != 0 && selPosColor <= mainModel.color_list.size() ) {
			selPosColorID = mainModel.color_list.get(selPosColor-1);
		} else {
			selPosColorID = "";
		}
		
		if(selPosCat != 0 && selPosCat <= mainModel.cat_list.size() ) {
			selPosCatID = mainModel.cat_list.get(selPosCat-1).cat_id;
		} else {
			selPosCatID = "";
		}
		
		mainModel.carinfo_id = selPosID;
		mainModel.color = selPosColorID;
		mainModel.cat_id = selPosCatID;
		
		if (mainPanel.isOpen())
		{
			mainPanel.setOpen(false, false);
		}
		
		requestData();
	}
    /**
     * Holds whichever adapter list_photo shows, so switching between the category and photo views
     * swaps the adapter only when it differs.
     */
    ListAdapter currentAdapter = null;
	protected ImageLoader				imageLoader		= ImageLoader.getInstance();
    /**
     * The stop calls end any pull-to-refresh or load-more indicator. An empty category list shows
     * null_pager in place of the list.
     */
    private void updateData() {
        if (listAdapter == null)
        {
        	listAdapter = new A03_PhotoCatAdapter(this, mainModel.data.photoCates);
        	
        	list_photo.setPullLoadEnable(false);
        	list_photo.setPullRefreshEnable(true);
        	list_photo.setXListViewListener(this, 0);
            listAdapter.parentHandler = m_handler;
            
            currentAdapter = listAdapter;
            list_photo.setAdapter(currentAdapter);
        }
        if(currentAdapter != listAdapter) {
        	currentAdapter = listAdapter;
        	list_photo.setAdapter(currentAdapter);
        }
        
        list_photo.stopRefresh();
        list_photo.stopLoadMore();
        
        if (mainModel.data.photoCates.size() > 0)
        {
            list_photo.setRefreshTime();
            listAdapter.notifyDataSetChanged();
        }
        
		if (mainModel.data.photoCates.size() > 0)
		{
			null_pager.setVisibility(View.GONE);
		}
		else
		{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Pull-to-load is turned on only when the list has items and paginated.more is non-zero. With
     * an empty list it keeps its earlier setting and null_pager is shown.
     */
    private void updateDataSub() {
        if (photoAdapter == null)
        {
            photoAdapter = new A03_PhotoListAdapter(this, mainModel.data.photo_list);
        	
            list_photo.setPullLoadEnable(false);
        	list_photo.setPullRefreshEnable(true);
        	list_photo.setXListViewListener(this, 0);
            photoAdapter.parentHandler = m_handler;
        }
        if(currentAdapter != photoAdapter) {
        	currentAdapter = photoAdapter;
        	list_photo.setAdapter(currentAdapter);
        }
        
        list_photo.stopRefresh();
        list_photo.stopLoadMore();
        
        if (mainModel.data.photo_list.size() > 0)
        {
            list_photo.setRefreshTime();
            photoAdapter.notifyDataSetChanged();
            
            if(mainModel.data.paginated.more == 0) {
            	list_photo.setPullLoadEnable(false);
            } else {
            	list_photo.setPullLoadEnable(true);
            }
        }
        
		if (mainModel.data.photo_list.size() > 0)
		{
			null_pager.setVisibility(View.GONE);
		}
		else
		{
			photoAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * The reply is matched by the end of its URL. A photo_main reply marks the options as loaded,
	 * so later tab clicks skip that request.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		if (url.endsWith("/car/photo_main2"))
		{
			updateData();
		}
		else if (url.endsWith("/car/photo_list"))
		{
			updateDataSub();
		}
		else if (url.endsWith("/car/photo_main"))
		{
			isLoadedOption = true;
			updateList();
		}
	}

	@Override
	public void onRefresh(int id)
	{
		// Pull-to-refresh reruns whichever request the current cat_id selects.
		requestData();
	}

	@Override
	public void onLoadMore(int id)
	{
		// Only the category photo list is paged; the overview never enables load-more.
		if(!"".equals(mainModel.cat_id)) {
			mainModel.getPhotoListMore();
		}
	}
}
