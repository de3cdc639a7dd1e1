/*
 * Loads one used car's details by oldcar_id and adds the car to, or removes it from, the signed-in
 * user's favourites. getOldcarInfo posts the id and session to /oldcar/oldcar_info and, on
 * success, swaps data for the reply's OLDCAR_INFO. addCollect and delCollect build their own
 * request JSON and share collect, which stores the reply status in lastStatus. Every request shows
 * a progress dialog, and listeners are told through OnMessageResponse after the model's field is
 * updated.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.OLDCAR_INFO;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.oldcarCollectDelRequest;
import com.valbeza.dazhong.api.oldcarCollectResponse;
import com.valbeza.dazhong.api.oldcarCollectRequest;
import com.valbeza.dazhong.api.oldcarInfoRequest;
import com.valbeza.dazhong.api.oldcarInfoResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One used car's details, and the signed-in user's favourite mark on it.
 */
public class OldcarInfoModel extends BaseModel {
	public OLDCAR_INFO data;
	/**
	 * Holds the status of the latest favourite add or remove, replaced whole by each reply.
	 */
	public STATUS lastStatus = new STATUS();

	/**
	 * Set once at construction, so every request of this model is about the same car.
	 */
	String oldcar_id;

	public OldcarInfoModel(Context context, String id) {
		super(context);
		oldcar_id = id;
		// Empty until the reply: the screen reads carbrand and estimate before it comes.
		data = new OLDCAR_INFO();
		try {
			// A JSONException here is ignored, and data keeps whatever fromJson set before it.
			data.fromJson(new JSONObject());
		} catch (JSONException e) {
		}
	}

	public void getOldcarInfo()
	{
		oldcarInfoRequest request = new oldcarInfoRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The reply goes to BaseModel.callback first and is only then parsed.
				OldcarInfoModel.this.callback(url, jo, status);
				try {
					oldcarInfoResponse response = new oldcarInfoResponse();
					response.fromJson(jo);
					// Each reply brings a new OLDCAR_INFO, because fromJson appends link_oldcars.
					if (jo != null && response.status.succeed == 1)
					{
						// Replaced only on success, so after a failed reply data keeps its
						// previous value, the empty one on a first load.
						data = response.data;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.oldcar_id = oldcar_id;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/oldcar/oldcar_info").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	public void addCollect()
	{
		oldcarCollectRequest request = new oldcarCollectRequest();
		request.oldcar_id = oldcar_id;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		collect("/oldcar/req_collect", params);
	}

	public void delCollect()
	{
		oldcarCollectDelRequest request = new oldcarCollectDelRequest();
		// The delete request names the car in targetId, not in oldcar_id as the add request does.
		request.targetId = oldcar_id;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		collect("/oldcar/collect_del", params);
	}

	/**
	 * Both replies are a bare status (oldcarCollectDelResponse reads the same), told on failure
	 * too, because the screen shows error_desc.
	 */
	void collect(String route, Map<String, String> params)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OldcarInfoModel.this.callback(url, jo, status);
				try {
					oldcarCollectResponse response = new oldcarCollectResponse();
					response.fromJson(jo);
					// Unlike getOldcarInfo, succeed is not checked here: any non-null reply
					// updates lastStatus and is passed on, so the screen must read succeed itself.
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

		cb.url(route).type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
