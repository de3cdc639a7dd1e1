package com.valbeza.dazhong.api.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.data.USER;
import com.valbeza.dazhong.api.usermodifyRequest;
import com.valbeza.dazhong.api.usermodifyResponse;
import com.valbeza.dazhong.api.usersigninResponse;
import com.valbeza.dazhong.protocol.userinfoRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user. Signing in keeps the session in three places that must agree: the "userInfo"
 * preferences (uid, sid), SESSION.getInstance(), and the USER row whose USER_id is the uid. The
 * listeners are told only of replies that succeeded; a failed one is shown by the base callback.
 */
public class UserInfoModel extends BaseModel {

	public UserInfoModel(Context context) {
		super(context);
	}

	/**
	 * Signs in with the phone and password. On success the session goes to the preferences and
	 * SESSION, and the user to its USER row, before the listeners hear of it.
	 */
	public void signin(String phone, String password)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserInfoModel.this.callback(url, jo, status);
				try {
					usersigninResponse response = new usersigninResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						SharedPreferences.Editor editor = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
						editor.putString("uid", response.data.session.uid);
						editor.putString("sid", response.data.session.sid);
						editor.commit();

						SESSION.getInstance().uid = response.data.session.uid;
						SESSION.getInstance().sid = response.data.session.sid;
						saveUser(response.data.user);

						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// There is no request class for the sign-in: the json holds the phone and the password.
		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONObject request = new JSONObject();
			request.put("phone", phone);
			request.put("password", password);
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/signin").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * Fetches the signed-in user and replaces its USER row, which the screens then read.
	 */
	public void getUserInfo()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserInfoModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						// No response class: data is the user itself.
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						if (st.succeed == 1)
						{
							USER user = new USER();
							user.fromJson(jo.optJSONObject("data"));
							saveUser(user);
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		userinfoRequest request = new userinfoRequest();
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/info").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}

	/**
	 * Saves the profile; file is the cropped avatar to upload, or "" for none.
	 */
	public void userModify(String nick, int sex, String birthday, String phone, String file)
	{
		usermodifyRequest request = new usermodifyRequest();
		request.session = SESSION.getInstance();
		request.user_fullname = nick;
		request.sex = sex;
		request.birthday = birthday;
		request.mobile_phone = phone;

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A File parameter makes AQuery send the request as multipart with the image in it.
		if (file != null && file.length() > 0) {
			params.put("user_img", new File(file));
		}

		sendModify("/user/modify", params);
	}

	public void userModifyPwd(String new_passwd)
	{
		usermodifyRequest request = new usermodifyRequest();
		request.session = SESSION.getInstance();
		request.new_passwd = new_passwd;

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendModify("/user/modifyPassword", params);
	}

	void sendModify(String route, Map<String, Object> params)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserInfoModel.this.callback(url, jo, status);
				try {
					usermodifyResponse response = new usermodifyResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		cb.url(route).type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * Replaces the USER row of this user (USER_id is unique) and keeps the phone, name and avatar
	 * that the request forms and A07 / A54 read through AppUtils.
	 */
	void saveUser(USER user)
	{
		user.save();
		AppUtils.setMyPhone(mContext, user.mobile_phone);
		AppUtils.setMyName(mContext, user.nickname);
		AppUtils.setMyIcon(mContext, user.user_img);
	}
}
