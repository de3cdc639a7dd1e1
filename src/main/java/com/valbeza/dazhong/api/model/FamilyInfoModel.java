package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.a_FamilyInfo;
import com.valbeza.dazhong.api.familyinfoRequest;
import com.valbeza.dazhong.api.familyinfoResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One car family: its details and its cars, page by page. data is kept in a cache file per
 * family, so the agency screens can show the family's header without asking.
 */
public class FamilyInfoModel extends BaseModel {
	public String familyID;
	/** 1 asks only for the cars still made. */
	public int only_new = 0;
	public a_FamilyInfo data;

	int PAGE_COUNT = 10;
	final String fileName;

	public FamilyInfoModel(Context context, String family_id) {
		super(context);
		familyID = family_id;
		data = new a_FamilyInfo();

		fileName = "/familyinfo_" + family_id + ".dat";
		try {
			data.fromJson(ModelCache.read(context, fileName));
		} catch (JSONException e) {
		}
	}

	public void getFamilyInfo()
	{
		request(1);
	}

	/** The page after the cars already in data.carinfo_list. */
	public void getFamilyInfoMore()
	{
		request(data.carinfo_list.size() / PAGE_COUNT + 1);
	}

	void request(final int page)
	{
		familyinfoRequest request = new familyinfoRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				FamilyInfoModel.this.callback(url, jo, status);
				try {
					familyinfoResponse response = new familyinfoResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// The first page replaces the cars, a later one is appended to them.
						if (page == 1)
						{
							data.carinfo_list.clear();
							data.lastUpdateTime = System.currentTimeMillis();
						}
						data.carinfo_list.addAll(response.carinfo_list);
						if (response.family_info != null)
							data.family_info = response.family_info;
						if (response.paginated != null)
							data.paginated = response.paginated;

						OnMessageResponse(url, jo, status);
						ModelCache.save(mContext, fileName, data.toJson());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = page;
		pagination.count = PAGE_COUNT;

		request.family_id = familyID;
		request.only_new = only_new;
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/family_info").type(JSONObject.class).params(params);

		if (data.carinfo_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
