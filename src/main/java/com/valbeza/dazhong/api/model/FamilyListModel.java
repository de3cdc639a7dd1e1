/*
 * Fetches the car families of one brand from /car/family_list into data.family_list. getFamilyList
 * builds the request and posts it as a single "json" form parameter. Its callback replaces the
 * list and stamps lastUpdateTime, then tells the listeners through OnMessageResponse, but only
 * when the reply's status.succeed is 1. Nothing is written to a cache file, so each new model
 * starts empty.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.a_Family;
import com.valbeza.dazhong.api.familylistRequest;
import com.valbeza.dazhong.api.familylistResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The car families of one brand ("0" for every brand).
 */
public class FamilyListModel extends BaseModel {
	public String brandID;
	public a_Family data;

	public FamilyListModel(Context context, String brandID) {
		super(context);
		this.brandID = brandID;
		// data starts with an empty family_list, so the first getFamilyList shows the progress
		// dialog.
		data = new a_Family();
	}

	public void getFamilyList()
	{
		familylistRequest request = new familylistRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				FamilyListModel.this.callback(url, jo, status);
				try {
					familylistResponse response = new familylistResponse();
					response.fromJson(jo);
					// A null reply or a failed status leaves the old list and lastUpdateTime as
					// they were, and the listeners are not told.
					if (jo != null && response.status.succeed == 1)
					{
						// Cleared and refilled rather than replaced, so anything holding
						// data.family_list sees the new families.
						data.family_list.clear();
						data.family_list.addAll(response.family_list);
						data.lastUpdateTime = System.currentTimeMillis();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.carbrand_id = brandID;

		Map<String, String> params = new HashMap<String, String>();
		try {
			// If toJson throws, the map stays empty and the request still goes out, without the
			// json field.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/family_list").type(JSONObject.class).params(params);

		// The dialog shows only while the list is empty, so a refresh over families already shown
		// runs silently.
		if (data.family_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
