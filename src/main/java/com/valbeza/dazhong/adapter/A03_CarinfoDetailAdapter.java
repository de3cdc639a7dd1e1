/*
 * Supplies two-column spec rows for a ListView. For each ATTRI in the shared list, getView writes
 * infoval_value into the title and infoval_detail into the value, and reuses inflated rows through
 * the ViewHolder tag. The list is read live, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ATTRI;

import java.util.ArrayList;

/**
 * A car's specification, one line per ATTRI: its name (infoval_value) and its value
 * (infoval_detail).
 */
public class A03_CarinfoDetailAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<ATTRI> list;

	public A03_CarinfoDetailAdapter(Context context, ArrayList<ATTRI> list) {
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
		// The id is only the position, so it does not stay with an attribute when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_carinfo_detail_item, null);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_value = (TextView) convertView.findViewById(R.id.text_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on every bind, including on recycled rows, so no text from an earlier
		// entry remains.
		ATTRI info = list.get(position);
		holder.text_title.setText(info.infoval_value);
		holder.text_value.setText(info.infoval_detail);
		return convertView;
	}

	class ViewHolder {
		TextView text_title;
		TextView text_value;
	}
}
