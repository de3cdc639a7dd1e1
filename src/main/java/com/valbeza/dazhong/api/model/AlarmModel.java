/*
 * Polls /user/check_alarm with the current session and keeps the alarms of the latest reply in
 * alarm_list. The callback parses the reply by hand, reading "status" and then "data.alarm_list".
 * Listeners hear through OnMessageResponse only when succeed is 1.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.dazhong.api.alarmListRequest;
import com.valbeza.dazhong.api.data.ALARM;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new alarms of the signed-in user (an order that changed state, a chat reply, ...), polled by
 * PlayerService. It runs in the background, so it shows no progress dialog.
 */
public class AlarmModel extends BaseModel {
	/**
	 * Replaced on each succeeded poll, so it holds only the last reply's alarms and never builds
	 * up across polls.
	 */
	public ArrayList<ALARM> alarm_list = new ArrayList<ALARM>();

	public AlarmModel(Context context) {
		super(context);
	}

	public void getAlarmList()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AlarmModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						// No response class: data holds alarm_list.
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						if (st.succeed == 1)
						{
							alarm_list.clear();
							JSONObject data = jo.optJSONObject("data");
							// A reply without "data" gives a null list: the loop is skipped,
							// alarm_list is left empty, and listeners are still told.
							JSONArray list = data == null ? null : data.optJSONArray("alarm_list");
							for (int i = 0; list != null && i < list.length(); i++)
							{
								ALARM item = new ALARM();
								item.fromJson(list.getJSONObject(i));
								alarm_list.add(item);
							}
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					// A bad item ends parsing with a partly filled list and no OnMessageResponse.
					e.printStackTrace();
				}
			}
		};

		alarmListRequest request = new alarmListRequest();
		// The session is read when the poll is built, so each poll carries whatever session is
		// current at that moment.
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/user/check_alarm").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
