package com.valbeza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valbeza.dazhong.R;

/**
 * A question with a title and two buttons, 确定 (positive) and 取消 (negative). The caller puts its
 * click listeners on the public buttons and dismisses the dialog itself.
 */
public class MyDialog {
	private Dialog mDialog;
	public View positive;
	public View negative;

	public MyDialog(Context context, String title, String message) {
		View v = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
		mDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(false);

		((TextView) v.findViewById(R.id.dialog_title)).setText(title);
		((TextView) v.findViewById(R.id.dialog_message)).setText(message);
		positive = v.findViewById(R.id.dialog_positive);
		negative = v.findViewById(R.id.dialog_negative);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
