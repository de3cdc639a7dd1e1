/*
 * Rescue request form that collects name, phone and a map position and submits them through
 * InsuranceModel.reqRescue. Name and phone are prefilled from AppUtils. The position comes back
 * from B02_GetPositionActivity under request code 1 and is held in x1, y1 and addr1 until sending.
 * A call tile dials the stored rescue number, or fetches it first and dials when the reply
 * arrives. OnMessageResponse handles both the submit reply and the phone reply, telling them apart
 * by URL.
 */
package com.valbeza.dazhong.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.InsuranceModel;
import com.valbeza.dazhong.api.reqRescueRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class A02_AccidReqActivity extends  BaseActivity implements View.OnClickListener, BusinessResponse {

	View button_back;
	TextView text_from;
	TextView text_detail;
	EditText edit_name;
	EditText edit_phone;
	View button_req;
	View button_home;
	
	View layout_call;	//电话
  
	/**
	 * Coordinates of the chosen position; 0.0 stays until a position is picked, and the same
	 * values are sent to the picker as its starting point.
	 */
	double x1=0.0;
	double y1=0.0;
	
	/**
	 * Address text of the chosen position; while it is empty, send() refuses to submit.
	 */
	String addr1 = "";
	
	InsuranceModel dataModel;
	
	reqRescueRequest request;
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.a02_accid_req);
		
        initControls();
	
        dataModel = new InsuranceModel(this);
        AppUtils.loadData(this);
        
        request = new reqRescueRequest();
        
        // Prefetches the rescue number; the listener is only registered in send(), clickLipei and
        // the phone reply branch.
        dataModel.getRescuePhone();
	}

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_home = findViewById(R.id.button_home);
		
		text_from = (TextView)findViewById(R.id.text_from);
		
		text_detail = (TextView)findViewById(R.id.text_detail);
		
		button_req = findViewById(R.id.button_req);
		
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		
		edit_phone.setText(AppUtils.getMyPhone(this));
		edit_name.setText(AppUtils.getMyName(this));
		
		layout_call = findViewById(R.id.layout_call);
        
        button_back.setOnClickListener(this);
        button_home.setOnClickListener(this);
        text_from.setOnClickListener(this);
        button_req.setOnClickListener(this);
        layout_call.setOnClickListener(this);
	}
	
	public void CloseKeyBoard()
	{
	     edit_name.clearFocus();
	     
		 InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
	}
	
	@Override
	protected void onPause()
	{
		CloseKeyBoard();
		
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.button_back:
			finish();
			
            // Must follow finish() directly to replace the exit animation with the push-up pair.
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			
			break;	
		case R.id.button_home:
			gotoHome();
			
			break;		
			
		case R.id.button_req:
			send();
			
			break;	
			
		case R.id.text_from:
			getFromPosition();
			
			break;		
			
		case R.id.layout_call:
			
			clickLipei();
			break;	
		default:
			break;
		}
	}

	
	private void send()
	{
		String name = edit_name.getText().toString();
		if ( name == null )
			name = "";
		
		String phone = edit_phone.getText().toString();
		if ( phone == null )
			phone = "";
		
		// Checks run in the order name, phone, position, and only the first missing one is
		// reported; for example an empty name with no position shows only the name prompt.
		if ( name.length() < 1 )
		{
			errorMsg("请输入姓名~");	
		}
		else if ( phone.length() < 1 )
		{
			errorMsg("请输入手机号~");	
		}
		else if ( addr1.length() < 1 )
		{
			errorMsg("请设定位置");	
		}
		else
		{
			request.username = name;
			request.phonenum = phone;
			request.currposX = x1;
			request.currposY = y1;
			request.address = addr1;
			
			// The listener is added before the request so the reply to /trouble/req_rescue reaches
			// OnMessageResponse.
			dataModel.addResponseListener(this);
			dataModel.reqRescue(request);
		}
	}
	
	private void getFromPosition()
	{
		Intent intent = new Intent(this, B02_GetPositionActivity.class);
		intent.putExtra("x", x1);
		intent.putExtra("y", y1);
		intent.putExtra("addr", addr1);
		
		// Current values go out as extras so the picker can start from the last chosen place.
		startActivityForResult(intent, 1);
	}
	
	@Override
    public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException
    {
		if ( url.endsWith("/trouble/req_rescue") )
		{
    		if ( dataModel.lastStatus.succeed == 1) 
            {         
	    		errorMsg("提交成功！");
	    		
				Intent intent = new Intent();
				intent.putExtra("success", true);
				// Signals the caller that a rescue request was accepted.
				setResult(RESULT_OK, intent);
				
				finish();
    		}
            else
            {        		
            	errorMsg(dataModel.lastStatus.error_desc);
            }
		}
		else if ( url.endsWith("/trouble/rescue_phone") )
		{
			// Retries the dial with the freshly fetched rescue number, if one was stored.
			if ( AppUtils.getRescuePhone(this).length() > 0 )
				clickLipei();
			
			dataModel.addResponseListener(this);
		}

   }
	
	private void clickLipei()
	{
		String strPhone = AppUtils.getRescuePhone(this);
		// No stored number means fetch now and dial later from OnMessageResponse; a fetch that
		// stores nothing ends without a dial.
		if ( strPhone.length() > 0 )
		{
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + strPhone));                 
            startActivity(intent);
		}
		else
		{  
			dataModel.addResponseListener(this);
        
			dataModel.getRescuePhone();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The result code is not checked: any returned intent for request 1 replaces the position,
		// and x and y keep their current values when those extras are absent.
		if ( requestCode == 1 && data != null)
		{
			x1 = data.getDoubleExtra("x", x1);
			y1 = data.getDoubleExtra("y", y1);
			addr1 = data.getStringExtra("addr");
			
			text_from.setText(addr1);
		}
		
	}
}
