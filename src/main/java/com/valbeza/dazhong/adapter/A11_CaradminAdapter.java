/*
 * Builds one row per CARADMIN from the shared list. getView fills in the office name, then the
 * standard, address and phone, each after a fixed label. It also wires the call view to open the
 * phone dialer with that row's number. Rows are recycled through a ViewHolder tag, and mContext
 * from the constructor is the context used to start the dial activity.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.CARADMIN;

import java.util.ArrayList;

/**
 * The vehicle offices (车管所) of a city: name, the emission standard a car must meet to move in,
 * address and phone. 拨打 opens the dialer with the number.
 */
public class A11_CaradminAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<CARADMIN> list;

	public A11_CaradminAdapter(Context context, ArrayList<CARADMIN> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a11_caradmin_item, null);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_standard = (TextView) convertView.findViewById(R.id.text_standard);
			holder.text_address = (TextView) convertView.findViewById(R.id.text_address);
			holder.text_phone = (TextView) convertView.findViewById(R.id.text_phone);
			// No cast is needed because only its click listener is used.
			holder.text_call = convertView.findViewById(R.id.text_call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This is final so that the click listener below captures the entry shown in this bind.
		final CARADMIN info = list.get(position);

		holder.text_title.setText(info.caradmin_name);
		// Java string concatenation turns a null field into the text "null" after the label.
		holder.text_standard.setText("迁入标准：" + info.standard);
		holder.text_address.setText("地址：" + info.address);
		holder.text_phone.setText("电话：" + info.phone);
		// A new listener replaces the old one on each bind, so a recycled row dials the number of
		// the entry it now shows.
		holder.text_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in, and the user still
				// presses call. For a phone of 010-1234 the URI is tel:010-1234.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.phone));
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView text_title;
		TextView text_standard;
		TextView text_address;
		TextView text_phone;
		View text_call;
	}
}
