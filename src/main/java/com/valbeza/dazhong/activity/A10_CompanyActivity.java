/*
 * Shows a company's detail page: title, banner image, HTML description, phone and address. It also
 * offers dialing and in-app navigation to the company. onCreate reads agency_id and title from the
 * Intent, requests the company info through CompanyInfoModel and schedules two banner resizes on
 * m_handler. When the "/oldcar/company_info" response arrives, updateData fills the views from
 * dataModel.data. The click handlers read that same data, and check company_name first so nothing
 * starts before it has loaded.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.COMPANY_INFO;
import com.valbeza.dazhong.api.model.CompanyInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A10_CompanyActivity extends BaseActivity implements
		OnClickListener ,BusinessResponse{

	View button_back;
	View button_home;

	View button_map;
	View button_phone;
	
	TextView text_title;
	TextView text_phone;
	TextView text_addr;
	WebView web_content;
	ImageView img_company;

	CompanyInfoModel dataModel;
	
	String agency_id = "";
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a10_company);

		agency_id = getIntent().getStringExtra("agency_id");
		title = getIntent().getStringExtra("title");
		
		initControls();

        dataModel = new CompanyInfoModel(this);
        dataModel.addResponseListener(this);

        dataModel.getCompanyInfo(agency_id);
        
		// The same resize is posted twice, at 30 ms and at 300 ms, so it is applied once more a
		// little later during startup.
		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);
	}

	/**
	 * Returns the shorter side of the display, so the banner gets the portrait width whatever the
	 * orientation.
	 */
	public int getDisplayMetricsWidth() { 
		int dm = getWindowManager().getDefaultDisplay().getWidth();
		int dm1 = getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(dm, dm1);
	}

	Handler m_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				// scale the banner to screen width, keeping a 731:253 ratio
				ViewGroup.LayoutParams params = img_company.getLayoutParams();
				params.width = getDisplayMetricsWidth();
				// With a 720 px side: 720 × 253 / 731 = 249.19, truncated to 249 px high.
				params.height = (int)(params.width * 1.0 / 731.0 * 253.0);
				img_company.setLayoutParams(params);
				break;
			}
			}
		};
	};

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText(title);
		
		web_content = (WebView)findViewById(R.id.web_content);
		
		text_phone = (TextView)findViewById(R.id.text_phone);
		text_addr = (TextView)findViewById(R.id.text_addr);

		button_phone = (TextView)findViewById(R.id.button_phone);
		button_phone.setOnClickListener(this);
		
		button_map = findViewById(R.id.button_map);
		button_map.setOnClickListener(this);
		
		img_company = (ImageView)findViewById(R.id.img_company);
		
		// Every link tapped in the description opens inside this same WebView, because returning
		// true keeps the system from handing the URL to another app.
		web_content.setWebViewClient(new WebViewClient(){
			   @Override
			   public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			    view.loadUrl(url);
			    return true;
			   } 
			 });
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
		case R.id.button_phone:
			callPhone();
			break;
		case R.id.button_map:
			clickDaohang();
			break;
		default:
			break;
		}
	}
	/**
	 * Opens B03_PositionViewActivity with the company's coordinates, address and name, but only
	 * once company_name is non-empty.
	 */
	private void clickMap() {
		if (dataModel.data.company_name.length() > 0) {
			Intent intent = new Intent(this, B03_PositionViewActivity.class);
			intent.putExtra("x", dataModel.data.company_posX);
			intent.putExtra("y", dataModel.data.company_posY);
			intent.putExtra("addr", dataModel.data.company_address);
			intent.putExtra("title", dataModel.data.company_name);
			startActivity(intent);
		}
	}
	/**
	 * Starts Baidu navigation from the device's stored position to the company. Each point's Y
	 * value is passed before its X value. AppUtils.loadData runs first so currPosX and currPosY
	 * are read fresh. The listener forwards the navigator's config bundle to
	 * B12_BNavigatorActivity.
	 */
	private void clickDaohang() {
		if (dataModel.data.company_name.length() > 0) {
			AppUtils.loadData(this);
			BaiduNaviManager.getInstance().launchNavigator(this, 
					AppUtils.currPosY, AppUtils.currPosX, "当前位置", 
					dataModel.data.company_posY, dataModel.data.company_posX, dataModel.data.company_address, 
	    	        2, 
	    			true, 
	    			1, 
	    			new BaiduNaviManager.OnStartNavigationListener(){ 
	                    @Override 
	                    public void onJumpToNavigator(Bundle configParams) { 
	                        Intent intent = new Intent(A10_CompanyActivity.this, B12_BNavigatorActivity.class);
	                        intent.putExtras(configParams);
	                        startActivity(intent);
	                    } 

						@Override
						public void onJumpToDownloader() {
	                    } 
					});		
		}		
	}

	private void callPhone() {
		// Dialing needs a phone number longer than 3 characters, matching when the phone row is shown.
		if (dataModel.data.company_phone.length() > 3) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + dataModel.data.company_phone));
			startActivity(intent);
		}		
	}

	@Override
    public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		
        // Only the company info response is handled; other URLs reaching this listener are
        // ignored.
        if (url.endsWith("/oldcar/company_info")) {
        	updateData();
        }
	}

	private void updateData() {
		COMPANY_INFO info = dataModel.data;
		// The description is wrapped in a minimal UTF-8 page with a word-breaking, padded
		// paragraph, so long unbroken text wraps inside the view. The page is loaded with an empty
		// base URL.
		if(info.company_desc != null) {
			web_content.setScrollContainer(false);
			web_content.setScrollbarFadingEnabled(false);
			web_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
			web_content.getSettings().setDefaultTextEncodingName("UTF-8");
			
			WebSettings webSettings = web_content.getSettings();
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			
			StringBuffer sb = new StringBuffer();
			sb.append("<html>");
			sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
			sb.append("<body>");
			sb.append("<p style=\"word-break:break-all; padding:12px;\">");
			sb.append(info.company_desc);
			sb.append("</p>");
			sb.append("</body>");
			sb.append("</html>");
			web_content.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", "");
		}
		
		// The dial button appears only for a phone longer than 3 characters, the same test
		// callPhone uses. When hidden, text_phone keeps its previous text.
		if(info.company_phone != null && info.company_phone.length() > 3) {
			button_phone.setVisibility(View.VISIBLE);
			text_phone.setText("联系电话："+info.company_phone);
		} else {
			button_phone.setVisibility(View.GONE);
		}
		if(info.company_address != null) {
			text_addr.setText("公司地址："+info.company_address);
		}
		// Both coordinates must exceed 10 for the map button to appear, so a zero or missing
		// position such as (0, 0) hides it.
		if(info.company_posX > 10 && info.company_posY > 10) {
			button_map.setVisibility(View.VISIBLE);
		} else {
			button_map.setVisibility(View.GONE);
		}
		
		imageLoader.displayImage(info.company_img.thumb, img_company, DazhongApp.options);
	}
	
	 /**
	  * Created along with the activity, so it is ready by the time updateData runs.
	  */
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
}
