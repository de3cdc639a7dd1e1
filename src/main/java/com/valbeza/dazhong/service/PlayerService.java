/*
 * A started service polls for user alarms every 20 seconds and turns new ones into notifications.
 * A Timer thread posts message 1 to a Handler, which calls checkData, and AlarmModel reports
 * replies to OnMessageResponse. That callback compares each alarm with prev_list and passes unseen
 * ones to MyNotification according to their type.
 */
package com.valbeza.dazhong.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ALARM;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.model.AlarmModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerService extends Service implements BusinessResponse {
	public static String PLAYERSERVICENAME = "com.valbeza.dazhong.service.PlayerService";
	public static NotificationManager manager;

	private Context mContext;

	private Timer timer;
	/**
	 * Android constructs the service on the main thread, so this Handler runs checkData there
	 * rather than on the Timer thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				checkData();
				break;

			default:
				break;
			}
		}
	};
	private AlarmModel alarmModel;
	public ArrayList<ALARM> prev_list = new ArrayList<ALARM>();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		mContext = this.getApplicationContext();

		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		if (alarmModel == null) {
			alarmModel = new AlarmModel(mContext);
		}
		// Registering the service as listener routes the model's replies to OnMessageResponse.
		alarmModel.addResponseListener(this);

		timer = new Timer();

		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		// The first poll runs at once, then one every 20000 ms.
		timer.schedule(task, 0, 20000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	// 查询通知
	protected void checkData() {
		if (!"".equals((SESSION.getInstance().sid))) {
			alarmModel.getAlarmList();
		}
	}

	// 处理通知查询结果，只提示新的通知
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		if (url.endsWith("/user/check_alarm")) {

			// An empty reply leaves prev_list as it was, so the next non-empty reply is compared
			// with the last non-empty one.
			if (alarmModel.alarm_list.size() > 0) {

				String strContent;

				// Example: poll one returns alarms a and b, so both are notified; poll two returns
				// b and c, so only c is notified and prev_list becomes b, c.
				for (ALARM item : alarmModel.alarm_list) {
					if (!isAlready(item.alarm_id)) {
						if ("NEWCAR".equals(item.alarm_type)
						|| "OLDCAR".equals(item.alarm_type)
						|| "MAINTAIN".equals(item.alarm_type)
						|| "RESCUE".equals(item.alarm_type)) {
							strContent = item.alarm_content;
							MyNotification.getNotif2(mContext, mContext.getResources().getString(R.string.app_name), strContent, item.alarm_type, manager);
						}
						else if ("TAX".equals(item.alarm_type)) {
							strContent = item.alarm_content;
							MyNotification.getNotif4(mContext, mContext.getResources().getString(R.string.app_name), strContent, item.alarm_type, manager);
						}
						else if ("EVENT".equals(item.alarm_type)) {
							MyNotification.getNotif0(mContext, mContext.getResources().getString(R.string.app_name), item.alarm_content, item.alarm_val, manager);
						}
						else if ("CHAT".equals(item.alarm_type)) {
							MyNotification.getNotif3(mContext, mContext.getResources().getString(R.string.app_name), item.alarm_content, item.alarm_val, manager);
						}
					}
				}
				// The whole current list, including alarms of types with no notification, becomes
				// the memory for the next poll.
				prev_list.clear();
				prev_list.addAll(alarmModel.alarm_list);
			}
		}
	}

	/**
	 * Linear search of prev_list by alarm_id.
	 */
	boolean isAlready(String alarm_id) {
		for (ALARM item : prev_list) {
			if (alarm_id.equals(item.alarm_id)) {
				return true;
			}
		}
		return false;
	}
}
