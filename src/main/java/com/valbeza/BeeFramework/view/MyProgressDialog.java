package com.valbeza.BeeFramework.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while a model's request runs: AQuery shows mDialog and dismisses it with the
 * reply.
 */
public class MyProgressDialog {
	public ProgressDialog mDialog;

	public MyProgressDialog(Context context, String message) {
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(message);
		mDialog.setCanceledOnTouchOutside(false);
	}
}
