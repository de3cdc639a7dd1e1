/*
 * Signs a user into the taxi-ordering service with either a company code and password or an
 * invitation code alone. clickLogin checks the fields and sends one of the two credential forms to
 * VerifyCompanyModel. The reply on the verify_company URL either shows the server's error or opens
 * A12_TaxReqActivity with request code 1. The req_code field carries the submitted invitation code
 * from the click to that reply, and when the order screen returns with result data this screen
 * finishes as well.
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
import com.valbeza.dazhong.api.model.VerifyCompanyModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A12_TaxLoginActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse
{
	View button_back;

	View button_home;

	View layout_login;
	EditText edit_id;
	EditText edit_pass;
	EditText edit_code;
	
	/**
	 * Holds the invitation code actually sent; it is blank when the company path was used, which
	 * makes A12_TaxReqActivity show its invitation-code button.
	 */
	String req_code = "";
	
	VerifyCompanyModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a12_tax_sign);

		initControls();

		dataModel = new VerifyCompanyModel(this);
		dataModel.addResponseListener(this);
	}

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_home = findViewById(R.id.button_home);

		layout_login = findViewById(R.id.layout_login);
		
		edit_id = (EditText)findViewById(R.id.edit_id);
		edit_pass = (EditText)findViewById(R.id.edit_pass);
		edit_code = (EditText)findViewById(R.id.edit_code);

		button_back.setOnClickListener(this);
		button_home.setOnClickListener(this);

		layout_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_back:
			finish();
			// Applies the exit animation after finish so the screen slides out.
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.layout_login:
			clickLogin();
			break;
		}
	}

	private void clickLogin()
	{
		String comp_code = edit_id.getText().toString();
		if (comp_code == null) comp_code = "";
		String comp_pw = edit_pass.getText().toString();
		if (comp_pw == null) comp_pw = "";
		req_code = edit_code.getText().toString();
		if (req_code == null) req_code = "";
		
		// The company code wins when both are typed, e.g. code "A1", password "p" and invitation
		// "123" sends A1/p with an empty invitation code.
		if (comp_code.length() == 0 && req_code.length() == 0)
		{
			errorMsg("请输入公司编码，或是邀请码~");
		}
		else if (comp_code.length() > 0)
		{
			if (comp_pw.length() == 0)
			{
				errorMsg("请输入密码~");
			}
			else
			{
				// Clearing the field as well makes the reply forward an empty req_code to the next
				// screen.
				req_code = "";
				dataModel.verifyCompany(comp_code, comp_pw, req_code);
			}
		}
		else if (req_code.length() > 0)
		{
			// On the invitation path the company credentials are blanked so the request carries
			// only the code.
			comp_code = "";
			comp_pw = "";
			dataModel.verifyCompany(comp_code, comp_pw, req_code);
		}
	
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		if (url.endsWith("/tax/verify_company"))
		{
			// Success is read from the model's lastStatus rather than from the JSON passed in.
			if (dataModel.lastStatus.succeed == 1)
			{
				Intent intent = new Intent(this, A12_TaxReqActivity.class);
				// companyCode is taken from the model after verification, not from the text field.
				intent.putExtra("company_id", dataModel.companyCode);
				intent.putExtra("req_code", req_code);
				startActivityForResult(intent, 1);
			}
			else
			{
				errorMsg(dataModel.lastStatus.error_desc);
			}
		}
	}
	@Override
	protected void onPause()
	{
		CloseKeyBoard();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A12_TaxReqActivity sets result data only after a successful order; backing out of it
		// returns null data and leaves this login screen open.
		if (requestCode == 1 && data != null)
		{
			finish();
		}
	}

	/**
	 * Hides the soft keyboard using edit_id's window token, which belongs to the whole window, so
	 * whichever field is focused loses the keyboard.
	 */
	public void CloseKeyBoard() {
		edit_id.clearFocus();
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(edit_id.getWindowToken(), 0);
	    }

}
