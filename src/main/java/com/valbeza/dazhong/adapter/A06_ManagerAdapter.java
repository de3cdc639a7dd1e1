/*
 * Lists managers with their agency, name, phone and avatar, and gives each row two actions. One
 * action opens the phone dialer with the manager's number filled in. The other opens
 * B13_ChatActivity aimed at that manager's user_id. mContext must be an Activity for
 * getDisplayMetricsWidth, and it must be able to start activities for both actions.
 */
package com.valbeza.dazhong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.B13_ChatActivity;
import com.valbeza.dazhong.api.data.MANAGER;

import java.util.ArrayList;

public class A06_ManagerAdapter extends BaseAdapter {

	public Handler parentHandler = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	public ArrayList<MANAGER> list;

	private LayoutInflater inflater;
	private Context mContext;

	class ViewHolder {
		TextView text_title;
		TextView text_name;
		TextView text_phone;
		View text_call;
		View text_req;
		ImageView img_manager;
	}

	public A06_ManagerAdapter(Context context, ArrayList<MANAGER> all_phone) {
		mContext = context;
		list = all_phone;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int id) {
		return list.get(id);
	}

	public long getItemId(int id) {
		return id;
	}

	public int getViewTypeCount() {
		return 1000;
	}

	public int getItemViewType(int position) {
		// Each position gets its own view type, so a row view is recycled only for the same
		// position.
		return position;
	}

	/**
	 * Returns the shorter side of the default display in pixels, which is the width in portrait
	 * and the height in landscape; a 1080 x 1920 display gives 1080.
	 */
	public int getDisplayMetricsWidth() {
		int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		int height = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a06_manager_list_item, null);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_phone = (TextView) convertView.findViewById(R.id.text_phone);
			holder.text_call = convertView.findViewById(R.id.text_call);
			holder.text_req = convertView.findViewById(R.id.text_req);
			holder.img_manager = (ImageView) convertView.findViewById(R.id.img_manager);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so both click listeners can capture this row's entry.
		final MANAGER info = list.get(position);
		holder.text_title.setText(info.agency_name);
		holder.text_name.setText(info.nickname);
		holder.text_phone.setText(info.phonenum);
		imageLoader.displayImage(info.user_img.url, holder.img_manager, DazhongApp.options);

		holder.text_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call, so no call permission is used here.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.phonenum));
				mContext.startActivity(intent);
			}
		});
		holder.text_req.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, B13_ChatActivity.class);
				// The chat screen receives chat_type 2, the target user_id and the title as
				// extras; the title text is the same for every manager.
				intent.putExtra("chat_type", 2);
				intent.putExtra("chat_target", info.user_id);
				intent.putExtra("title", "专家咨询");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
