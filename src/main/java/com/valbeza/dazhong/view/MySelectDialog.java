/*
 * Builds a Dialog from an inflated layout, then exposes three public button views and show and
 * dismiss methods that act on that one Dialog. Outside touches and the back key are both blocked
 * from closing it.
 */
package com.valbeza.dazhong.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valbeza.dazhong.R;

public class MySelectDialog {
    private Dialog mDialog;
    private TextView dialog_title;
    public View button_vv;
    public View button_4s;
    public View button_cancel;

    public MySelectDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.b02_dialog_layout, null);
        mDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(v);
        // 禁止不是通过按钮来关闭自定义对话框

        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key so the dialog is not cancelled; other keys
                // return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });


        // The casts fail at runtime if these layout ids are not TextViews.
        button_vv = (TextView) v.findViewById(R.id.button_vv);
        button_4s = (TextView) v.findViewById(R.id.button_4s);
        button_cancel = (TextView) v.findViewById(R.id.button_cancel);
    }

    public void show() {

        mDialog.show();
    }

    public void dismiss() {

        mDialog.dismiss();
    }
}
