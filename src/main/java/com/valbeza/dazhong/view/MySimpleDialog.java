package com.valbeza.dazhong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valbeza.dazhong.R;

/**
 * A message with two buttons whose texts the caller gives, e.g. ("确认移除已添加图片吗？", "确认",
 * "取消"). The caller puts its click listeners on the public buttons and dismisses the dialog
 * itself.
 */
public class MySimpleDialog {
	private Dialog mDialog;
	public TextView positive;
	public TextView negative;

	public MySimpleDialog(Context context, String message, String positiveText, String negativeText) {
		View v = LayoutInflater.from(context).inflate(R.layout.my_simple_dialog, null);
		mDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(false);

		((TextView) v.findViewById(R.id.dialog_message)).setText(message);
		positive = (TextView) v.findViewById(R.id.dialog_positive);
		positive.setText(positiveText);
		negative = (TextView) v.findViewById(R.id.dialog_negative);
		negative.setText(negativeText);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
