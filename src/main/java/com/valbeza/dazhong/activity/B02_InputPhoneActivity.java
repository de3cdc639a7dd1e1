/*
 * Drives a password reset by SMS verification code. getCode validates the typed phone number and
 * asks FindPassModel to send a code. OnMessageResponse tells the two replies apart by URL suffix
 * and, when the code request succeeds, sets isRequired. send then checks that flag, the code and
 * the new password before calling findPass, and closes the screen once the reset succeeds. The
 * phone number is captured when the code is requested, so later edits to the phone field are not
 * sent.
 */
package com.valbeza.dazhong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.FindPassModel;

import org.json.JSONException;
import org.json.JSONObject;

public class B02_InputPhoneActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	View button_back;
	EditText edit_phone;
	View text_send;
	View button_getcode;
	EditText edit_code;
	EditText edit_id;
	EditText edit_pass;
	FindPassModel dataModel;
	static int REQUEST_SIGN_UP = 1;
	/**
	 * Becomes true only after a successful "/user/req_idcode" reply. It is cleared at the start of
	 * every getCode call.
	 */
	boolean isRequired = false;
	/**
	 * The number sent with findPass is the one captured by the last getCode call, not the field's
	 * current text.
	 */
	String mPhoneNumber = "";
	String mCode = "";
	String mID = "";
	String mPass = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b02_inputphone);
		initControls();
		dataModel = new FindPassModel(this);
		// Registering as listener routes both model replies into OnMessageResponse.
		dataModel.addResponseListener(this);
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		text_send = findViewById(R.id.text_send);
		text_send.setOnClickListener(this);
		button_getcode = findViewById(R.id.button_getcode);
		button_getcode.setOnClickListener(this);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_pass = (EditText) findViewById(R.id.edit_pass);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_getcode:
			getCode();
			break;
		case R.id.text_send:
			send();
			break;
		default:
			break;
		}
	}

	private void send() {
		mCode = edit_code.getText().toString();
		mPass = edit_pass.getText().toString();

		// Rejects a send until a code request has succeeded and a number has been captured.
		if (!isRequired || "".equals(mPhoneNumber)) {
			errorMsg("您先获取短信验证码。");
			return;
		}

		if (mCode.length() < 1) {
			errorMsg("请输入短信验证码");
			return;
		}

		if (mPass.length() < 1) {
			errorMsg("请输入新的密码");
			return;
		}

		// The third argument is always an empty string, so mID and edit_id are never read.
		dataModel.findPass(mPhoneNumber, mCode, "", mPass);
	}

	private void getCode() {
		// Cleared before validation, so send stays blocked until this new request succeeds, even
		// if a previous one had.
		isRequired = false;
		mPhoneNumber = edit_phone.getText().toString();
		// A five-digit entry such as "12345" fails here; six or more characters pass, and the
		// content itself is not checked.
		if (mPhoneNumber == null || mPhoneNumber.length() < 6) {
			errorMsg("请确认注册时的手机号码~");
			return;
		}
		dataModel.reqIdCode(mPhoneNumber, 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both replies arrive through this one callback, so the URL suffix picks the branch and
		// the model's lastStatus gives the outcome.
		if (url.endsWith("/user/req_idcode")) {
			if (dataModel.lastStatus.succeed == 1) {
				errorMsg("验证码发送成功。请查收.");
				isRequired = true;
			} else {
				errorMsg(dataModel.lastStatus.error_desc);
			}
		} else if (url.endsWith("/user/findpassword")) {
			if (dataModel.lastStatus.succeed == 1) {
				errorMsg("密码重置成功！请重新登录！");
				finish();
			} else {
				errorMsg(dataModel.lastStatus.error_desc);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a request code of 1 with a result intent, reports RESULT_OK with "login" set to true
		// and closes this screen too.
		if (requestCode == REQUEST_SIGN_UP && data != null) {
			Intent intent = new Intent();
			intent.putExtra("login", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		// Hides the soft keyboard before the activity loses focus.
		CloseKeyBoard();
		super.onPause();
	}

    public void CloseKeyBoard()
    {
		edit_phone.clearFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The phone field's window token identifies this activity's window, which is enough to
        // dismiss the keyboard whichever field has it.
        imm.hideSoftInputFromWindow(edit_phone.getWindowToken(), 0);
    }
}
