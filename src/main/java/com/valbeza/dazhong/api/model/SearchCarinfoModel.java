/*
 * Runs a new-car search on /car/search_carinfo with a request the caller builds, adding a
 * PAGINATION before it is sent. searchCarinfo asks for page 1 and searchCarinfoMore for last_page
 * + 1. search_list is rebuilt or extended from the data array of each successful reply. The
 * caller's request object is changed in place, because its pagination is overwritten on every
 * call. The progress dialog shows only while search_list is empty.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SEARCH_NEW;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.searchCarinfoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * New cars found by the search options: one SEARCH_NEW per family, with its matching cars.
 */
public class SearchCarinfoModel extends BaseModel {
	/**
	 * One entry per family found; the model clears it and appends to it but never replaces it.
	 */
	public ArrayList<SEARCH_NEW> search_list;

	/**
	 * Items per page, sent as PAGINATION.count.
	 */
	int PAGE_COUNT = 10;

	/**
	 * 0 before any success, so searchCarinfoMore on a fresh model asks for page 1, which then
	 * clears the list as a first search would.
	 */
	int last_page = 0;

	public SearchCarinfoModel(Context context) {
		super(context);
		search_list = new ArrayList<SEARCH_NEW>();
	}

	public void searchCarinfo(searchCarinfoRequest request)
	{
		search(request, 1);
	}

	/** The page after the last page loaded into search_list. */
	public void searchCarinfoMore(searchCarinfoRequest request)
	{
		search(request, last_page + 1);
	}

	void search(searchCarinfoRequest request, final int page)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SearchCarinfoModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						// No response class: data is the array of families found.
						if (st.succeed == 1)
						{
							// The first page replaces the list, a later one is appended to it.
							if (page == 1)
								search_list.clear();
							// Set before the items are parsed, so a malformed item still counts
							// this page as loaded.
							last_page = page;
							JSONArray list = jo.optJSONArray("data");
							for (int i = 0; list != null && i < list.length(); i++)
							{
								SEARCH_NEW item = new SEARCH_NEW();
								item.fromJson(list.getJSONObject(i));
								search_list.add(item);
							}
							// Reached only when every item parsed; a JSONException skips the
							// listeners.
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = page;
		pagination.count = PAGE_COUNT;
		// Replaces any pagination the caller had put on the request.
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/search_carinfo").type(JSONObject.class).params(params);

		// Results already shown means no blocking dialog for this request.
		if (search_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
