/*
 * Offers two web shops, each opened in A42_WeizhangActivity with its URL and a title. The URLs are
 * read through AppUtils.getVVShop1 and getVVShop2. onCreate asks VVShopModel for the shop URLs. A
 * tap that finds an empty URL registers this activity for responses and asks again.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.VVShopModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A05_VVShopActivity extends BaseActivity implements
		OnClickListener, BusinessResponse {
	View button_back;
	View button_home;

	View layout_shop1;
	View layout_shop2;

	VVShopModel shopModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a05_vvshop);
		initControls();

		shopModel = new VVShopModel(this);
		// This first request runs before any response listener is registered.
		shopModel.vvShopUrl();
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		layout_shop1 = findViewById(R.id.layout_shop1);
		layout_shop1.setOnClickListener(this);

		layout_shop2 = findViewById(R.id.layout_shop2);
		layout_shop2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			// The home button only closes this screen, the same as back.
			finish();
			break;
		case R.id.layout_shop1:
			clickLipei1();
			break;
		case R.id.layout_shop2:
			clickLipei2();
			break;
		}
	}

	/**
	 * Opens the first shop when AppUtils returns a non-empty URL; otherwise it re-requests the
	 * URLs. The response handler opens nothing, so the page opens only from a tap that finds a
	 * URL.
	 */
	private void clickLipei1() {
		String url1 = AppUtils.getVVShop1(this);
		if (url1.length() > 0) {
			Intent intent = new Intent(this, A42_WeizhangActivity.class);
			intent.putExtra("url", url1);
			intent.putExtra("title", "备件商城 ");
			startActivity(intent);
		} else {
			shopModel.addResponseListener(this);
			shopModel.vvShopUrl();
		}
	}

	private void clickLipei2() {
		String url2 = AppUtils.getVVShop2(this);
		if (url2.length() > 0) {
			Intent intent = new Intent(this, A42_WeizhangActivity.class);
			intent.putExtra("url", url2);
			intent.putExtra("title", "饰品商城 ");
			startActivity(intent);
		} else {
			shopModel.addResponseListener(this);
			shopModel.vvShopUrl();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The only action on the URL response is to register the listener again.
		if (url.endsWith("/other/vvshop_url")) {
			shopModel.addResponseListener(this);
		}
	}
}
