package com.valbeza.dazhong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.R;

/**
 * Pays an order through WeChat. Opened with the extras "dispMoney" (yuan), "orderNo" and
 * "subject", it sends WeChat the payment; WeChat answers by starting this screen again
 * (onNewIntent), the only place it reports to. The opener gets the String extra "pay_result":
 * "success" when paid, "cancel" when the user cancelled or left this screen first, else "fail".
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {
	View button_back;
	TextView text_title;
	TextView text_order;
	TextView text_subject;
	TextView text_money;

	IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order);

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("微信支付");
		text_order = (TextView) findViewById(R.id.text_order);
		text_subject = (TextView) findViewById(R.id.text_subject);
		text_money = (TextView) findViewById(R.id.text_money);

		// The tree holds no WeChat app id.
		api = WXAPIFactory.createWXAPI(this, null);
		// Started by WeChat with its answer: report it. Otherwise this is a new payment.
		if (api.handleIntent(getIntent(), this))
			return;

		String orderNo = getIntent().getStringExtra("orderNo");
		if (orderNo == null)
			orderNo = "";
		text_order.setText(orderNo);
		text_subject.setText(getIntent().getStringExtra("subject"));
		text_money.setText(Utils.strMoney(getIntent().getDoubleExtra("dispMoney", 0)) + "元");

		// Leaving before WeChat answers counts as not paid.
		setPayResult("cancel");
		if (savedInstanceState == null)
			pay(orderNo);
	}

	/**
	 * Sends WeChat the payment of the order. The server gives no WeChat prepay id (ApiInterface
	 * has no such route), so the order number stands for it; an empty one makes WeChat answer
	 * with an error.
	 */
	private void pay(String orderNo) {
		PayReq req = new PayReq();
		req.prepayId = orderNo;
		api.sendReq(req);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX)
			return;
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			setPayResult("success");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			setPayResult("cancel");
		} else {
			setPayResult("fail");
		}
		finish();
	}

	private void setPayResult(String result) {
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(Activity.RESULT_OK, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}
}
