/*
 * Shows the cart in a ListView over CartModel.goods_list and lets each row change a number or
 * delete its goods. The adapter reports a row's button to this screen through mHandler;
 * handleMessage turns that into updateCart or deleteCart. A reply to "/cart/update" or
 * "/cart/delete" makes the screen ask for "/cart/list" again, and only that list reply refreshes
 * the rows, null_pager and the total.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.C0_ShoppingCartAdapter;
import com.valbeza.dazhong.api.model.CartModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's shopping cart: its goods with their numbers, which the rows' buttons
 * change or delete, and the points they cost together. After each change the cart is asked for
 * again, so what is shown is what the server holds.
 */
public class C0_ShoppingCartActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	View button_back;
	View button_home;

	View null_pager;
	ListView list_cart;
	TextView text_total;
	C0_ShoppingCartAdapter listAdapter;

	CartModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c0_shopping_cart);

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		list_cart = (ListView) findViewById(R.id.list_cart);
		null_pager = findViewById(R.id.null_pager);
		text_total = (TextView) findViewById(R.id.text_total);

		dataModel = new CartModel(this);
		dataModel.addResponseListener(this);
		// The handler is made before the adapter gets it as parentHandler, so a row's button
		// always has a handler to send to.
		mHandler = new Handler(this);
		listAdapter = new C0_ShoppingCartAdapter(this, dataModel.goods_list);
		listAdapter.parentHandler = mHandler;
		list_cart.setAdapter(listAdapter);

		dataModel.getCartList();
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

	/** A row's button, as C0_ShoppingCartAdapter sends it. */
	@Override
	public boolean handleMessage(Message msg)
	{
		// arg1 is the row's position in goods_list and has to still be in range for get to
		// succeed; for MSG_NUMBER, arg2 carries the new number sent with updateCart.
		String rec_id = dataModel.goods_list.get(msg.arg1).optString("rec_id");
		if (msg.what == C0_ShoppingCartAdapter.MSG_NUMBER)
			dataModel.updateCart(rec_id, msg.arg2);
		else if (msg.what == C0_ShoppingCartAdapter.MSG_DELETE)
			dataModel.deleteCart(rec_id);
		// Any other what leaves the cart alone but is still reported as handled.
		return true;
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
		if (url.endsWith("/cart/list"))
		{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(dataModel.goods_list.size() > 0 ? View.GONE : View.VISIBLE);
			// The total comes from the model's total_point, so a value of 120 shows as "合计：120积分".
			text_total.setText("合计：" + dataModel.total_point + "积分");
		}
		else if (url.endsWith("/cart/update") || url.endsWith("/cart/delete"))
		{
			// The cart is fetched again rather than patched here, so its numbers and the total
			// always follow the server's list.
			dataModel.getCartList();
		}
	}
}
