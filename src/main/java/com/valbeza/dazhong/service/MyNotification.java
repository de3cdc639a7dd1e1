/*
 * Builds and posts status-bar notifications, with one static method per kind of alert. Each method
 * skips an empty content string and builds a Notification with the app logo and a custom layout
 * showing the title and content. It sets auto-cancel, lights and the default sound, then posts the
 * notification under that method's own fixed ID. NotificationManager.notify replaces an existing
 * notification with the same ID, so each kind shows at most one entry and a newer alert of that
 * kind overwrites the older one. The methods differ in which activity a tap opens and which extras
 * it carries.
 */
package com.valbeza.dazhong.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A01_ClubInfoActivity;
import com.valbeza.dazhong.activity.A50_HistoryActivity;
import com.valbeza.dazhong.activity.A50_TaxiHistActivity;
import com.valbeza.dazhong.activity.A53_MyChatActivity;

public class MyNotification {
	/**
	 * The other IDs are consecutive offsets from this base; for example, NOTIFICATION_ID3 is
	 * 72334058, and changing the base moves them all together.
	 */
	public static final int NOTIFICATION_ID0 = 72334055; // 相当于HandlerID，这里就当成一个消息类型就可以了，不同的消息对应不同ID
	public static final int NOTIFICATION_ID1 = NOTIFICATION_ID0 + 1;
	public static final int NOTIFICATION_ID2 = NOTIFICATION_ID0 + 2;
	public static final int NOTIFICATION_ID3 = NOTIFICATION_ID0 + 3;
	public static final int NOTIFICATION_ID4 = NOTIFICATION_ID0 + 4;
	public static final int NOTIFICATION_ID5 = NOTIFICATION_ID0 + 5;
	public static final int NOTIFICATION_ID6 = NOTIFICATION_ID0 + 6;
	
	
	/**
	 * Event alert: a tap opens A01_ClubInfoActivity with strGoodID passed as the event_id extra.
	 */
	public static void getNotif0(Context mContext, String Title, String strContent, String strGoodID, NotificationManager manager) {
		
		// Only an exact empty string is skipped; a null content still goes on to build the
		// notification.
		if (!"".equals(strContent)) {
			int icon = R.drawable.logo;
			Notification notification = new Notification(icon, strContent, System.currentTimeMillis());// 第一个参数为图标;第二个参数为在Nofification上显示的消息标题;第三个参数为通知产生的系统时间
			RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification);// 参数一为包名，还有一个参数为布局的ID
			contentView.setTextViewText(R.id.name_title, Title);// 控件的ID和想要显示的值,这里的name为textview的ID,我们可以把ID换成图片,这个时候就要用到setIamgeViewResource(int viewId, int srcId)
			contentView.setTextViewText(R.id.name_content, strContent);// 设置内容TextView上显示的值
			notification.contentView = contentView;

			notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知后自动清除

			notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 显示提示灯

			// 设置默认铃声
			notification.defaults = Notification.DEFAULT_SOUND;

			Intent notificationIntent = new Intent(mContext, A01_ClubInfoActivity.class);

			notificationIntent.putExtra("event_id", strGoodID);

			// Android matches PendingIntents for the same activity and request code 0 without
			// comparing extras. FLAG_UPDATE_CURRENT makes the matching one carry the newest
			// event_id instead of the first one.
			PendingIntent contentItent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(mContext, Title, strContent, contentItent);
			manager.notify(NOTIFICATION_ID0, notification);
		}
	}
	
	
	/**
	 * Plain alert with no tap intent attached, posted under NOTIFICATION_ID1.
	 */
	public static void getNotif1(Context mContext, String Title, String strContent, NotificationManager manager) {
		
		if (!"".equals(strContent)) {
			int icon = R.drawable.logo;
			Notification notification = new Notification(icon, strContent, System.currentTimeMillis());
			RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
			contentView.setTextViewText(R.id.name_title, Title);
			contentView.setTextViewText(R.id.name_content, strContent);
			notification.contentView = contentView;
			
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.defaults = Notification.DEFAULT_SOUND;
			
			manager.notify(NOTIFICATION_ID1, notification);
		}
	}
	
	/**
	 * Order alert that opens A50_HistoryActivity on tap.
	 */
	public static void getNotif2(Context mContext, String Title, String strContent, String alarm_type, NotificationManager manager) {
		
		if (!"".equals(strContent)) {
			int icon = R.drawable.logo;
			Notification notification = new Notification(icon, strContent, System.currentTimeMillis());
			RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
			contentView.setTextViewText(R.id.name_title, Title);
			contentView.setTextViewText(R.id.name_content, strContent);
			notification.contentView = contentView;
			
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.defaults = Notification.DEFAULT_SOUND;
			
			Intent notificationIntent = new Intent(mContext, A50_HistoryActivity.class);
			
			// alarm_type picks the order_kind extra: MAINTAIN gives 1 and RESCUE gives 2. Any
			// other value, such as NEWCAR or OLDCAR from the polling service, gives 0.
			if("MAINTAIN".equals(alarm_type)) {
				notificationIntent.putExtra("order_kind", 1);
			}else if("RESCUE".equals(alarm_type)) {
				notificationIntent.putExtra("order_kind", 2);
			}else {
				notificationIntent.putExtra("order_kind", 0);
			}
			
			// FLAG_UPDATE_CURRENT lets a later alert with a different order_kind replace the extra
			// in the matching PendingIntent.
			PendingIntent contentItent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notification.setLatestEventInfo(mContext, Title, strContent, contentItent);
			manager.notify(NOTIFICATION_ID2, notification);
		}
	}
	
	/**
	 * Opens A50_TaxiHistActivity on tap and posts under NOTIFICATION_ID4.
	 */
	public static void getNotif4(Context mContext, String Title, String strContent, String alarm_type, NotificationManager manager) {
		
		if (!"".equals(strContent)) {
			int icon = R.drawable.logo;
			Notification notification = new Notification(icon, strContent, System.currentTimeMillis());
			RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
			contentView.setTextViewText(R.id.name_title, Title);
			contentView.setTextViewText(R.id.name_content, strContent);
			notification.contentView = contentView;
			
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.defaults = Notification.DEFAULT_SOUND;
			
			Intent notificationIntent = new Intent(mContext, A50_TaxiHistActivity.class);
			
			// The intent carries no extras, so reusing a matching PendingIntent without
			// FLAG_UPDATE_CURRENT gives the same result.
			PendingIntent contentItent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
			
			notification.setLatestEventInfo(mContext, Title, strContent, contentItent);
			manager.notify(NOTIFICATION_ID4, notification);
		}
	}
	
	/**
	 * Chat alert that opens A53_MyChatActivity on tap and posts under NOTIFICATION_ID3.
	 */
	public static void getNotif3(Context mContext, String Title, String strContent, String strGoodID, NotificationManager manager) {
		
		if (!"".equals(strContent)) {
			int icon = R.drawable.logo;
			Notification notification = new Notification(icon, strContent, System.currentTimeMillis());// 第一个参数为图标;第二个参数为在Nofification上显示的消息标题;第三个参数为通知产生的系统时间
			RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification);// 参数一为包名，还有一个参数为布局的ID
			contentView.setTextViewText(R.id.name_title, Title);// 控件的ID和想要显示的值,这里的name为textview的ID,我们可以把ID换成图片,这个时候就要用到setIamgeViewResource(int viewId, int srcId)
			contentView.setTextViewText(R.id.name_content, strContent);// 设置内容TextView上显示的值
			notification.contentView = contentView;

			notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知后自动清除
			
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 显示提示灯
			
			// 设置默认铃声
			notification.defaults = Notification.DEFAULT_SOUND;
			
			Intent notificationIntent = new Intent(mContext, A53_MyChatActivity.class);
			
			PendingIntent contentItent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

			notification.setLatestEventInfo(mContext, Title, strContent, contentItent);
			manager.notify(NOTIFICATION_ID3, notification);
		}
	}
	
}
