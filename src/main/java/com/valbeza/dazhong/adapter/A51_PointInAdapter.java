package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.POINT_HIST;

import java.util.ArrayList;

/**
 * The points the user earned, newest first: what for, when, and "+300". The first entry of each
 * month (by change_time "2024-04-12 15:30:00") has the month above it, "2024年04月".
 */
public class A51_PointInAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<POINT_HIST> list;

	public A51_PointInAdapter(Context context, ArrayList<POINT_HIST> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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

	/**
	 * "2024年04月" from a change_time "2024-04-12 15:30:00"; "" when the time is shorter.
	 */
	static String month(String changeTime) {
		if (changeTime == null || changeTime.length() < 7) {
			return "";
		}
		return changeTime.substring(0, 4) + "年" + changeTime.substring(5, 7) + "月";
	}

	/**
	 * Binds one entry into a row of a51_point_item, with the month header on the first entry of
	 * each month; points is the text shown on the right.
	 */
	static View bindRow(LayoutInflater inflater, ArrayList<POINT_HIST> list, int position, View convertView,
			String points) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a51_point_item, null);
			holder.text_month = (TextView) convertView.findViewById(R.id.text_month);
			holder.text_desc = (TextView) convertView.findViewById(R.id.text_desc);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.text_point = (TextView) convertView.findViewById(R.id.text_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		POINT_HIST info = list.get(position);
		String month = month(info.change_time);
		if (month.length() > 0 && (position == 0 || !month.equals(month(list.get(position - 1).change_time)))) {
			holder.text_month.setText(month);
			holder.text_month.setVisibility(View.VISIBLE);
		} else {
			holder.text_month.setVisibility(View.GONE);
		}
		holder.text_desc.setText(info.change_desc);
		holder.text_time.setText(info.change_time);
		holder.text_point.setText(points);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String points = list.get(position).pay_points;
		// Earned points show with a plus sign unless the server already signed them.
		if (points != null && !points.startsWith("+") && !points.startsWith("-")) {
			points = "+" + points;
		}
		return bindRow(inflater, list, position, convertView, points);
	}

	static class ViewHolder {
		TextView text_month;
		TextView text_desc;
		TextView text_time;
		TextView text_point;
	}
}
