/*
 * Shows one car family's header (image, name and price range) above a pull-to-refresh list of
 * agencies, for the family_id and carinfo_id passed in the intent. onCreate builds the views, a
 * FamilyInfoModel and an AgencyListModel, and registers this screen as the list model's response
 * listener. onResume first paints whatever the models already hold, then asks for a fresh agency
 * list once the cached one is older than BUFFER_TIME. The model's reply for "/car/agency_list"
 * comes back through OnMessageResponse into updateData, which repaints. Tapping the header image
 * opens A03_PhotoMainActivity for the same family.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_AgencyAdapter;
import com.valbeza.dazhong.api.data.FAMILY;
import com.valbeza.dazhong.api.model.AgencyListModel;
import com.valbeza.dazhong.api.model.FamilyInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_AgencyActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener{
	AgencyListModel dataModel;
	FamilyInfoModel infoModel;
	
	View button_back;
	View button_home;
	XListView list_agency;
	ViewGroup headerView;
	ImageView img_family;
	TextView text_family;
	TextView text_money;
	A03_AgencyAdapter listAdapter;
	
	View null_pager;
	
	
	String family_id = "";
	String carinfo_id = "";	
	
	/**
	 * Staleness window in milliseconds: 30*60*1000 = 1,800,000, which is 30 minutes.
	 */
	int BUFFER_TIME = 30*60*1000;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a03_agency);
        
		family_id = getIntent().getStringExtra("family_id");
		carinfo_id = getIntent().getStringExtra("carinfo_id");
        
        initControls();
		infoModel = new FamilyInfoModel(this, family_id);

        
        dataModel = new AgencyListModel(this, family_id, carinfo_id);
        dataModel.addResponseListener(this);
        
		
    }
    
    Handler m_handler = new Handler() {
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		int nType = msg.what;
    		
    		switch (nType) {
			case 1:
				// keep the header image at a 3:2 ratio of the narrow screen side
				ViewGroup.LayoutParams params = img_family.getLayoutParams();
				params.width = getDisplayMetricsWidth();
				// Example: a 720 px narrow side gives 720/150*100 = 480 px of height.
				params.height = (int)(((double)params.width/150.0)*100.0);
				img_family.setLayoutParams(params);
				
				break;
			}
    		
    	}
    };
    
    private void initControls()
    {
    	button_back = findViewById(R.id.button_back);
    	button_back.setOnClickListener(this);
    	button_home = findViewById(R.id.button_home);
        button_home.setOnClickListener(this);

    	list_agency = (XListView)findViewById(R.id.list_agency);
    	
    	// Inflated with no parent because addHeaderView attaches it to the list.
    	headerView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.a03_agency_header, null);
    	list_agency.addHeaderView(headerView);
    	
    	img_family = (ImageView)headerView.findViewById(R.id.img_family);
    	img_family.setOnClickListener(this);
    	text_family = (TextView)headerView.findViewById(R.id.text_family);
    	text_money = (TextView)headerView.findViewById(R.id.text_money);
    	null_pager = findViewById(R.id.null_pager);
    	
    	// The resize message is posted twice, after 30 ms and after 300 ms; each run computes the
    	// same size from the display, so the repeat does no harm.
    	m_handler.sendEmptyMessageDelayed(1, 30);
    	m_handler.sendEmptyMessageDelayed(1, 300);
    }
    

    
  public int getDisplayMetricsWidth()
  {
  	// Taking the smaller of the two sides keeps the result the same in either orientation, e.g.
  	// 1080x1920 and 1920x1080 both give 1080.
  	int width = getWindowManager().getDefaultDisplay().getWidth();
  	int height = getWindowManager().getDefaultDisplay().getHeight();
  	 
  	return Math.min(width, height);        	
  }
  

  void requestData()
  {
		dataModel.getAgencyList();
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
		case R.id.img_family:
		{
			Intent intent = new Intent(this,A03_PhotoMainActivity.class);
			intent.putExtra("family_id",family_id);
			// Reads the name straight from infoModel.data.family_info, so that object must already
			// be in place when the image is tapped.
			intent.putExtra("family_name",infoModel.data.family_info.family_name);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume()
	{
		// Cached data is painted before any request, so the screen is filled while a refetch runs.
		// Example: last update at T, a resume at T+10 min only repaints, while a resume at T+31
		// min also calls requestData.
		updateData();
		if ((dataModel.data.lastUpdateTime + BUFFER_TIME) < System.currentTimeMillis())
			requestData();

		super.onResume();
	}
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private void updateData()
	{
		FAMILY family = infoModel.data.family_info;
		// The header is filled only when the cached family's id matches this screen's family_id,
		// so another family's data is not shown.
		if (family.family_id != null && family_id.equals(family.family_id))
		{
			imageLoader.displayImage(family.family_img.url,img_family,DazhongApp.options);
			text_family.setText(family.family_name);
			text_money.setText(family.min_price+"-"+family.max_price+"万");
		}
		
		if (listAdapter == null)
		{
			// Created once and bound to the model's agency_list object; later calls only notify
			// it, so new rows appear only if the model updates that same list.
			listAdapter = new A03_AgencyAdapter(this,dataModel.data.agency_list, family_id);
			// Only pull-to-refresh is enabled; load-more is off, which is why onLoadMore does
			// nothing.
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}
		
		// Both calls end any running pull animation, whether or not a pull started the request.
		list_agency.stopRefresh();
		list_agency.stopLoadMore();

		// With an empty list, the refresh time is skipped.
		if (dataModel.data.agency_list.size() > 0)
		{
			list_agency.setRefreshTime();
		}
		listAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only agency-list replies repaint the screen; replies for other URLs are ignored.
		if (url.endsWith("/car/agency_list"))
		{
			updateData();
		}
	
	}

	@Override
	public void onRefresh(int id) {
		// A manual pull refetches at once and ignores the 30-minute window used in onResume.
		requestData();
		
	}

	@Override
	public void onLoadMore(int id) {
		
		
	}
    
}
