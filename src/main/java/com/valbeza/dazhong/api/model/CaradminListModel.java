/*
 * Fetches the vehicle offices of one city from /oldcar/caradmin_list and keeps them in
 * caradmin_list. caradminList builds a request holding the city as region and sends it as the json
 * form field behind a progress dialog. The callback parses the reply into that same list before
 * telling the listeners.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.caradminListRequest;
import com.valbeza.dazhong.api.caradminListResponse;
import com.valbeza.dazhong.api.data.CARADMIN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vehicle offices (车管所) of one city and their transfer standards.
 */
public class CaradminListModel extends BaseModel {
	/**
	 * This class only clears and refills this list and never reassigns it, so a reference taken
	 * before the reply stays current.
	 */
	public ArrayList<CARADMIN> caradmin_list = new ArrayList<CARADMIN>();

	public CaradminListModel(Context context) {
		super(context);
	}

	public void caradminList(String city_id)
	{
		caradminListRequest request = new caradminListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CaradminListModel.this.callback(url, jo, status);
				try {
					caradminListResponse response = new caradminListResponse();
					response.fromJson(jo);
					// Listeners hear only of a reply that arrived with succeed 1; otherwise the
					// list keeps what it held.
					if (jo != null && response.status.succeed == 1)
					{
						// Refilled in place: the adapter holds this list.
						caradmin_list.clear();
						caradmin_list.addAll(response.caradmin_list);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// The screen has no paging: the whole city comes in one reply.
		request.region = city_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			// If building the json throws, the trace is printed and the request still goes out
			// without a json field.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/oldcar/caradmin_list").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
