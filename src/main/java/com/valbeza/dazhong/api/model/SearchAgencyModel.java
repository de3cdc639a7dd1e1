/*
 * Pages through /search/agency_list and parses each reply with searchAgencyResponse into the flat
 * agency_list. Each request carries agency_type, the stored position and a PAGINATION of
 * PAGE_COUNT items. Page 1 clears the list on success and later pages append to it. page moves
 * forward only after a successful reply, and the hold-on dialog shows only while the list is
 * empty.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.AGENCY;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.searchAgencyRequest;
import com.valbeza.dazhong.api.searchAgencyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Agencies of one agency_type (0 any, 1 4S shops, 2 VV service shops), nearest to the current
 * position first.
 */
public class SearchAgencyModel extends BaseModel {
	/**
	 * The model never reassigns this list, so adapters built on it stay bound across reloads.
	 */
	public ArrayList<AGENCY> agency_list = new ArrayList<AGENCY>();

	int PAGE_COUNT = 10;
	/**
	 * Last page loaded with success; it starts at 1, so a "more" call before any search asks for
	 * page 2.
	 */
	int page = 1;

	public SearchAgencyModel(Context context) {
		super(context);
	}

	public void searchAgency(int agency_type)
	{
		getPage(agency_type, 1);
	}

	public void searchAgencyMore(int agency_type)
	{
		getPage(agency_type, page + 1);
	}

	void getPage(int agency_type, final int pageNo)
	{
		searchAgencyRequest request = new searchAgencyRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SearchAgencyModel.this.callback(url, jo, status);
				try {
					searchAgencyResponse response = new searchAgencyResponse();
					response.fromJson(jo);
					// Failed or null replies reach only the base callback, and the list and page
					// stay as they were.
					if (jo != null && response.status.succeed == 1)
					{
						// Refilled in place: the adapters hold this list.
						if (pageNo == 1)
							agency_list.clear();
						agency_list.addAll(response.agency_list);
						// Set only after the items are in, so a failed append does not skip a page
						// on the next "more" call.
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

		// The position the map screens last stored.
		AppUtils.loadData(mContext);
		request.agency_type = agency_type;
		request.currposX = AppUtils.currPosX;
		request.currposY = AppUtils.currPosY;
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/search/agency_list").type(JSONObject.class).params(params);

		// Rows already shown means no blocking dialog for this request.
		if (agency_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
