/*
 * Fetches pages of used cars matching a caller-built oldcarListRequest from /oldcar/oldcar_list
 * into oldcar_list, ten at a time. getOldCarList starts from page 1, and getOldCarListMore asks
 * for the page after the last one loaded. getPage writes sale_state and pagination into the
 * request and posts it. On success it fills the list, records page and notifies through
 * OnMessageResponse.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.OLDCAR;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.oldcarListRequest;
import com.valbeza.dazhong.api.oldcarListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used cars matching a search request, by sale_state: 0 all, 1 special offers, 2 the box's picks.
 */
public class OldcarListModel extends BaseModel {
	public ArrayList<OLDCAR> oldcar_list = new ArrayList<OLDCAR>();

	int PAGE_COUNT = 10;
	/**
	 * Holds the last page loaded. Only a successful reply moves it, so with page 2 loaded a failed
	 * request for page 3 leaves it at 2, and the next getOldCarListMore asks for 3 again.
	 */
	int page = 1;

	public OldcarListModel(Context context) {
		super(context);
	}

	public void getOldCarList(oldcarListRequest request, int sale_state)
	{
		getPage(request, sale_state, 1);
	}

	public void getOldCarListMore(oldcarListRequest request, int sale_state)
	{
		getPage(request, sale_state, page + 1);
	}

	/**
	 * request is the caller's own object and is changed here, not copied, so afterwards it keeps
	 * the sale_state and pagination of this call.
	 */
	void getPage(oldcarListRequest request, int sale_state, final int pageNo)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OldcarListModel.this.callback(url, jo, status);
				try {
					oldcarListResponse response = new oldcarListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// Refilled in place: the adapter holds this list.
						if (pageNo == 1)
							oldcar_list.clear();
						oldcar_list.addAll(response.oldcar_list);
						page = pageNo;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = pageNo;
		pagination.count = PAGE_COUNT;

		// The screens share one request between tabs, so both fields are set on every call.
		request.sale_state = sale_state;
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/oldcar/oldcar_list").type(JSONObject.class).params(params);

		// The dialog is shown only on a first load, while the list is empty; refreshes and later
		// pages load silently.
		if (oldcar_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
