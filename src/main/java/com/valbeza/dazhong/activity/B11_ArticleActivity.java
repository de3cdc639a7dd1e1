/*
 * Shows one article. The title from the intent appears at once, and ArticleInfoModel fetches the
 * article by article_id. When a response whose URL ends in /article arrives, updateData loads the
 * returned HTML into the WebView.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.ArticleInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class B11_ArticleActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	View button_back;
	View button_home;
	TextView text_title;
	WebView web_content;
	
	ArticleInfoModel dataModel;
	
	String article_id = "";
	String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.b11_article);
		
		article_id = getIntent().getStringExtra("article_id");
		title = getIntent().getStringExtra("title");
		
		initControls();
		
		// The listener is added before the request so the response reaches OnMessageResponse.
		dataModel = new ArticleInfoModel(this, article_id);
		dataModel.addResponseListener(this);
		dataModel.getArticleInfo();
		
	}
	
	private void initControls() 
	{
		button_back = findViewById( R.id.button_back );
		button_back.setOnClickListener( this );
		
		button_home = findViewById( R.id.button_home );
		button_home.setOnClickListener( this );
		
		text_title = (TextView)findViewById( R.id.text_title );
		text_title.setText(title);
		
		web_content = (WebView)findViewById( R.id.web_content );
		
		// Tapped links load inside this WebView instead of being handed to another app.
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
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException 
	{
		// Only a response URL ending in /article is handled; every other response is ignored.
		if(url.endsWith("/article"))
		{
			updateData();
		}
	}
	
	private void updateData() 
	{
		// If the model holds no body, the WebView stays blank.
		if(dataModel.data != null){
			web_content.setInitialScale(100);
	        WebSettings webSettings = web_content.getSettings();	        
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setBuiltInZoomControls(true);
	        webSettings.setSupportZoom(true);
	        web_content .getSettings().setUseWideViewPort(true);
	        web_content .getSettings().setLoadWithOverviewMode(true);
	        // A null base URL with the UTF-8 charset loads the HTML string directly. A wide
	        // viewport plus overview mode fit the page to the screen width.
	        web_content.loadDataWithBaseURL( null, dataModel.data, "text/html", "UTF-8", null);
		}
	}
}
