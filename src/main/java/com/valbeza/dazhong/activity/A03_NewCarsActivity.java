/*
 * Lists car brands in a pinned-section list; tapping a brand opens a sliding panel with that
 * brand's car families, and tapping a family opens A03_FamilyInfoActivity with its id. A
 * BrandListModel feeds the brand list and is fetched again on resume once older than BUFFER_TIME.
 * A FamilyListModel is built for the selected brand and replaced when the brand changes; the
 * activity listens to both models. OnMessageResponse sends "/car/brand_list" and
 * "/car/family_list" responses to updateList and updateFamily. Pull-to-refresh on the family panel
 * fetches the current brand's families again.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_BrandAdapter;
import com.valbeza.dazhong.adapter.A03_FamilyAdapter;
import com.valbeza.dazhong.api.data.BRAND;
import com.valbeza.dazhong.api.model.BrandListModel;
import com.valbeza.dazhong.api.model.FamilyListModel;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.PinnedItem;
import com.valbeza.dazhong.view.PinnedSectionListView;
import com.valbeza.dazhong.view.SildingFinishLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_NewCarsActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	View                   button_back;
	View                   button_home;
	PinnedSectionListView  mListView;
	Panel                  mainPanel;
	TextView               text_option;
	TextView               text_oldcar;
	View                   null_pager;
	SildingFinishLayout    mSildingFinishLayout;
	PanelListView          list_family;
	
	/**
	 * The same limit governs both the brand list in onResume and each brand's family list in
	 * requestFamily.
	 */
	int                    BUFFER_TIME = 600000; // 缓存10分钟
	BrandListModel         dataModel;
	A03_BrandAdapter       listAdapter;
	A03_FamilyAdapter      familyAdapter;
	FamilyListModel        familyModel;
	
	/**
	 * Given to the brand adapter as its parentHandler in updateList.
	 */
	Handler m_hanlder = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
	
			super.handleMessage(msg);
		}
	};
	
	private ArrayList<String> mItems;
	
	/**
	 * Empty until a brand is tapped; requestFamily returns early while it is empty.
	 */
	String                  brandID = "";
	
	@Override
	protected void onResume() {
		updateList();
		if ( dataModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis() ) {
			requestData();
		}
		
		super.onResume();
	}
	
	/**
	 * Builds or reuses the family model for brandID, shows its cached list, then fetches only if
	 * that list is stale.
	 */
	void requestFamily()
	{
		if("".equals(brandID))
			return;
		if(familyModel == null || !brandID.equals(familyModel.brandID))
		{
			// Detaching the old model stops its late responses from reaching OnMessageResponse,
			// which would otherwise update the new brand's list.
			if(familyModel != null)
			{
				familyModel.removeResponseListener(this);
				familyModel = null;
			}
			familyModel = new FamilyListModel(this,brandID);
			familyModel.addResponseListener(this);
			
			// A new adapter is bound to the new model's list, replacing the previous brand's
			// adapter on the panel list.
			familyAdapter = new A03_FamilyAdapter(this,familyModel.data.family_list);
			list_family.setPullLoadEnable(false);
			list_family.setPullRefreshEnable(true);
			list_family.setXListViewListener(this,0);
			list_family.setAdapter(familyAdapter);
		}
		updateFamily();
		if ( familyModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis() ) {
			familyModel.getFamilyList();
		}
	}
	
	private void updateFamily() 
	{
		// An empty list shows null_pager over the list.
		if(familyModel.data.family_list.size() > 0)
		{
			familyAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.GONE);
		}
		else
		{
			familyAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Requests families only when the tapped brand differs from the current one, yet always opens
	 * the panel and resets its slide position.
	 */
	void clickItem(String brand_id)
	{
		if(!brandID.equals(brand_id))
		{
			brandID = brand_id;
			requestFamily();
		}
		
		if(!mainPanel.isOpen())
		{
			mainPanel.setOpen(true, false);
		}
		mSildingFinishLayout.scrollOrigin();
	}

	/**
	 * Nothing is built while brand_list is empty; the adapter is created once, and the click
	 * listener is set again on every call.
	 */
	private void updateList() { 
  		if(dataModel.data.brand_list.size() > 0)
		{
  			if (listAdapter == null) { 		
  				listAdapter = new A03_BrandAdapter(this, dataModel.data.brand_list); 
  				listAdapter.headtype =  0;
  				listAdapter.parentHandler = m_hanlder;
  				mListView.setAdapter(listAdapter);
  				mListView.setFastScrollEnabled(true);
  			}
  			listAdapter.notifyDataSetChanged();
  			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
                {
  					Log.e("position=", position + "");
  					// Position 0 is ignored, and so is any position above the adapter's count.
  					if(position > 0 && position <= listAdapter.getCount())
  					{
  						PinnedItem item = (PinnedItem) listAdapter.getItem(position);
  						// Items of type 1 do nothing; items in section 0 map to brand id "0", and
  						// all others look up their BRAND by dataPosition.
  						if(item.type != 1)
  						{
  							if(item.sectionPosition == 0)
  							{
	  							String brand_id = "0";
	  							clickItem(brand_id);
  							}
  							else
  							{
  								BRAND item2 = (BRAND) dataModel.data.brand_list.get(item.dataPosition);
  								clickItem(item2.carbrand_id);
  							}
  						}
  					}
                }
            });
		}
	}
	
	void requestData()
	{
		dataModel.getBrandList();
	}

	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException 
	{
		if(url.endsWith("/car/brand_list"))
		{
			updateList();
        }
		else if(url.endsWith("/car/family_list"))
		{
			// Ends the pull-to-refresh started in onRefresh before redrawing the family list.
			list_family.stopRefresh();
			updateFamily();
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a03_newcars);
		
		initControls();

		dataModel = new BrandListModel(this);
		dataModel.addResponseListener(this);
		// Set after construction, before onResume makes the first getBrandList call.
		dataModel.head_type = 1;
	}
	
	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		mListView = (PinnedSectionListView) findViewById(R.id.listview);
		text_option = (TextView) findViewById(R.id.text_option);
		text_option.setOnClickListener(this);
		text_oldcar = (TextView) findViewById(R.id.text_oldcar);
		text_oldcar.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		text_oldcar.setOnClickListener(this);
		mainPanel = (Panel)findViewById(R.id.mainPanel);
		null_pager  = findViewById(R.id.null_pager);
		list_family = (PanelListView) findViewById(R.id.list_family);
		// Gives the panel list the panel's content view.
		list_family.parentView = mainPanel.getContent();
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
					}
				});
		 
		// Tells the sliding layout which view its touch handling works with.
		mSildingFinishLayout.setTouchView(list_family);
		list_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
            {
					Log.e("position=", position + "");
					// Positions are shifted by one: position 1 opens family_list.get(0); position
					// 0 and positions past the list size are ignored.
					if(position > 0 && position <= familyModel.data.family_list.size()) {
						Intent intent = new Intent(A03_NewCarsActivity.this,A03_FamilyInfoActivity.class);
						intent.putExtra("family_id",familyModel.data.family_list.get(position-1).family_id);
						startActivity(intent);
					}
	        }
        });
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back: {
			this.finish();
		}
			break;
		case R.id.button_home: {
			// Home finishes this screen, just as back does.
			this.finish();
		}
			break;
		case R.id.text_option: {
			clickOption();
		}
			break;
		case R.id.text_oldcar: {
			clickOldcar();
		}
			break;
		default:
			break;
		}
	}
	
	private void clickOption() {
		Intent intent = new Intent(A03_NewCarsActivity.this,A03_SearchOptionActivity.class);
		startActivity(intent);
	}
	
	private void clickOldcar() {
		Intent intent = new Intent(A03_NewCarsActivity.this,A10_OldMainActivity.class);
		startActivity(intent);
        // Finishing here means that going back from the used-car screen does not return to this
        // one.
        finish();
	}

	@Override
	public void onRefresh(int id) {
		// Before any brand is chosen, familyModel is null and a refresh does nothing.
		if(familyModel != null)
			familyModel.getFamilyList();
	}

	@Override
	public void onLoadMore(int id) {
	}
}
