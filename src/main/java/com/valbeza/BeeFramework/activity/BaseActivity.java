package com.valbeza.BeeFramework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valbeza.BeeFramework.view.ToastView;

/**
 * The base of the app's screens: a way back home and a message for the user.
 */
public class BaseActivity extends Activity implements Handler.Callback {
	protected Handler mHandler;

	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Back to the launcher, closing every screen above it. The launcher is made anew, so it shows
	 * the tab stored by AppUtils.setCurTab.
	 */
	public void gotoHome() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void errorMsg(String msg) {
		new ToastView(this, msg).show();
	}
}
