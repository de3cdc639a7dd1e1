/*
 * Pages through /search/agency_list2, which groups the agencies of one agency_type by brand,
 * sending the position stored in AppUtils with each request. searchAgency asks for page 1 and
 * clears data on success, while searchAgencyMore asks for page + 1 and appends. page and paginated
 * change only when a reply succeeds, so a failed "more" call can be repeated and will ask for the
 * same page. The progress dialog appears only while data is empty, so later pages load without
 * blocking the screen.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.AGENCY2;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.searchAgencyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Agencies of one agency_type grouped by car brand, one AGENCY2 per brand.
 */
public class SearchAgency2Model extends BaseModel {
	public ArrayList<AGENCY2> data = new ArrayList<AGENCY2>();
	public PAGINATED paginated = new PAGINATED();

	/**
	 * Items per page, sent as PAGINATION.count.
	 */
	int PAGE_COUNT = 10;
	/**
	 * Last page loaded with success; after pages 1 and 2 the next "more" call asks for page 3.
	 */
	int page = 1;

	public SearchAgency2Model(Context context) {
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
				SearchAgency2Model.this.callback(url, jo, status);
				try {
					if (jo != null)
					{
						// There is no response class: data is the array of brands.
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						if (st.succeed == 1)
						{
							// Clearing here rather than before sending keeps the old rows on
							// screen until a fresh first page arrives.
							if (pageNo == 1)
								data.clear();
							JSONArray list = jo.optJSONArray("data");
							for (int i = 0; list != null && i < list.length(); i++)
							{
								AGENCY2 item = new AGENCY2();
								item.fromJson(list.getJSONObject(i));
								data.add(item);
							}
							// Parsed into a new object, then swapped in whole, so paginated
							// describes the latest successful reply.
							PAGINATED p = new PAGINATED();
							p.fromJson(jo.optJSONObject("paginated"));
							paginated = p;
							page = pageNo;
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = pageNo;
		pagination.count = PAGE_COUNT;

		// Reloads the stored position into AppUtils.currPosX and currPosY before they are read
		// below.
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

		cb.url("/search/agency_list2").type(JSONObject.class).params(params);

		// Rows already shown means no blocking dialog for this request.
		if (data.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
