/*
 * Shows the points-shop goods in a plain ListView. onCreate builds the adapter over
 * GoodsModel.goods_list before any data arrives, registers for replies and asks for the goods. A
 * reply whose url ends in "/search_goods" notifies the adapter and switches null_pager, and
 * onDestroy removes the listener.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A51_ProductAdapter;
import com.valbeza.dazhong.api.model.GoodsModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The points shop (积分商城): its goods with their pictures and the points each costs.
 */
public class A51_ProductListActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	View button_back;
	View button_home;

	View null_pager;
	ListView list_goods;
	A51_ProductAdapter listAdapter;

	GoodsModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a51_product_list);

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		list_goods = (ListView) findViewById(R.id.list_goods);
		null_pager = findViewById(R.id.null_pager);

		dataModel = new GoodsModel(this);
		dataModel.addResponseListener(this);
		// The adapter holds the model's own goods_list, so it starts empty and later replies only
		// need a notify.
		listAdapter = new A51_ProductAdapter(this, dataModel.goods_list);
		list_goods.setAdapter(listAdapter);

		dataModel.getGoodsList();
	}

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
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/search_goods"))
		{
			listAdapter.notifyDataSetChanged();
			// Zero goods makes null_pager VISIBLE; one or more makes it GONE.
			null_pager.setVisibility(dataModel.goods_list.size() > 0 ? View.GONE : View.VISIBLE);
		}
	}
}
