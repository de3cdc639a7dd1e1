package com.valbeza.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.view.ToastView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every model shares: the AQuery that sends its requests, the base handling of a reply and
 * the screens that listen to it.
 */
public class BaseModel implements BusinessResponse {
	protected AQuery aq;
	protected Context mContext;
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		aq = new AQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		businessResponseArrayList.remove(listener);
	}

	/**
	 * Runs first for every reply: a missing reply, or one whose status failed, is shown to the
	 * user.
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		if (jo == null) {
			new ToastView(mContext, "网络连接失败，请稍后再试").show();
			return;
		}
		JSONObject st = jo.optJSONObject("status");
		if (st != null && st.optInt("succeed") != 1 && st.optString("error_desc").length() > 0) {
			new ToastView(mContext, st.optString("error_desc")).show();
		}
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList)) {
			try {
				listener.OnMessageResponse(url, jo, status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
