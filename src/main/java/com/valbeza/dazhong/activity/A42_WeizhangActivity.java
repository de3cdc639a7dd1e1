/*
 * Shows the page named by the "url" extra in an in-screen WebView. JavaScript is on, and the back
 * button walks the page history before it closes the screen.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.R;

/**
 * Shows the web page of the "url" extra under the "title" extra.
 */
public class A42_WeizhangActivity extends BaseActivity implements OnClickListener {
	View button_back;
	View button_home;
	TextView text_title;
	WebView web_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a42_weizhang);

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.text_title);
		String title = getIntent().getStringExtra("title");
		// Without a "title" extra the layout's own title stays.
		if (title != null)
			text_title.setText(title);

		web_main = (WebView) findViewById(R.id.web_main);
		// Links open inside this screen, not in a browser.
		web_main.setWebViewClient(new WebViewClient());
		// JavaScript is turned on for the pages loaded here.
		web_main.getSettings().setJavaScriptEnabled(true);
		web_main.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			// Back goes through the page history first and closes the screen only at the first
			// page.
			if (web_main.canGoBack())
				web_main.goBack();
			else
				finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		}
	}
}
