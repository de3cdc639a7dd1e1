/*
 * Wraps an Android Dialog that shows one message with two buttons, yes and copy, whose click
 * handlers the caller attaches after construction, as A12_TaxReqActivity.dispCode does. Because
 * outside touches and the back key do not close it, the caller's buttons must call dismiss.
 */
package com.valbeza.dazhong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valbeza.dazhong.R;

public class A12_ViewCodeDlg
{
	private Dialog mDialog;
	/**
	 * Public so the caller can attach listeners; this class sets none itself.
	 */
	public View yes;
	public View copy;
	TextView dialog_message;
	
	public A12_ViewCodeDlg(Context context, String msg) 
	{
		View linearlayout = LayoutInflater.from(context).inflate(R.layout.a12_viewcode_dlg, null);
		
		mDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		mDialog.setContentView(linearlayout);
		mDialog.setCanceledOnTouchOutside(false);
		// Swallow the back key so the dialog can only be closed via its buttons
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int code, KeyEvent event) {
				// Returning true for back consumes both its down and up events, while other keys
				// fall through to default handling.
				return code == KeyEvent.KEYCODE_BACK;
			}
		});
		
		dialog_message = (TextView)linearlayout.findViewById(R.id.dialog_message);
		dialog_message.setText(msg);
		yes = linearlayout.findViewById(R.id.yes);
		copy = linearlayout.findViewById(R.id.copy);
	}
	
	public void show()
	{
		mDialog.show();
	}

	public void dismiss()
	{
		mDialog.dismiss();
	}
}
