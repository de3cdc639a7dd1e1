/*
 * Lets a user change their password: the save button checks the new password's length and that it
 * matches the repeat field, then hands it to a UserInfoModel. The model reports back through
 * OnMessageResponse, which returns RESULT_OK with a "modify" flag to the caller and closes the
 * screen. The nickname shown comes from the "nickname" intent extra.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.ToastView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class B01_UserModifyActivity extends BaseActivity implements View.OnClickListener, BusinessResponse{
	private static final int REQUEST_SIGN_UP=1;
	EditText edit_passwd;
	EditText edit_repass;
	TextView text_id;
	View button_back;
	View button_home;
	View button_save;

	/**
	 * Filled from the two edit fields each time save is pressed; only passwd is sent, once it
	 * passes every check.
	 */
	private String passwd;
	private String repass;
	
	/**
	 * Created in onCreate with this activity registered as its response listener, so server
	 * replies arrive in OnMessageResponse.
	 */
	private UserInfoModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b01_usermodify);
		initControls();
		dataModel=new UserInfoModel(this);
		dataModel.addResponseListener(this);
	}
	
	private void initControls(){
		button_back=findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_save=findViewById(R.id.button_save);
		button_save.setOnClickListener(this);
		
		button_home=findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		edit_passwd=(EditText)findViewById(R.id.edit_passwd);
		edit_repass=(EditText)findViewById(R.id.edit_repass);

		text_id=(TextView)findViewById(R.id.text_id);
		// Shows the caller's "nickname" extra as read-only text; this screen only ever edits the
		// password.
		text_id.setText(getIntent().getStringExtra("nickname"));

	}

	@Override
	public void onClick(View v) {
		Resources r = getBaseContext().getResources();
		String emptyusr = r.getString(R.string.user_name_cannot_be_empty);
		String emptypwd = r.getString(R.string.password_cannot_be_empty);
		String unMatchpwd = r.getString(R.string.password_not_match);
		switch(v.getId()){
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.button_save:{
			passwd=edit_passwd.getText().toString();
			repass=edit_repass.getText().toString();
			// Checks run in this order and only the first failure is shown, so "abc" against "abd"
			// reports too short rather than a mismatch; lengths 6 through 20 pass.
			if(passwd.length()<6){
				ToastView toast = new ToastView(this, r.getString(R.string.password_too_short));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if(passwd.length()>20){
				ToastView toast = new ToastView(this, r.getString(R.string.password_too_long));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if(!passwd.equals(repass)){
				ToastView toast = new ToastView(this, unMatchpwd);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				// The keyboard is hidden before the request so the success toast and finish are
				// not covered by it.
				CloseKeyBoard();
				dataModel.userModifyPwd(passwd);
			}
		}
			break;
		
		}
		
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only replies whose URL ends in the modify-password path are handled; any other reply is
		// ignored and the screen stays open.
		if(url.endsWith("/user/modifyPassword")){
			Intent it = new Intent();
			// The caller can read this boolean extra to tell that the password was changed.
			it.putExtra("modify", true);
			setResult(RESULT_OK, it);
		    ToastView toast = new ToastView(this, "保存成功");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	 /**
	  * Clears focus from the password field and uses that field's window token to hide the soft
	  * keyboard for the whole window.
	  */
	 public void CloseKeyBoard(){
	    	edit_passwd.clearFocus();
			InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_passwd.getWindowToken(), 0);
	    }
	 @Override
		protected void onPause() {
			// Hides the keyboard whenever the screen leaves the foreground, for example on back or
			// home.
			CloseKeyBoard();
			super.onPause();
		}
}
