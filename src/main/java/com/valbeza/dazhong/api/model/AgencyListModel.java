/*
 * Fetches the dealers for a family or one of its cars from /car/agency_list into data.agency_list.
 * getAgencyList sends the request, and its callback refills the list. Listeners are told through
 * OnMessageResponse only after a reply whose status has succeed 1 has been read in full.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.agencylistRequest;
import com.valbeza.dazhong.api.data.AGENCY;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.data.a_Agency;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dealers that sell a family's cars, or one car of it (carinfo_id "" for the whole family),
 * with the car's price at each.
 */
public class AgencyListModel extends BaseModel {
	/**
	 * Holds agency_list and lastUpdateTime; the list is filled only by a reply whose status has
	 * succeed 1.
	 */
	public a_Agency data;

	String family_id;
	String carinfo_id;

	public AgencyListModel(Context context, String family_id, String carinfo_id) {
		super(context);
		this.family_id = family_id;
		this.carinfo_id = carinfo_id;
		data = new a_Agency();
	}

	public void getAgencyList()
	{
		agencylistRequest request = new agencylistRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback gets every reply, including a null jo, before any parsing
				// here.
				AgencyListModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						// No response class: data is the array of dealers.
						if (st.succeed == 1)
						{
							// The list is cleared before the refill, so a repeated call replaces
							// the dealers instead of appending them; a reply with no "data" array
							// leaves it empty but still counts as succeeded.
							data.agency_list.clear();
							JSONArray list = jo.optJSONArray("data");
							for (int i = 0; list != null && i < list.length(); i++)
							{
								AGENCY item = new AGENCY();
								item.fromJson(list.getJSONObject(i));
								data.agency_list.add(item);
							}
							data.lastUpdateTime = System.currentTimeMillis();
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					// A bad item stops the loop part way: the list keeps the items read so far,
					// and neither lastUpdateTime nor listeners are updated.
					e.printStackTrace();
				}
			}
		};

		request.family_id = family_id;
		request.carinfo_id = carinfo_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			// The whole request goes as one form field, "json"; if serializing fails the map stays
			// empty and the call is still sent.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/agency_list").type(JSONObject.class).params(params);

		// Only a first load, with nothing in the list, shows the progress dialog; a refresh of a
		// shown list runs without one.
		if (data.agency_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
