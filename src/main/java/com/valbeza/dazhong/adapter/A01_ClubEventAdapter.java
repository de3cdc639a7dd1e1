/*
 * Lists club events, each row showing the event's name, address, start time, a state label and a
 * banner image sized to the screen's shorter side. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag, and the banner size is set only at inflation. Tapping a row
 * opens A01_ClubInfoActivity with the event's event_id.
 */
package com.valbeza.dazhong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.valbeza.dazhong.activity.A01_ClubInfoActivity;
import com.valbeza.dazhong.api.data.EVENT;

import java.util.ArrayList;

public class A01_ClubEventAdapter extends BaseAdapter {

	ImageLoader imageLoader = ImageLoader.getInstance();

	private Context mContext;
	/**
	 * list is read directly by getCount and getView, so its size is the row count.
	 */
	public ArrayList<EVENT> list;
	private LayoutInflater inflater;
	public Handler parentHandler;

	public A01_ClubEventAdapter(Context context, ArrayList<EVENT> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	/**
	 * Returns the shorter screen side in pixels and casts mContext to Activity, so the adapter
	 * must be built with an Activity.
	 */
	public int getDisplayMetricsWidth() {
		int i = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getWidth();
		int j = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getHeight();
		return (int) Math.min(i, j);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means no recycled row is available, so the row is inflated and its children
		// are cached in a new holder.
		if (view == null) {
			holder = new ViewHolder();

			view = inflater.inflate(R.layout.a01_club_event_list_item, null);

			holder.layout_frame = view.findViewById(R.id.layout_frame);

			holder.text_title = (TextView) view.findViewById(R.id.text_title);
			holder.text_addr = (TextView) view.findViewById(R.id.text_addr);
			holder.text_date = (TextView) view.findViewById(R.id.text_date);
			holder.text_state = (TextView) view.findViewById(R.id.text_state);

			holder.img_event = (ImageView) view.findViewById(R.id.img_event);

			// The banner keeps a 720:400 aspect. For example, a short side of 1080 gives width
			// 1080 and height 1080 * 1.0 / 720 * 400 = 600. The 1.0 forces floating division,
			// because in int arithmetic 1080/720 would give 1 and the height would be 400.
			ViewGroup.LayoutParams params = holder.img_event.getLayoutParams();
			params.width = getDisplayMetricsWidth();
			params.height = (int) (params.width * 1.0 / 720 * 400);
			holder.img_event.setLayoutParams(params);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final EVENT info = list.get(position);

		holder.text_title.setText(info.event_name);
		holder.text_addr.setText(info.event_address);
		holder.text_date.setText(info.event_starttime);
		// event_state 1 shows not started and 2 shows in progress; any other value, including 0,
		// shows ended.
		if (info.event_state == 1) {
			holder.text_state.setText("未开始");
		} else if (info.event_state == 2) {
			holder.text_state.setText("正在进行");
		} else {
			holder.text_state.setText("已结束");
		}

		// The full url is loaded here, not the thumb, since the banner spans the screen width.
		imageLoader.displayImage(info.event_img.url, holder.img_event, DazhongApp.options);

		holder.layout_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener is reattached on each bind, so a recycled row opens the event it
				// now shows; only the id is passed on.
				Intent intent = new Intent(mContext,
						A01_ClubInfoActivity.class);
				intent.putExtra("event_id", info.event_id);
				mContext.startActivity(intent);
			}
		});

		return view;
	}

	class ViewHolder {
		View layout_frame;

		TextView text_title;
		TextView text_addr;
		TextView text_date;
		TextView text_state;

		ImageView img_event;
	}
}
