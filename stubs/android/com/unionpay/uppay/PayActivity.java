/*
 * Stand-in for the UnionPay payment plugin's PayActivity (outside code that no registry serves):
 * the plugin's pay screen. There is no bank to pay, so it finishes at once with RESULT_OK and the
 * String extra "pay_result": "fail" for an empty trade number ("tn" extra), else "cancel"
 * (unpaid). Only a test's own call setPaidForTest(true) makes it answer "success"; tests reset it
 * with setPaidForTest(false).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static boolean sPaid = false;

	/** For tests only: whether the next payments are answered as paid. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		String result;
		if (tn == null || tn.length() == 0) {
			result = "fail";
		} else if (sPaid) {
			result = "success";
		} else {
			result = "cancel";
		}
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
