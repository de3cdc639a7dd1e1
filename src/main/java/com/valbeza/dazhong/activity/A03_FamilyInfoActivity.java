/*
 * Shows one car family's header (image, name, price range, dealer and detail counts) above a
 * pull-to-refresh list of its cars, keyed by the "family_id" intent extra. onCreate wires the
 * views and creates a FamilyInfoModel for that id, with this activity as its response listener.
 * onResume redraws from the model's current data, then fetches again when only_new is not 1 or the
 * data is older than BUFFER_TIME. Each "/car/family_info" response runs updateData again. A
 * delayed handler message resizes the header image to the screen.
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
import com.valbeza.dazhong.adapter.A03_CarInfoAdapter;
import com.valbeza.dazhong.api.data.FAMILY;
import com.valbeza.dazhong.api.model.FamilyInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_FamilyInfoActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	View                   button_back;
	View                   button_home;
	XListView              list_carinfo;
	
	String                 family_id = "";
	ViewGroup              headerView;
	ImageView              img_family;
	TextView               text_family;
	TextView               text_money;
	View                   layout_agency;
	TextView               text_agency_cnt;
	View                   layout_detail;
	TextView               text_detail_cnt;
	View                   null_pager;
	
	/**
	 * onResume compares this against the model's lastUpdateTime to decide whether to fetch again.
	 */
	int                    BUFFER_TIME = 1800000; // 缓存30分钟
	FamilyInfoModel        dataModel;
	A03_CarInfoAdapter     listAdapter;
	
	Handler m_handler = new Handler() {

		public void handleMessage(Message msg) 
		{
    		switch (msg.what) {
    		case 1: {
    			ViewGroup.LayoutParams para = img_family.getLayoutParams();
    			para.width = getDisplayMetricsWidth();
    			// Keeps a 3:2 image; a 720 px width gives (int)(720 * 1.0 / 150 * 100) = 480 px
    			// height.
    			para.height = (int) (para.width * 1.0 / 150 * 100);
    			img_family.setLayoutParams(para);
			}
				break;
			default:
				break;
			}
    		super.handleMessage(msg);
        }
    };
	
	/**
	 * Returns the shorter side, so a 1280x720 screen yields 720 in either orientation.
	 */
	public int getDisplayMetricsWidth() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);
	}
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a03_familyinfo);
		
		// This id builds the model, filters the header in updateData and is forwarded to every
		// screen opened from here.
		family_id = getIntent().getStringExtra("family_id");
		
		initControls();
		
		dataModel = new FamilyInfoModel(this,family_id);
		dataModel.addResponseListener(this);
	}
	
	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		list_carinfo = (XListView) findViewById(R.id.list_carinfo);
		// Inflated without a parent and added as a list header, so the header scrolls with the car
		// rows.
		headerView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.a03_familyinfo_header, null);
		list_carinfo.addHeaderView(headerView);
		
		layout_agency = headerView.findViewById(R.id.layout_agency);
		layout_agency.setOnClickListener(this);
		layout_detail = headerView.findViewById(R.id.layout_detail);
		layout_detail.setOnClickListener(this);
		text_agency_cnt = (TextView) headerView.findViewById(R.id.text_agency_cnt);
		text_detail_cnt = (TextView) headerView.findViewById(R.id.text_detail_cnt);
		
		img_family = (ImageView) headerView.findViewById(R.id.img_family);
		img_family.setOnClickListener(this);
		text_family = (TextView) headerView.findViewById(R.id.text_family);
		text_money = (TextView) headerView.findViewById(R.id.text_money);
		null_pager  = findViewById(R.id.null_pager);
		
		// Posted with a delay so the resize runs after onCreate returns; the second message
		// repeats the same computation.
		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);
	}
	
	void requestData()
	{
		// Marks a fresh first-page request; onResume checks this flag before deciding to refetch.
		dataModel.only_new = 1;
		dataModel.getFamilyInfo();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back: {
			this.finish();
		}
			break;
		case R.id.button_home: {
			gotoHome();
		}
			break;
		case R.id.img_family: {
			Intent intent = new Intent(A03_FamilyInfoActivity.this,A03_PhotoMainActivity.class);
			intent.putExtra("family_id",family_id);
			// Reads the name from loaded model data, so it reflects whatever family_info currently
			// holds.
			intent.putExtra("family_name",dataModel.data.family_info.family_name);
			startActivity(intent);
		}
			break;
		case R.id.layout_agency: {
			Intent intent = new Intent(A03_FamilyInfoActivity.this,A03_AgencyListActivity.class);
			intent.putExtra("family_id",family_id);
			startActivity(intent);
		}
			break;
		case R.id.layout_detail: {
			Intent intent = new Intent(A03_FamilyInfoActivity.this,A03_CarDetailActivity.class);
			intent.putExtra("family_id",family_id);
			intent.putExtra("family_name",dataModel.data.family_info.family_name);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		updateData();
		// Redraws first so cached data shows at once, then fetches if the flag was changed or 30
		// minutes have passed since the last update.
		if ( (dataModel.only_new != 1) || (dataModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis()) ) {
			requestData();
        }
		
		super.onResume();
	}
	
	private void updateData() 
	{
		FAMILY info = dataModel.data.family_info;
		// The header is left as it is until family_info carries the same id that this activity was
		// opened with.
		if(info.family_id != null && family_id.equals(info.family_id))
		{
			imageLoader.displayImage(info.family_img.url, img_family, DazhongApp.options);
			text_family.setText(info.family_name);
			text_money.setText(info.min_price + "-" + info.max_price + "万");
		}
		
		// The adapter is built once, on the first call, over the model's carinfo_list; later calls
		// only notify it.
		if (listAdapter == null) {
            listAdapter = new A03_CarInfoAdapter(this, dataModel.data.carinfo_list,family_id);
            list_carinfo.setPullLoadEnable(false);
            list_carinfo.setPullRefreshEnable(true);
            list_carinfo.setXListViewListener(this,0);
            list_carinfo.setAdapter(listAdapter);
        }
        
        // updateData also runs on every response, so this ends any pull animation that is still
        // running.
        list_carinfo.stopRefresh();
        list_carinfo.stopLoadMore();
        list_carinfo.setRefreshTime();
        
        listAdapter.notifyDataSetChanged();
        // When more is 0, pull-up loading is disabled, so onLoadMore only fires while the model
        // reports further pages.
        if ( dataModel.data.paginated.more == 0 ) {
			list_carinfo.setPullLoadEnable(false);
		}
		else {
			list_carinfo.setPullLoadEnable(true);
		}
        
        text_agency_cnt.setText(dataModel.data.family_info.agency_cnt + "家经销商");
        text_detail_cnt.setText(dataModel.data.family_info.detail_cnt + "个类别详解");
	}
	
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException 
	{
		// Other responses from the model are ignored.
		if(url.endsWith("/car/family_info"))
		{
			updateData();
        }
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {
		// Loads the next page through the model; the response returns via OnMessageResponse to
		// updateData.
		dataModel.getFamilyInfoMore();
	}
}
