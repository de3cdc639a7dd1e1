/*
 * Handles the two steps of a password reset, each posted as one "json" form parameter behind a
 * progress dialog. reqIdCode asks /user/req_idcode for a code on the phone. findPass sends that
 * code, the name and the new password to /user/findpassword. Both callbacks store the reply's
 * status in the shared lastStatus before telling the listeners. A listener therefore reads the
 * outcome of whichever call answered last, and must tell the two apart by url.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.findPassRequest;
import com.valbeza.dazhong.api.findPassResponse;
import com.valbeza.dazhong.api.reqIdCodeRequest;
import com.valbeza.dazhong.api.reqIdCodeResponse;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A forgotten password: asks for an id code sent to the phone, then sets a new password with it.
 * The listeners hear of every reply, and read from lastStatus whether it succeeded.
 */
public class FindPassModel extends BaseModel {
	/**
	 * Starts as an empty STATUS, so reading it before any reply does not meet null.
	 */
	public STATUS lastStatus = new STATUS();

	public FindPassModel(Context context) {
		super(context);
	}

	/**
	 * join_check is copied into the request unchanged, next to the phone.
	 */
	public void reqIdCode(String phone, int join_check)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				FindPassModel.this.callback(url, jo, status);
				try {
					reqIdCodeResponse response = new reqIdCodeResponse();
					response.fromJson(jo);
					// Any reply that arrives is stored, success or failure. A null reply leaves
					// lastStatus from the previous call, and the listeners hear nothing.
					if (jo != null)
					{
						lastStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		reqIdCodeRequest request = new reqIdCodeRequest();
		request.phone = phone;
		request.join_check = join_check;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/req_idcode").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		// Unlike the list models, this always shows the dialog, even when called again.
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * The four values go into the request as given, with no checking here. Empty strings are sent
	 * as they are.
	 */
	public void findPass(String phone, String idcode, String name, String new_passwd)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				FindPassModel.this.callback(url, jo, status);
				try {
					findPassResponse response = new findPassResponse();
					response.fromJson(jo);
					// Stores the status just as reqIdCode does. The listeners see the result of
					// this call only if no reqIdCode reply arrives after it.
					if (jo != null)
					{
						lastStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		findPassRequest request = new findPassRequest();
		request.phone = phone;
		request.idcode = idcode;
		request.name = name;
		request.new_passwd = new_passwd;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/findpassword").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
