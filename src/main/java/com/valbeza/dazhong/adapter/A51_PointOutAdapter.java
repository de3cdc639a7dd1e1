package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valbeza.dazhong.api.data.POINT_HIST;

import java.util.ArrayList;

/**
 * The points the user spent, newest first: what for, when, and "-150", with the month above the
 * first entry of each month, in the same rows as A51_PointInAdapter.
 */
public class A51_PointOutAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<POINT_HIST> list;

	public A51_PointOutAdapter(Context context, ArrayList<POINT_HIST> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String points = list.get(position).pay_points;
		// Spent points show with a minus sign unless the server already signed them.
		if (points != null && !points.startsWith("-")) {
			points = "-" + points;
		}
		return A51_PointInAdapter.bindRow(inflater, list, position, convertView, points);
	}
}
