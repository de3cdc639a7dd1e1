/*
 * Binds a list of DRIVER_REQ records to rows that show the start, end, passenger phone and time
 * labels, and forwards row taps to the Handler the owner puts in parentHandler. getView inflates a
 * row once, keeps its views in a ViewHolder on the row's tag, then refills every field for the
 * current position. The record's reqtax_state decides which of the cancel and comment buttons is
 * shown. Each tap becomes a Message whose what code names the control (0 cancel, 1 comment, 2 row)
 * and whose arg1 carries the list position, so the receiving Handler must read the same list to
 * find the record.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.DRIVER_REQ;

import java.util.ArrayList;

public class A50_TaxiHistAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The constructor stores this reference, and getCount, getItem and getView index it directly
	 * by position.
	 */
	public ArrayList<DRIVER_REQ> list;
	/**
	 * Receives the tap messages; while it is null, taps are ignored.
	 */
	public Handler parentHandler;
	int type = 0;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public A50_TaxiHistAdapter(Context context, ArrayList<DRIVER_REQ> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids stay tied to a record only while the list order
		// does not change.
		return position;
	}

	/**
	 * All rows share one view type, so a row can be recycled for any position and getView sets
	 * every view's state again.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a50_taxi_hist_item, null);
			
			holder.text_start = (TextView) convertView
					.findViewById(R.id.text_start);
			holder.text_end = (TextView) convertView
					.findViewById(R.id.text_end);
			
			holder.text_phone = (TextView) convertView
					.findViewById(R.id.text_phone);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			holder.button_cancel = (View) convertView
					.findViewById(R.id.button_cancel);
			holder.button_comment = (View) convertView
					.findViewById(R.id.button_comment);
			holder.layout_frame = (View) convertView
					.findViewById(R.id.layout_frame);

			// The holder on the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DRIVER_REQ info = list.get(position);

		holder.text_start.setText("起点："+info.start_address);
		
		holder.text_end.setText("终点："+info.end_address);

		holder.text_phone.setText("乘客手机号："+info.phone);

		holder.text_time.setText("时间："+info.reqtime);

		// States 2 and 3 offer cancel, 4 and 5 offer comment, and any other value hides both. Both
		// visibilities are set in every branch because a recycled row may still show the other
		// state's button.
		if (info.reqtax_state == 2 || info.reqtax_state == 3) {
			holder.button_cancel.setVisibility(View.VISIBLE);
			holder.button_comment.setVisibility(View.GONE);
		} else if (info.reqtax_state == 4 || info.reqtax_state == 5) {
			holder.button_cancel.setVisibility(View.GONE);
			holder.button_comment.setVisibility(View.VISIBLE);
		} else {
			holder.button_cancel.setVisibility(View.GONE);
			holder.button_comment.setVisibility(View.GONE);
		}

		// Listeners are replaced on each bind and capture the final position, so a row reused for
		// position 7 sends arg1 = 7.
		holder.button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					// A new Message per tap; what 0 means cancel and arg1 is the adapter position,
					// not a record id.
					Message message = new Message();
					message.what = 0;
					message.arg1 = position;
					parentHandler.sendMessage(message);
				}
			}
		});

		holder.button_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					Message message = new Message();
					message.what = 1;
					message.arg1 = position;
					parentHandler.sendMessage(message);
				}
			}
		});

		holder.layout_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					Message message = new Message();
					message.what = 2;
					message.arg1 = position;
					parentHandler.sendMessage(message);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView text_start;
		TextView text_end;
		TextView text_phone;
		TextView text_time;
		View layout_frame;
		View button_cancel;
		View button_comment;
	}
}
