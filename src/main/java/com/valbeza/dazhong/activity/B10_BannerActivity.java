/*
 * Shows one advertisement, fetched by the adver_id extra through AdverInfoModel, with its HTML
 * body in a WebView and optional phone, map and bonus actions. onCreate sets up the views,
 * registers this activity as the model's listener and starts the fetch. OnMessageResponse
 * dispatches on the URL suffix. An info response fills the screen in updateData, and a successful
 * bonus request starts a new info fetch so the screen is drawn again. The click handlers read
 * dataModel.data, the same object updateData renders.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ADVER_INFO;
import com.valbeza.dazhong.api.model.AdverInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class B10_BannerActivity extends BaseActivity  implements View.OnClickListener, BusinessResponse 
{
	View button_back;
	View button_home;
	TextView text_title;
	
	AdverInfoModel dataModel;
	
	WebView web_content;
	 
	View text_phone;
	View text_map;
	View text_hongbao;
	ImageView img_hongbao;	
	
	String adver_id = "";
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b10_banner);
        
        adver_id = getIntent().getStringExtra("adver_id");
		
		initControls();
		
		// The listener is added before getAdverInfo so the response reaches OnMessageResponse.
		dataModel = new AdverInfoModel(this, adver_id);
		dataModel.addResponseListener(this);
		dataModel.getAdverInfo();
	}

	private void initControls() 
	{
		button_back = findViewById( R.id.button_back );
		button_back.setOnClickListener( this );
		
		button_home = findViewById( R.id.button_home );
		button_home.setOnClickListener( this );
		
		text_title = (TextView)findViewById( R.id.text_title );
		
		web_content = (WebView)findViewById( R.id.web_content);
		
		text_phone = findViewById( R.id.text_phone );
		text_phone.setOnClickListener(this);
		
		text_map = findViewById( R.id.text_map );
		text_map.setOnClickListener(this);
		
		text_hongbao = findViewById( R.id.text_hongbao );
		text_hongbao.setOnClickListener(this);
		
		img_hongbao = (ImageView)findViewById( R.id.img_hongbao );
		
		// Links tapped in the page load inside this WebView; returning true marks the URL as
		// handled here.
		web_content.setWebViewClient(new WebViewClient() {  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            view.loadUrl(url);  
	  
	            return true;  
	        }  
	          
	    }); 
	}

	@Override
	public void onClick(View v) 
	{
		switch ( v.getId() )
		{
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.text_phone:
			callPhone();
			break;
		case R.id.text_map:
			clickMap();
			break;
		case R.id.text_hongbao:
			clickHongbao();
			break;
		}
	}
	
	/**
	 * Requests the bonus only when the ad carries a non-empty bonus_id; the outcome arrives as a
	 * /other/get_bonus response.
	 */
	private void clickHongbao()
	{
		ADVER_INFO info = dataModel.data;
		if(info.bonus_id.length()>0)
		{
			dataModel.getBonus(info.bonus_id);
		}
	}
	
	private void clickMap()
	{
		// Opens the position view only when the ad has a name; posX goes in extra "x" and posY in
		// "y".
		if(dataModel.data.adver_name.length()>0)
		{
			Intent it = new Intent(this, B03_PositionViewActivity.class);
			it.putExtra("x", dataModel.data.adver_posX);
			it.putExtra("y", dataModel.data.adver_posY);
			it.putExtra("addr", dataModel.data.adver_address);
			it.putExtra("title", dataModel.data.adver_name);			
			
			startActivity(it);
		}
	}
	
	private void callPhone()
	{
		// Dialling needs a number longer than 3 characters.
		if(dataModel.data.adver_phone.length()>3){
			// ACTION_DIAL opens the dialler with the number filled in, and the user still places
			// the call.
			Intent phoneIntent = new Intent("android.intent.action.DIAL",  Uri.parse("tel:" + dataModel.data.adver_phone )); 
			startActivity(phoneIntent);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException 
	{
		if(url.endsWith("/other/adver_info"))
		{
			updateData();
		}
		else if(url.endsWith("/other/get_bonus"))
		{
 			// On success the ad is fetched again, so updateData runs with the refreshed data; on
 			// failure the server's error_desc is shown.
 			if(dataModel.lastStatus.succeed==1){
				dataModel.getAdverInfo();
				
				errorMsg("红包获取成功");
 			}else{
				errorMsg(dataModel.lastStatus.error_desc);
 			}
		}
	}
	
	private void updateData() 
	{
		ADVER_INFO info = dataModel.data;
  		
		if(info.adver_name!=null){
			text_title.setText(info.adver_name);
		}
		
		if(info.adver_content!=null){			
			// A wide viewport with overview mode fits the page width to the screen, and JavaScript
			// and zoom are enabled for the ad HTML.
			web_content.setInitialScale(100);
	        WebSettings webSettings = web_content.getSettings();	        
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setBuiltInZoomControls(true);
	        webSettings.setSupportZoom(true);
	        web_content .getSettings().setUseWideViewPort(true);
	        web_content .getSettings().setLoadWithOverviewMode(true);
	        // The HTML is passed as plain text with a UTF-8 charset, so '#' and '%' need no
	        // escaping.
	        web_content.loadDataWithBaseURL(null, info.adver_content, "text/html", "UTF-8", null);
		}
		
		// The phone button uses the same more-than-3-characters rule that callPhone checks.
		if(info.adver_phone!=null && info.adver_phone.length()>3)
		{
			text_phone.setVisibility(View.VISIBLE);
		}
		else
		{
			text_phone.setVisibility(View.GONE);
		}
		
		// The map button appears only when both coordinates exceed 10, so an ad at 0,0 hides it.
		if(info.adver_posX>10 && info.adver_posY>10)
		{
			text_map.setVisibility(View.VISIBLE);
		}
		else
		{
			text_map.setVisibility(View.GONE);
		}
		
		// The image is hidden first and shown again only for a bonus whose thumb URL is longer
		// than 3 characters.
		img_hongbao.setVisibility(View.GONE);
		if(info.bonus_flag==1)
		{
			if(info.bonus_img.thumb.length()>3)
			{
                // Banner image is scaled to screen width with a 720x350 aspect ratio
                ViewGroup.LayoutParams params1 = img_hongbao.getLayoutParams();
                params1.width = this.getDisplayMetricsWidth();
                // Example: a width of 1080 gives 1080 / 720 * 350 = 525 pixels tall.
                params1.height = (int)(params1.width * 1.0 / 720 * 350);

				img_hongbao.setLayoutParams(params1);
				imageLoader.displayImage(info.bonus_img.thumb, img_hongbao, DazhongApp.options);						
				img_hongbao.setVisibility(View.VISIBLE);
			}
			// The bonus button shows whenever bonus_flag is 1, even when the image stays hidden.
			text_hongbao.setVisibility(View.VISIBLE);
		}
		else
		{
			text_hongbao.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Returns the shorter screen side, so a 1920x1080 display gives 1080 in either orientation.
	 */
	public int getDisplayMetricsWidth()
	{
         int width = this.getWindowManager().getDefaultDisplay().getWidth();
         int height = this.getWindowManager().getDefaultDisplay().getHeight();
          return Math.min(width, height);
    }
}
