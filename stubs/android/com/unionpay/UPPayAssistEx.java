/*
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx (outside code that no registry
 * serves): startPayByJAR opens the plugin's pay screen (the stand-in PayActivity) for the trade
 * number tn with startActivityForResult, request code REQUEST_CODE. The screen answers with the
 * String extra "pay_result" (see PayActivity): unpaid unless a test said otherwise.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
