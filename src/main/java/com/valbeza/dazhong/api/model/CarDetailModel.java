/*
 * Fetches a car family's write-ups: getDetailList loads their list and the first one's content
 * into data, and getDetailInfo loads any single write-up into detail. The two calls are
 * independent and update separate fields. Each tells listeners through OnMessageResponse only when
 * the reply's status has succeed 1, so a failed call leaves the earlier content in place.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.DETAIL_INFO;
import com.valbeza.dazhong.api.data.a_Detail;
import com.valbeza.dazhong.api.detailInfoRequest;
import com.valbeza.dazhong.api.detailInfoResponse;
import com.valbeza.dazhong.api.detailListRequest;
import com.valbeza.dazhong.api.detailListResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The write-ups (详解) of a car family: their list with the first one's HTML, and any other one's
 * HTML.
 */
public class CarDetailModel extends BaseModel {
	/**
	 * Holds detail_list, first_detail and lastUpdateTime; only getDetailList writes them.
	 */
	public a_Detail data;
	/** The id of the write-up in detail, "" before the first. */
	public String detailID = "";
	/**
	 * Replaced by each succeeded getDetailInfo, and set at the same moment as detailID; starts as
	 * an empty DETAIL_INFO.
	 */
	public DETAIL_INFO detail;

	/**
	 * Sent with every getDetailList call.
	 */
	String family_id;

	public CarDetailModel(Context context, String family_id) {
		super(context);
		this.family_id = family_id;
		data = new a_Detail();
		detail = new DETAIL_INFO();
	}

	public void getDetailList()
	{
		detailListRequest request = new detailListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CarDetailModel.this.callback(url, jo, status);
				try {
					detailListResponse response = new detailListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// The list is cleared and refilled, so repeated calls never duplicate
						// entries.
						data.detail_list.clear();
						data.detail_list.addAll(response.detail_list);
						// A reply without first_detail keeps the one loaded before, so the first
						// write-up does not vanish on a refresh.
						if (response.first_detail != null)
							data.first_detail = response.first_detail;
						data.lastUpdateTime = System.currentTimeMillis();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.family_id = family_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/detail_list").type(JSONObject.class).params(params);

		// Only a first load, with no write-ups listed, shows the dialog.
		if (data.detail_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	/**
	 * detail_id is final so that the callback can record which write-up the reply belongs to.
	 */
	public void getDetailInfo(final String detail_id)
	{
		detailInfoRequest request = new detailInfoRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CarDetailModel.this.callback(url, jo, status);
				try {
					detailInfoResponse response = new detailInfoResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						detail = response.data;
						// detailID changes only together with detail on success, so after a failed
						// call both still describe the previous write-up.
						detailID = detail_id;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.detail_id = detail_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/detail_info").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		// Every getDetailInfo call shows the dialog, whatever is already loaded.
		aq.progress(progress.mDialog).ajax(cb);
	}
}
