/*
 * Shows the used-car home screen: a banner header and five entry buttons sit inside a
 * pull-to-refresh list that has no adapter of its own. Banner ads come from an AdverListModel
 * built with "old". On resume they are refetched only once the cached copy is over 30 minutes old;
 * pulling to refresh also refetches. Two delayed handler messages size the banner and stretch the
 * header to the list's measured height. Each button opens another screen, some with extras such as
 * type "1" or "3".
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_CarInfoAdapter;
import com.valbeza.dazhong.api.model.AdverListModel;
import com.valbeza.dazhong.component.A00_BannerCell;

import org.json.JSONException;
import org.json.JSONObject;

public class A10_OldMainActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	View button_back;
	View button_home;

	XListView list_ershou;

	ViewGroup bannerView;
	A00_BannerCell banner;

	View layout_button_buy;
	View layout_button_sell;
	View layout_button_change;
	View layout_button_bag;
	View layout_button_company;

	A03_CarInfoAdapter listAdapter;
	AdverListModel adverModel;

	/**
	 * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
	 */
	int BUFFER_TIME = 30 * 60 * 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a10_oldmain);

		initControls();

		adverModel = new AdverListModel(this, "old");
		adverModel.addResponseListener(this);
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		list_ershou = (XListView) findViewById(R.id.list_ershou);

		// The header is inflated with no parent, so its buttons are looked up through bannerView
		// rather than the activity. It is added before setAdapter so the list includes it.
		bannerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.a10_oldmain_header, null);
		banner = (A00_BannerCell) bannerView.findViewById(R.id.layout_banner);
		list_ershou.addHeaderView(bannerView);

		layout_button_buy = bannerView.findViewById(R.id.layout_button_buy);
		layout_button_buy.setOnClickListener(this);
		layout_button_sell = bannerView.findViewById(R.id.layout_button_sell);
		layout_button_sell.setOnClickListener(this);
		layout_button_change = bannerView.findViewById(R.id.layout_button_change);
		layout_button_change.setOnClickListener(this);
		layout_button_bag = bannerView.findViewById(R.id.layout_button_bag);
		layout_button_bag.setOnClickListener(this);
		layout_button_company = bannerView.findViewById(R.id.layout_button_company);
		layout_button_company.setOnClickListener(this);

		list_ershou.setPullLoadEnable(false);
		list_ershou.setPullRefreshEnable(true);
		list_ershou.setXListViewListener(this, 0);
		list_ershou.setRefreshTime();
		// With headers present, a null adapter still lets the list show its header rows alone.
		list_ershou.setAdapter(null);
		// The sizing runs twice, at 30 ms and 300 ms, so the later pass can apply the list height
		// if the list was not yet measured on the first.
		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);

	}

	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// Banner width is the display's shorter side and the height keeps a 720:350
					// ratio. For example, width 1080 gives 1080 / 720 × 350 = 525.
					ViewGroup.LayoutParams params = banner.getLayoutParams();
					params.width = getDisplayMetricsWidth();
					params.height = (int) (params.width * 1.0 / 720 * 350);

					banner.setLayoutParams(params);
				
				int nListHeight = list_ershou.getMeasuredHeight();
				// A zero height means the list has not been laid out yet, so the header keeps its
				// inflated size until the next message.
				if (nListHeight > 0) {
					// listview宽高 
					AbsListView.LayoutParams p = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.MATCH_PARENT);
					// 设置listviewitemview的高度
					p.width = getWindowManager().getDefaultDisplay().getWidth();
					// Making the header as tall as the list lets it fill the visible area as the
					// list's only content row.
					p.height = nListHeight;
					bannerView.setLayoutParams(p);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returning the shorter display side gives the banner the portrait width even in landscape.
	 */
	public int getDisplayMetricsWidth() {
        int i = getWindowManager().getDefaultDisplay().getWidth();
        int j = getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(i, j);
    }

	private void requestData() {
			adverModel.getAdverList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back: {
				finish();
			}
			break;
			case R.id.button_home: {
				gotoHome();
			}
			break;
			case R.id.layout_button_buy: {
				Intent intent = new Intent(this, A10_OldBuyActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
			break;
			case R.id.layout_button_sell: {
				Intent intent = new Intent(this, A11_SellActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.layout_button_change: {
				Intent intent = new Intent(this, A11_OldcarReqActivity.class);
				intent.putExtra("type", "3");
				startActivityForResult(intent, 100);
			}
			break;
			case R.id.layout_button_bag: {
				Intent intent = new Intent(this, A11_BoxActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.layout_button_company: {
				Intent intent = new Intent(this, A10_CompanyActivity.class);
				intent.putExtra("agency_id", "12");
				intent.putExtra("title", "公司简介");
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onResume() {

		updateData();
		// Cached ads are bound first; a fetch runs only when lastUpdateTime is more than
		// BUFFER_TIME old. An update 10 minutes ago is reused, while one 31 minutes ago triggers a
		// fetch.
		if (adverModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis())
			requestData();

		super.onResume();
	}

	private void updateData() {
		if (adverModel.data.adver_list.size() > 0) {
			banner.bindData(adverModel.data.adver_list);
		}
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Ends the pull-to-refresh spinner and stamps the refresh time before rebinding.
		// updateData skips binding when the ad list is empty, leaving any earlier banner in place.
		if (url.endsWith("/other/adver_list")) {
			list_ershou.stopRefresh();
			list_ershou.setRefreshTime();
			updateData();
		}
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {
	}
}
