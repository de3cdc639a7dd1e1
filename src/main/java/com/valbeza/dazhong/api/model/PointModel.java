package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.POINT_HIST;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.pointInResponse;
import com.valbeza.dazhong.api.pointOutRequest;
import com.valbeza.dazhong.api.pointOutResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's points: the points earned (point_in_list) and the points spent
 * (point_out_list, all or of one year and month). The lists stay the same instances, which the
 * adapters wrap; a first page replaces their entries and a "more" page appends to them.
 */
public class PointModel extends BaseModel {
	public ArrayList<POINT_HIST> point_in_list = new ArrayList<POINT_HIST>();
	public ArrayList<POINT_HIST> point_out_list = new ArrayList<POINT_HIST>();

	int PAGE_COUNT = 10;

	public PointModel(Context context) {
		super(context);
	}

	public void getPointIn()
	{
		requestPointIn(1);
	}

	public void getPointInMore()
	{
		requestPointIn(point_in_list.size() / PAGE_COUNT + 1);
	}

	void requestPointIn(final int page)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PointModel.this.callback(url, jo, status);
				try {
					pointInResponse response = new pointInResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						if (page == 1)
							point_in_list.clear();
						point_in_list.addAll(response.point_history);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// There is no request class for the points earned: the json holds the page and the session.
		PAGINATION pagination = new PAGINATION();
		pagination.page = page;
		pagination.count = PAGE_COUNT;

		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONObject request = new JSONObject();
			request.put("pagination", pagination.toJson());
			request.put("session", SESSION.getInstance().toJson());
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/point_in_history").type(JSONObject.class).params(params);
		ajax(cb, point_in_list);
	}

	/**
	 * year and month as the date picker gives them ("2024", "05"), or "" for all.
	 */
	public void getPointOut(String year, String month)
	{
		requestPointOut(year, month, 1);
	}

	public void getPointOutMore(String year, String month)
	{
		requestPointOut(year, month, point_out_list.size() / PAGE_COUNT + 1);
	}

	void requestPointOut(String year, String month, final int page)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PointModel.this.callback(url, jo, status);
				try {
					pointOutResponse response = new pointOutResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						if (page == 1)
							point_out_list.clear();
						point_out_list.addAll(response.point_out_list);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		pointOutRequest request = new pointOutRequest();
		request.year = year;
		request.month = month;
		request.pagination = new PAGINATION();
		request.pagination.page = page;
		request.pagination.count = PAGE_COUNT;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/point_out_history").type(JSONObject.class).params(params);
		ajax(cb, point_out_list);
	}

	/** The progress dialog shows only while the list is still empty. */
	void ajax(BeeCallback<JSONObject> cb, ArrayList<POINT_HIST> list)
	{
		if (list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
