/*
 * Loads partner companies of one category page by page from /club/othercomp_list into comp_list,
 * and one company's shops from /club/othercomp_info into comp_infos. getCompList and
 * getCompListMore both go through requestList. getCompListMore picks its page from how many
 * companies comp_list already holds. The callback trims the list back to the start of that page
 * before appending, so a page asked for twice is not held twice. Each callback changes a list only
 * when the reply's status succeeded, then notifies the listeners.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.compInfoRequest;
import com.valbeza.dazhong.api.compListRequest;
import com.valbeza.dazhong.api.compListResponse;
import com.valbeza.dazhong.api.data.COMP;
import com.valbeza.dazhong.api.data.COMP_INFO;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The club's partner companies: those of one category (1 汽车 .. 6 其他) and one company's shops.
 */
public class CompModel extends BaseModel {
	public ArrayList<COMP> comp_list;
	public ArrayList<COMP_INFO> comp_infos;

	/**
	 * Companies asked for per page; the page number in getCompListMore and the trimming in the
	 * callback both count in pages of this size.
	 */
	int PAGE_COUNT = 10;

	public CompModel(Context context) {
		super(context);
		comp_list = new ArrayList<COMP>();
		comp_infos = new ArrayList<COMP_INFO>();
	}

	public void getCompList(int comp_cat)
	{
		requestList(comp_cat, 1);
	}

	/** The page after those already in comp_list. */
	public void getCompListMore(int comp_cat)
	{
		// With 20 companies held this asks for page 3; with 25, the short page 3 is asked for
		// again and replaced in the callback.
		requestList(comp_cat, comp_list.size() / PAGE_COUNT + 1);
	}

	void requestList(int comp_cat, final int page)
	{
		compListRequest request = new compListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CompModel.this.callback(url, jo, status);
				try {
					compListResponse response = new compListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// A page replaces whatever of it the list already holds, and is appended after the pages before it.
						while (comp_list.size() > (page - 1) * PAGE_COUNT)
							comp_list.remove(comp_list.size() - 1);
						// Example: page 3 with 25 held removes the last 5, leaving 20, then
						// appends the reply; page 1 empties the list first.
						comp_list.addAll(response.comp_list);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = page;
		pagination.count = PAGE_COUNT;

		request.comp_cat = comp_cat;
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/othercomp_list").type(JSONObject.class).params(params);

		// The progress dialog shows only while nothing is held; further pages and reloads of a
		// filled list go without it.
		if (comp_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	public void getCompInfo(String comp_id)
	{
		compInfoRequest request = new compInfoRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CompModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						// No response class: data is the array of the company's shops.
						if (st.succeed == 1)
						{
							// Cleared only after a succeeded reply, so a failed request leaves the
							// previous company's shops in place.
							comp_infos.clear();
							JSONArray list = jo.optJSONArray("data");
							// A reply without a data array leaves comp_infos empty yet still
							// notifies.
							for (int i = 0; list != null && i < list.length(); i++)
							{
								COMP_INFO item = new COMP_INFO();
								item.fromJson(list.getJSONObject(i));
								comp_infos.add(item);
							}
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.comp_id = comp_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/othercomp_info").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
