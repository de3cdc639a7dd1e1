/*
 * Pages through /search/manager_list, ten managers at a time, into manager_list. getManagerList
 * loads page 1 and getManagerListMore asks for page + 1. page moves only when a reply succeeds, so
 * after a failed load-more the same page is asked for again. The type and agency are not kept:
 * getManagerListMore must get the same ones as the first page.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.MANAGER;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.managerListRequest;
import com.valbeza.dazhong.api.managerListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The managers of one manager_type (see managerListRequest), of one agency or of all ("0").
 */
public class ManagerModel extends BaseModel {
	public ArrayList<MANAGER> manager_list = new ArrayList<MANAGER>();

	int PAGE_COUNT = 10;
	/**
	 * The last page loaded successfully, and 1 before any reply.
	 */
	int page = 1;

	public ManagerModel(Context context) {
		super(context);
	}

	public void getManagerList(int manager_type, String agency_id)
	{
		getPage(manager_type, agency_id, 1);
	}

	public void getManagerListMore(int manager_type, String agency_id)
	{
		// Example: after page 3 succeeded, this asks for page 4.
		getPage(manager_type, agency_id, page + 1);
	}

	void getPage(int manager_type, String agency_id, final int pageNo)
	{
		managerListRequest request = new managerListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerModel.this.callback(url, jo, status);
				try {
					managerListResponse response = new managerListResponse();
					response.fromJson(jo);
					// An empty page is told too, so the screens show their empty pager.
					if (jo != null && response.status.succeed == 1)
					{
						// The list is refilled in place, because the adapters hold it.
						if (pageNo == 1)
							manager_list.clear();
						// Added as it comes, with no check for managers already present. Two
						// load-more calls before a reply both ask for page + 1, and add that page
						// twice.
						manager_list.addAll(response.manager_list);
						// Set only here, after success, so page always names a page that really
						// arrived.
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

		request.manager_type = manager_type;
		request.agency_id = agency_id;
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/search/manager_list").type(JSONObject.class).params(params);

		// The dialog shows only while the list is empty, so paging and refreshing are silent.
		if (manager_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
