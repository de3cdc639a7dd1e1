/*
 * Fetches club events and signs the user up for one. Two list routes share event_list: requestList
 * pages one event type from /club/event_list, and getUserEventList replaces the list with the
 * user's sign-ups from /user/event_list. getEventInfo replaces event_info with one event's
 * details, sending the session as well. reqEvent posts a filled request to /club/req_event and
 * keeps the reply's status in lastStaus. Each callback runs the base callback first and changes
 * state only when a reply came.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.EVENT;
import com.valbeza.dazhong.api.data.EVENT_INFO;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.eventInfoRequest;
import com.valbeza.dazhong.api.eventInfoResponse;
import com.valbeza.dazhong.api.eventListResponse;
import com.valbeza.dazhong.api.reqEventRequest;
import com.valbeza.dazhong.api.reqEventResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Club events: the list of one type (0 current, 1 history), the events the signed-in user has
 * signed up for, one event's details and signing up.
 */
public class EventModel extends BaseModel {
	/**
	 * Shared by both list routes, so whichever reply came last decides what it holds; the shown
	 * code only clears and refills it and never replaces it.
	 */
	public ArrayList<EVENT> event_list;
	/**
	 * Starts as an empty EVENT_INFO, so readers find an object before the first reply; each
	 * successful details reply replaces it.
	 */
	public EVENT_INFO event_info;
	/** The status of the last sign-up reply. */
	public STATUS lastStaus = new STATUS();

	/**
	 * Events asked for per page; getEventListMore uses it to turn the list size into a page
	 * number.
	 */
	int PAGE_COUNT = 10;

	public EventModel(Context context) {
		super(context);
		event_list = new ArrayList<EVENT>();
		event_info = new EVENT_INFO();
	}

	public void getEventList(int event_type)
	{
		requestList(event_type, 1);
	}

	/** The page after those already in event_list. */
	public void getEventListMore(int event_type)
	{
		// With 20 events held this asks for page 3; with 10 held, page 2.
		requestList(event_type, event_list.size() / PAGE_COUNT + 1);
	}

	void requestList(int event_type, final int page)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				EventModel.this.callback(url, jo, status);
				try {
					eventListResponse response = new eventListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// The first page replaces the list, a later one is appended to it.
						if (page == 1)
							event_list.clear();
						event_list.addAll(response.event_list);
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

		Map<String, String> params = new HashMap<String, String>();
		try {
			// There is no request class for this route: event_type and pagination are its fields.
			JSONObject request = new JSONObject();
			request.put("event_type", event_type);
			request.put("pagination", pagination.toJson());
			// Unlike the other routes in this class, this request carries no session.
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/event_list").type(JSONObject.class).params(params);

		// The progress dialog shows only while event_list is empty; further loads go without it.
		if (event_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	/** The events the signed-in user has signed up for, all in one reply, into event_list. */
	public void getUserEventList()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				EventModel.this.callback(url, jo, status);
				try {
					eventListResponse response = new eventListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// The whole list is replaced, including events that a paged list put
						// there.
						event_list.clear();
						event_list.addAll(response.event_list);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		try {
			// There is no request class for this route: the session is its only field.
			JSONObject request = new JSONObject();
			request.put("session", SESSION.getInstance().toJson());
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/event_list").type(JSONObject.class).params(params);

		// Because the list is shared, a list already filled by requestList makes this load go
		// without the dialog.
		if (event_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	public void getEventInfo(String event_id)
	{
		eventInfoRequest request = new eventInfoRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				EventModel.this.callback(url, jo, status);
				try {
					eventInfoResponse response = new eventInfoResponse();
					response.fromJson(jo);
					// Without a reply, or with another status, event_info keeps the previous event
					// and no listener is told.
					if (jo != null && response.status.succeed == 1)
					{
						// The object is swapped, so a reference taken earlier keeps the old event.
						event_info = response.data;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.event_id = event_id;
		// The session tells the server whose sign-up (is_regist) to answer with.
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/event_info").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * The caller fills in the request's other fields; the session is set here, overwriting any the
	 * caller gave.
	 */
	public void reqEvent(reqEventRequest request)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				EventModel.this.callback(url, jo, status);
				try {
					reqEventResponse response = new reqEventResponse();
					response.fromJson(jo);
					// A failed sign-up is passed on too: the screen shows its error_desc.
					if (jo != null)
					{
						// Kept even when succeed is not 1, so listeners read lastStaus to tell a
						// sign-up from a refusal.
						lastStaus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/req_event").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
