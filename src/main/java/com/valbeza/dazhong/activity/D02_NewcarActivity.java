/*
 * Shows a new-car booking request and lets the user dial its contact phone. onCreate decodes the
 * ORDER from the "req" extra, wires the views, then asks OrderDetailModel for the new-car detail
 * keyed by req.req_id. When the /admin/order_newcar reply arrives, updateData builds a multi-line
 * summary into text_content. The model's order_new object is the state shared by updateData and
 * callPhone. onClick also routes cancel and confirm ids to confirmation dialogs.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.MyDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.data.ORDER_NEWCAR;
import com.valbeza.dazhong.api.model.OrderDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class D02_NewcarActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	View button_back;
	View button_home;
	TextView text_title;
	TextView text_content;
	TextView button_phone;
	TextView button_cancel;
	TextView button_ok;

	OrderDetailModel dataModel;

	ORDER req;
	MyDialog mLogoutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d02_newcar);

		// req is created before parsing so it is never null; a malformed extra is only printed and
		// req keeps ORDER's defaults.
		req = new ORDER();
		try {
			req.fromJson(new JSONObject(this.getIntent().getStringExtra("req")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initControls();

		// initControls runs before the request, so text_content already exists when a reply calls
		// updateData.
		dataModel = new OrderDetailModel(this, req.req_id);
		dataModel.addResponseListener(this);
		dataModel.getOrderNewDetail();
	}

	private void initControls() {

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.text_title);

		text_content = (TextView) findViewById(R.id.text_content);

		button_phone = (TextView) findViewById(R.id.button_phone);
		button_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.button_phone:
			callPhone();
			break;
		case R.id.button_cancel:
			clickCancel();
			break;
		case R.id.button_ok:
			clickOK();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call stores a new MyDialog in mLogoutDialog; the button listeners read that field when
	 * clicked, so they dismiss the dialog that was created last. Both buttons only dismiss, and no
	 * request is sent.
	 */
	void clickCancel() {
		mLogoutDialog = new MyDialog(this, "提问", "您确定拒绝回答吗？");
		mLogoutDialog.show();
		mLogoutDialog.positive.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLogoutDialog.dismiss();
			}
		});
		mLogoutDialog.negative.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLogoutDialog.dismiss();
			}
		});
	}

	/**
	 * Uses the same pattern as clickCancel: it opens a new dialog in mLogoutDialog, and both of
	 * its buttons only dismiss it.
	 */
	void clickOK() {
		mLogoutDialog = new MyDialog(this, "提问", "您已经处理好了？");
		mLogoutDialog.show();
		mLogoutDialog.positive.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLogoutDialog.dismiss();
			}
		});
		mLogoutDialog.negative.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLogoutDialog.dismiss();
			}
		});
	}

	private void callPhone() {

		// Dials only when the phone has more than six characters, e.g. "1234567" opens the dialer
		// but "123456" does nothing. ACTION_DIAL only fills in the number, and the user still
		// places the call.
		if (dataModel.order_new.phone.length() > 6) {
			Intent intent = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:" + dataModel.order_new.phone));
			startActivity(intent);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the new-car detail reply refreshes the text; the match is made on the URL's ending.
		if (url.endsWith("/admin/order_newcar")) {
			updateData();
		}
	}

	private void updateData() {
		ORDER_NEWCAR info = dataModel.order_new;
		// While order_new carries no req_id the text is left unchanged.
		if (info.req_id != null) {

			String content = "";

			// The booking type comes from the passed-in req and the other lines from the server's
			// order_new. The price is formatted by Utils.strMoney and shown in units of ten
			// thousand yuan.
			content += "预约类型：" + req.type;
			content += "\n预约时间：" + info.addtime;
			content += "\n品牌：" + info.carbrand;
			content += "\n车型：" + info.family;
			content += "\n车款：" + info.carinfo;
			content += "\n价格：" + Utils.strMoney(info.price) + "万元 ";

			text_content.setText(content);
		}
	}

}
