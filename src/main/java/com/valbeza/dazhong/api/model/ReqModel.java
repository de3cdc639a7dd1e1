/*
 * Two server calls behind a price request: getCarinfoList fills carinfo_list from
 * /car/carinfo_list for a family and a dealer, and reqQuestion posts the user's name, phone and
 * chosen offers with the session to /car/req_question. Each call turns its request object into one
 * "json" parameter and shows a hold-on progress dialog while it runs. On reply it first runs the
 * base callback, then tells listeners through OnMessageResponse only when status.succeed is 1. A
 * failed or null reply leaves carinfo_list as it was.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.carinfoListRequest;
import com.valbeza.dazhong.api.data.CARINFO_SEL;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.questionRequest;
import com.valbeza.dazhong.api.questionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asking a dealer for a price: the family's cars the dealer offers, and sending the question.
 */
public class ReqModel extends BaseModel {
	/**
	 * The model refills this list in place on each successful reply and never replaces it, so it
	 * is non-null from construction on.
	 */
	public ArrayList<CARINFO_SEL> carinfo_list;

	public ReqModel(Context context) {
		super(context);
		carinfo_list = new ArrayList<CARINFO_SEL>();
	}

	public void getCarinfoList(String family_id, String agency_id)
	{
		carinfoListRequest request = new carinfoListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Base handling runs first for every reply, including null and failed ones, before
				// the status is looked at.
				ReqModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						// No response class: data is the array of the dealer's offers.
						if (st.succeed == 1)
						{
							// Cleared only once success is known, so a failed reply keeps the
							// earlier offers.
							carinfo_list.clear();
							JSONArray list = jo.optJSONArray("data");
							// A reply without a data array leaves the list empty but still reaches
							// the listeners.
							for (int i = 0; list != null && i < list.length(); i++)
							{
								CARINFO_SEL item = new CARINFO_SEL();
								item.fromJson(list.getJSONObject(i));
								carinfo_list.add(item);
							}
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					// A malformed item stops the loop: the items parsed before it stay in the
					// list, and listeners are not told.
					e.printStackTrace();
				}
			}
		};

		request.family_id = family_id;
		request.agency_id = agency_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			// Should serializing throw, the request still goes out without the json parameter.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/carinfo_list").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * Sends the question about the offers newcar_ids. Listeners hear only of a question taken:
	 * the screen thanks the user and closes on any reply it is told of.
	 */
	public void reqQuestion(String username, String phonenum, String newcar_ids)
	{
		questionRequest request = new questionRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ReqModel.this.callback(url, jo, status);
				try {
					questionResponse response = new questionResponse();
					response.fromJson(jo);
					// A reply whose succeed is not 1 reaches only the base callback.
					if (jo != null && response.status.succeed == 1)
					{
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.username = username;
		request.phonenum = phonenum;
		request.newcar_ids = newcar_ids;
		// The shared session singleton, carrying whatever uid and sid were last set on it, such as
		// by sign-in.
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/req_question").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
