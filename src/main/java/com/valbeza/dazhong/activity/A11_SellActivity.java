/*
 * Shows a used-car section screen: a pull-to-refresh list whose only content is a header holding
 * an advert banner and three entry buttons. Adverts are fetched through AdverListModel for the
 * "old" category. onCreate builds the views before the model exists. onResume first binds whatever
 * adverts the model already holds, then asks for fresh ones once the cached data is older than
 * BUFFER_TIME. Pull-to-refresh calls the same request, and the model's reply on the adver_list URL
 * stops the refresh spinner and rebinds the banner; a main-thread Handler resizes the banner and
 * header once layout has had time to run.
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

public class A11_SellActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse, XListView.IXListViewListener
{
	XListView list_ershou;
	A03_CarInfoAdapter listAdapter;
	AdverListModel adverModel;

	View button_back;
	View button_home;

	View layout_button_input;
	View layout_button_pinggushi;
	View layout_button_online;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	ViewGroup bannerView;
	A00_BannerCell banner;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a11_sell);

		initControls();

		adverModel = new AdverListModel(this, "old");
		adverModel.addResponseListener(this);
	}

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		list_ershou = (XListView) findViewById(R.id.list_ershou);
		bannerView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.a11_sell_header, null);
		banner = (A00_BannerCell) bannerView.findViewById(R.id.layout_banner);
		// The header is inflated with a null parent and added as a list header, so its buttons are
		// looked up inside bannerView rather than through the activity's findViewById.
		list_ershou.addHeaderView(bannerView);
		
		layout_button_input = bannerView.findViewById(R.id.layout_button_input);
		layout_button_input.setOnClickListener(this);
		layout_button_pinggushi = bannerView.findViewById(R.id.layout_button_pinggushi);
		layout_button_pinggushi.setOnClickListener(this);
		layout_button_online = bannerView.findViewById(R.id.layout_button_online);
		layout_button_online.setOnClickListener(this);


		// Only pull-down refresh is enabled, which is why onLoadMore is left empty.
		list_ershou.setPullLoadEnable(false);
		list_ershou.setPullRefreshEnable(true);
		list_ershou.setXListViewListener(this, 0);
		list_ershou.setRefreshTime();
		list_ershou.setAdapter(null);

		// Two delayed resize passes: at 30 ms the list may not be measured yet (height 0), so the
		// header stretch is skipped, and the 300 ms pass tries again after layout has run.
		m_handler.sendEmptyMessageDelayed(1, 30);
		m_handler.sendEmptyMessageDelayed(1, 300);
	}

	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:

				// The banner keeps a 720:350 ratio against the screen's short side, e.g. width
				// 1080 gives 1080 / 720 * 350 = 525 px high.
				android.view.ViewGroup.LayoutParams p = banner.getLayoutParams();
				p.width = getDisplayMetricsWidth();
				p.height = (int) (p.width * 1.0 / 720 * 350);
				banner.setLayoutParams(p);

				// Stretches the header to the list's full measured height so banner and buttons
				// fill the screen; a zero measure means layout has not happened yet and the header
				// is left alone.
				int listViewTotalHeight = list_ershou.getMeasuredHeight();
				if (listViewTotalHeight > 0)
				{
					p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.MATCH_PARENT);
					p.width = getWindowManager().getDefaultDisplay().getWidth();
					p.height = listViewTotalHeight;
					bannerView.setLayoutParams(p);
				}

				break;
			}
		}

	};

	/**
	 * Returns the smaller display dimension so the banner width follows the short side in either
	 * orientation, e.g. a 1920 by 1080 display gives 1080.
	 */
	public int getDisplayMetricsWidth()
	{
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);
	}

	private void requestData()
	{
		adverModel.getAdverList();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.layout_button_input:
		{
			Intent intent = new Intent(this,A11_OldcarReqActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);
		}
			break;
		case R.id.layout_button_pinggushi:
		{
			Intent intent = new Intent(this,A11_OldAgencyListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.layout_button_online:
		{

			// Opens the chat screen as chat type 3 with a fixed assessor-consultation title.
			Intent intent = new Intent(getBaseContext(), B13_ChatActivity.class);
			intent.putExtra("chat_type", 3);
			intent.putExtra("title", "二手车评估师咨询");
			startActivity(intent);
		}
			break;
		}
	}
	@Override
	public void onLoadMore(int id)
	{
	}

	@Override
	public void onRefresh(int id)
	{
		requestData();
	}

	@Override
	public void onResume()
	{
		// Shows cached adverts immediately, then refetches only when the last update is older than
		// BUFFER_TIME, so returning within that window makes no request.
		updateData();
		if (adverModel.data.lastUpdateTime + BUFFER_TIME < System
				.currentTimeMillis())
		{
			requestData();
		}
		super.onResume();
	}

	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, well within int range.
	 */
	int BUFFER_TIME = (int) (1000L * 60 * 30); // 30分钟

	private void updateData()
	{
		// With an empty list the banner is not rebound and keeps whatever it last showed.
		if (adverModel.data.adver_list.size() > 0)
		{
			banner.bindData(adverModel.data.adver_list);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		if (url.endsWith("/other/adver_list"))
		{
			// Runs on every reply for this URL, success or not, so the pull-to-refresh header
			// always closes.
			list_ershou.stopRefresh();
			list_ershou.setRefreshTime();
			updateData();
		}
	}

}
