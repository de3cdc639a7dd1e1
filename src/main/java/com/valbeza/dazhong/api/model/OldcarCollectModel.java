/*
 * Fetches pages of the signed-in user's favourite used cars from /oldcar/collect_list into
 * oldcar_list. getCollectList asks for page 1, and getCollectListMore asks for the page after the
 * last one loaded. Both go through getPage, which builds the request and a callback. On a
 * successful reply the callback replaces or extends the list, records the page and tells listeners
 * through OnMessageResponse.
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
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.oldcarMyCollectResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The used cars the signed-in user marked as favourites.
 */
public class OldcarCollectModel extends BaseModel {
	public ArrayList<OLDCAR> oldcar_list = new ArrayList<OLDCAR>();

	int PAGE_COUNT = 10;
	int page = 1;

	public OldcarCollectModel(Context context) {
		super(context);
	}

	public void getCollectList()
	{
		getPage(1);
	}

	public void getCollectListMore()
	{
		getPage(page + 1);
	}

	void getPage(final int pageNo)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OldcarCollectModel.this.callback(url, jo, status);
				try {
					oldcarMyCollectResponse response = new oldcarMyCollectResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// Page 1 replaces the entries and any other page is appended, while the
						// list instance itself is kept.
						if (pageNo == 1)
							oldcar_list.clear();
						oldcar_list.addAll(response.oldcar_list);
						// This is set only after a successful reply. With page 2 loaded, a failed
						// request for page 3 leaves page at 2, so the next getCollectListMore asks
						// for 3 again.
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

		// There is no request class for this route: session and pagination go as they are.
		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONObject request = new JSONObject();
			request.put("session", SESSION.getInstance().toJson());
			request.put("pagination", pagination.toJson());
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/oldcar/collect_list").type(JSONObject.class).params(params);

		// The progress dialog appears only while the list is empty, that is on a first load.
		// Refreshes and later pages load without it.
		if (oldcar_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
