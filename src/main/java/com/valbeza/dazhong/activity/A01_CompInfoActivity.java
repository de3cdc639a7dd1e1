/*
 * Shows the details of one item chosen by the "comp_id" intent extra, under the header title from
 * the "title" extra and a banner image from the "img_url" extra. onCreate wires the views first,
 * then registers with CompModel and asks it for the item's info. When a reply whose URL ends with
 * "/club/othercomp_info" arrives, updateData fills the list from the model's comp_infos and loads
 * the banner image. The handler separately resizes the banner to the screen. The model listener
 * added in onCreate is removed in onDestroy.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.valbeza.dazhong.adapter.A01_CompInfoAdapter;
import com.valbeza.dazhong.api.model.CompModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_CompInfoActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse{
	View button_back;
	View button_home;
	TextView text_title;
	ImageView img_banner;
	XListView list_agency;
	
	A01_CompInfoAdapter listAdapter;
	
	String comp_id = "";
	String img_url = "";
	String title;
	CompModel dataModel;
	
	/**
	 * Message 1 resizes the banner to a 720:400 ratio. For example, a width of 1080 gives a ratio
	 * of 1.5 and a height of 600.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				{
					// scale the banner to the screen width at a 720x400 aspect ratio
					ViewGroup.LayoutParams params = img_banner.getLayoutParams();
					params.width = getDisplayMetricsWidth();
					double ratio = 1.0*params.width/720.f; 
					params.height = (int) (400 * ratio);
					img_banner.setLayoutParams(params);
				}
				break;
			}
		}
	};
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a01_comp_info);
		
		comp_id = getIntent().getStringExtra("comp_id");
		img_url = getIntent().getStringExtra("img_url");
		title = getIntent().getStringExtra("title");
		
		initControls();
		
		dataModel = new CompModel(this);
		dataModel.addResponseListener(this);
		dataModel.getCompInfo(comp_id);
	}
	@Override
	protected void onDestroy() {
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}
	/**
	 * Returns the shorter display side, so the banner is sized the same in portrait and landscape;
	 * a 1920x1080 display gives 1080.
	 */
	public int getDisplayMetricsWidth(){
		int w = getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(w, h);
	}
	private void initControls(){
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView)findViewById(R.id.text_title);
		
		text_title.setText(title);
		
		img_banner = (ImageView)findViewById(R.id.img_banner);
		
		list_agency = (XListView)findViewById(R.id.list_agency);
		
		// Posts the same resize twice, at 30 ms and at 300 ms. Each run recomputes from the
		// current display, so the second run only repeats the first with fresh values.
		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if ( url.endsWith("/club/othercomp_info") ) {
			updateData();
		}
	}
	private void updateData(){
		// The adapter is built once and wraps the model's own comp_infos list, so later calls to
		// notifyDataSetChanged show whatever the model has stored there since. Pull refresh and
		// load more are both switched off, because this screen requests its data only once.
		if (listAdapter==null){
			listAdapter = new A01_CompInfoAdapter(this, dataModel.comp_infos);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(false);
			list_agency.setAdapter(listAdapter);
		}
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		// An empty reply still stops the list's indicators but leaves the adapter un-notified.
		if (dataModel.comp_infos.size()>0){
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}
		// The banner is reloaded on every matching reply, always from the URL passed in the
		// intent.
		imageLoader.displayImage(img_url, img_banner, DazhongApp.options);
	}
}
