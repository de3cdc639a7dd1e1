package com.valbeza.dazhong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.R;

import java.util.Locale;

/**
 * Pays an order through Alipay. Extras: "dispMoney" (yuan), "orderNo", "subject". It answers its
 * opener with the String extra "pay_result": "success" when Alipay says paid (9000), "cancel"
 * when the user cancelled (6001) or left this screen first, else "fail".
 */
public class AlixPayActivity extends BaseActivity implements View.OnClickListener {
	private static final int MSG_PAY = 1;

	View button_back;
	TextView text_title;
	TextView text_order;
	TextView text_subject;
	TextView text_money;

	double dispMoney = 0;
	String orderNo = "";
	String subject = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order);
		mHandler = new Handler(this);

		dispMoney = getIntent().getDoubleExtra("dispMoney", 0);
		orderNo = getIntent().getStringExtra("orderNo");
		if (orderNo == null)
			orderNo = "";
		subject = getIntent().getStringExtra("subject");
		if (subject == null)
			subject = "";

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("支付宝支付");
		text_order = (TextView) findViewById(R.id.text_order);
		text_order.setText(orderNo);
		text_subject = (TextView) findViewById(R.id.text_subject);
		text_subject.setText(subject);
		text_money = (TextView) findViewById(R.id.text_money);
		text_money.setText(Utils.strMoney(dispMoney) + "元");

		// Leaving before Alipay answers counts as not paid.
		setPayResult("cancel");
		if (savedInstanceState == null)
			pay();
	}

	/**
	 * Alipay's order info for this order. The tree holds no merchant id or key, so it carries the
	 * order itself and no signature.
	 */
	String getOrderInfo() {
		return "out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + subject + "\""
				+ "&total_fee=\"" + String.format(Locale.US, "%.2f", dispMoney) + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	/** PayTask.pay waits for Alipay, so it runs off the main thread and posts its answer back. */
	private void pay() {
		final String orderInfo = getOrderInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(AlixPayActivity.this).pay(orderInfo);
				mHandler.sendMessage(mHandler.obtainMessage(MSG_PAY, result));
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != MSG_PAY || isFinishing())
			return false;
		String status = resultStatus((String) msg.obj);
		if ("9000".equals(status)) {
			setPayResult("success");
		} else if ("6001".equals(status)) {
			setPayResult("cancel");
		} else {
			setPayResult("fail");
		}
		finish();
		return true;
	}

	/** The N of "resultStatus={N}" in Alipay's answer, or "" when there is none. */
	static String resultStatus(String result) {
		String key = "resultStatus={";
		if (result == null || result.indexOf(key) < 0)
			return "";
		int start = result.indexOf(key) + key.length();
		int end = result.indexOf("}", start);
		return end < 0 ? "" : result.substring(start, end);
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
