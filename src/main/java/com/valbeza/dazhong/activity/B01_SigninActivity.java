/*
 * Signs the user in: signin reads the phone and password fields, stops with an error message when
 * either is empty, and otherwise passes them to UserInfoModel.signin. The screen listens for the
 * model's replies and closes itself on one whose url ends with ApiInterface.USER_SIGNIN. onDestroy
 * removes the listener.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.ApiInterface;
import com.valbeza.dazhong.api.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with phone and password. A success goes back to the screen that sent the user here;
 * a forgotten password goes to B02_InputPhoneActivity.
 */
public class B01_SigninActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	View button_back;
	EditText edit_phone;
	EditText edit_pass;
	View button_signin;
	View text_findpass;
	UserInfoModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b01_signin);

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		// The phone field starts with the number from AppUtils.getMyPhone, so a returning user
		// only types the password.
		edit_phone.setText(AppUtils.getMyPhone(this));
		edit_pass = (EditText) findViewById(R.id.edit_pass);
		button_signin = findViewById(R.id.button_signin);
		button_signin.setOnClickListener(this);
		text_findpass = findViewById(R.id.text_findpass);
		text_findpass.setOnClickListener(this);

		dataModel = new UserInfoModel(this);
		dataModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_signin:
			signin();
			break;
		case R.id.text_findpass:
			startActivity(new Intent(this, B02_InputPhoneActivity.class));
			break;
		}
	}

	private void signin() {
		// The phone is trimmed, so a phone of only spaces counts as empty, but the password is
		// used exactly as typed.
		String phone = edit_phone.getText().toString().trim();
		String pass = edit_pass.getText().toString();
		// The phone is checked first, so with both fields empty only the user-name message is
		// shown.
		if (phone.length() == 0) {
			errorMsg(getResources().getString(R.string.user_name_cannot_be_empty));
			return;
		}
		if (pass.length() == 0) {
			errorMsg(getResources().getString(R.string.password_cannot_be_empty));
			return;
		}
		// Only reached when both fields hold text; the result comes back through
		// OnMessageResponse.
		dataModel.signin(phone, pass);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Any reply for the sign-in url closes this screen; other urls from the same model are
		// ignored.
		if (url.endsWith(ApiInterface.USER_SIGNIN)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}
}
