/*
 * Shows a car family's detail text as HTML in a WebView, with a slide-out Panel whose list offers
 * the detail entries to pick from. Data arrives in two steps: getDetailList fills detail_list and
 * first_detail, then getDetailInfo fetches the text for one chosen entry. The "/car/detail_list"
 * reply selects index 0 and calls updateTab. updateTab updates the tab label and closes the panel,
 * then either renders at once or requests the entry, whose "/car/detail_info" reply renders
 * through updateContent. Taps on list rows travel through m_handler as message 1 carrying the row
 * index, and bManual links clickTab with the sliding layout's finish callback.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_CarDetailListAdapter;
import com.valbeza.dazhong.api.model.CarDetailModel;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_CarDetailActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener{
	CarDetailModel dataModel;
	
	View button_back;
	View button_home;

	
	SildingFinishLayout mSildingFinishLayout;	
	Panel mainPanel;
	PanelListView list_select;
	View layout_opt_0;
	
	
	
	A03_CarDetailListAdapter listAdapter0;

	
	View tab_bg;
	TextView text_opt_0;
	TextView text_title;
	View null_pager;
	
	WebView web_detail;
	
	String family_id = "";
	String family_name = "";
	
	int BUFFER_TIME = 30*60*1000;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a03_cardetail);
        
		family_id = getIntent().getStringExtra("family_id");
		family_name = getIntent().getStringExtra("family_name");
        
        initControls();
		

        
        dataModel = new CarDetailModel(this, family_id);
        dataModel.addResponseListener(this);
        
		
    }
    
 
    private void initControls()
    {
    	button_back = findViewById(R.id.button_back);
    	button_back.setOnClickListener(this);
    	button_home = findViewById(R.id.button_home);
        button_home.setOnClickListener(this);
        text_title = (TextView)findViewById(R.id.text_title);
        text_title.setText(family_name+"详解");
    	
    	layout_opt_0 = findViewById(R.id.layout_opt_0);
    	layout_opt_0.setOnClickListener(this);
    	text_opt_0 = (TextView)findViewById(R.id.text_opt_0);
    	null_pager = findViewById(R.id.null_pager);
    	
    	tab_bg = findViewById(R.id.tab_bg);
    	tab_bg.setOnClickListener(this);
    	mainPanel = (Panel)findViewById(R.id.mainPanel);
    	list_select = (PanelListView)findViewById(R.id.list_select);
    	// Gives the list the panel's content view as its parent, and the sliding layout is told
    	// below to watch touches on this list.
    	list_select.parentView = mainPanel.getContent();
        // The tab_bg overlay is shown only while the panel is open; tapping it closes the panel in
        // onClick.
        mainPanel.setOnPanelListener(new Panel.OnPanelListener() {
			public void onPanelClosed(Panel panel) {
				tab_bg.setVisibility(View.GONE);
			}
			public void onPanelOpened(Panel panel) {
				tab_bg.setVisibility(View.VISIBLE);
			}
		});
    	
    	mSildingFinishLayout = (SildingFinishLayout)findViewById(R.id.panelContent);
    	mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
    	mSildingFinishLayout.setTouchView(list_select);
    	
    	web_detail = (WebView)findViewById(R.id.web_detail);
    	WebSettings settings = web_detail.getSettings();
		settings.setJavaScriptEnabled(true);
		web_detail.setWebViewClient(new WebViewClient() {
			// Links are loaded inside this WebView; returning true marks the URL as handled here.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		web_detail.setScrollContainer(false);
		web_detail.setScrollbarFadingEnabled(false);
		web_detail.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		 
		WebSettings set = web_detail.getSettings(); 
		
		set.setDefaultTextEncodingName("UTF-8"); 
		
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		
		set.setBuiltInZoomControls(true); 
		
		set.setSupportZoom(true); 
    }
    
    /**
     * When a slide finishes, an open panel is closed unless clickTab has just set bManual. The
     * flag is reset each time, so it skips only one close.
     */
    SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {
		@Override
		public void onSildingFinish() {
			if (mainPanel.isOpen() && !bManual)
				mainPanel.setOpen(false, false);
			bManual = false;
		}
	};
	/**
	 * Set by clickTab and cleared by the next slide finish or by a zero scrollOrigin.
	 */
	boolean bManual = false;

  void requestData()
  {
		dataModel.getDetailList();
  }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.layout_opt_0:
			clickTab(0);
			break;
		case R.id.tab_bg:
			mainPanel.setOpen(false, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume()
	{
		// Stale data reloads the option list; fresh data reuses the cached list, selects the first
		// entry and renders it.
		if ((dataModel.data.lastUpdateTime + BUFFER_TIME) < System.currentTimeMillis())
		{
			requestData();
		}
		else
		{
			isLoadedOption = true;
			selPosType = 0;
			updateTab();
		}

		super.onResume();
	}
	
	/**
	 * Becomes true once a detail_list reply has been handled or a fresh cache has been reused.
	 */
	boolean isLoadedOption = false;
	
	private void clickTab(int tabNo)
	{
		nCurrentTab = tabNo;

		// Without a loaded list the list is requested first; its reply later resets the selection
		// to index 0.
		if (!isLoadedOption)
			dataModel.getDetailList();
		
		updateList();
		
		if (!mainPanel.isOpen())
			mainPanel.setOpen(true, false);
		
    	// Marks the open as manual so the slide finish it may cause does not close the panel
    	// again; cleared at once when scrollOrigin() reports 0.
    	bManual = true;            	
		if (mSildingFinishLayout.scrollOrigin() == 0)
    	{
        	bManual = false;            		
    	}
	}
	
	void updateList()
	{
		if (nCurrentTab == 0)
		{
			// The adapter is made once and gets m_handler, so it can post to the same handler the
			// row taps use.
			if (listAdapter0 == null)
			{
				listAdapter0 = new A03_CarDetailListAdapter(this, dataModel.data.detail_list);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
				listAdapter0.parentHandler = m_handler;
			}
			// Passes the current index so the adapter can mark the selected row.
			listAdapter0.selPos = selPosType;
		
			// The adapter is set on first use; after that the same adapter is only notified.
			if (list_select.getAdapter() != listAdapter0)
				list_select.setAdapter(listAdapter0);
			else
				listAdapter0.notifyDataSetChanged();
			
			// A new listener replaces the old one on every updateList call.
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", String.valueOf(position));
					// position 0 is the list header
					if (position > 0 && position <= dataModel.data.detail_list.size())
					{
						Message msg = new Message();
						msg.what = 1;
						// Row positions count the header, so position 3 selects index 2; a
						// position above detail_list.size() is ignored.
						msg.arg1 = position-1;
						msg.obj = dataModel.data.detail_list.get(position-1).detail_id;
						m_handler.sendMessage(msg);
					}
				}
			});
		}
	}
	
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			int nType = msg.what;
			switch (nType) {
			case 1:
			{
				
				// Only arg1 is used here; the detail_id in obj is not read.
				selPosType = msg.arg1;
				updateTab();
			}
				break;	
			default:
				break;
			}
		};
	};
	
	int nCurrentTab = 0;
	
	int selPosType = 0;
	/**
	 * Label shown until the first updateTab call replaces it.
	 */
	String selPosName = "全部车型";
	String selPosID = "";
	
	void updateTab()
	{
		// An index beyond the list, such as 0 on an empty list, clears both the ID and the name.
		if (selPosType >= dataModel.data.detail_list.size())
		{
			selPosID = "";
			selPosName = "";
		}
		else
		{
			selPosID = dataModel.data.detail_list.get(selPosType).detail_id;
			selPosName = dataModel.data.detail_list.get(selPosType).detail_name;
		}
		text_opt_0.setText(selPosName);
		
		if (mainPanel.isOpen())
			mainPanel.setOpen(false, false);
		
		// When the chosen ID equals the model's detailID, the text is rendered without a new
		// request; otherwise getDetailInfo is called and its reply renders it.
		if (selPosID.equals(dataModel.detailID))
			updateContent();
		else
		{
			dataModel.getDetailInfo(selPosID);
		}
	}
	
	private void updateContent()
	{
		// Starts at 100% scale, with a wide viewport and overview mode for the HTML.
		web_detail.setInitialScale(100);
		WebSettings webSettings = web_detail.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		web_detail.getSettings().setUseWideViewPort(true);
		web_detail.getSettings().setLoadWithOverviewMode(true);
		// Index 0 renders first_detail from the list reply; any other index renders the text
		// fetched by getDetailInfo. A null base URL is used for both.
		if (selPosType == 0)
			web_detail.loadDataWithBaseURL(null, dataModel.data.first_detail.data, "text/html", "UTF-8", null);
		else
			web_detail.loadDataWithBaseURL(null, dataModel.detail.data, "text/html", "UTF-8", null);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A detail_info reply only re-renders; a detail_list reply also resets the selection to
		// the first entry.
		if (url.endsWith("/car/detail_info"))
		{
			updateContent();
		}
		else
		{
			if (url.endsWith("/car/detail_list"))
			{
				isLoadedOption = true;
				selPosType = 0;
				updateTab();
			}
		}
	
	}

	@Override
	public void onRefresh(int id) {
		// Reloads the option list, and its reply resets the selection to index 0.
		requestData();
		
	}

	@Override
	public void onLoadMore(int id) {
		
		
	}
    
}
