/*
 * Binds each shop of a partner company (a COMP_INFO) to a recycled row of a01_comp_info_item.
 * getView inflates a row only when no view is given to reuse and caches its child views in a
 * ViewHolder stored as the tag. Each bind sets the name, description, labelled address and phone,
 * and attaches two click listeners: one opens the dialer with the shop's number, the other opens
 * B03_PositionViewActivity with the shop's position, address and name. Both start activities
 * through the Context the adapter was given.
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
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.api.data.COMP_INFO;

import java.util.ArrayList;

/**
 * The shops of a partner company: name, description, address and phone. 拨打 opens the dialer
 * with the number, 地图 shows the shop on the map.
 */
public class A01_CompInfoAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Public and held by reference, so the owner can refill it and call notifyDataSetChanged.
	 */
	public ArrayList<COMP_INFO> list;

	public A01_CompInfoAdapter(Context context, ArrayList<COMP_INFO> list) {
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
			// A null convertView means a new row; otherwise the holder in its tag is reused, so
			// findViewById runs once per row view.
			convertView = inflater.inflate(R.layout.a01_comp_info_item, null);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_desc = (TextView) convertView.findViewById(R.id.text_desc);
			holder.text_address = (TextView) convertView.findViewById(R.id.text_address);
			holder.text_phone = (TextView) convertView.findViewById(R.id.text_phone);
			// Kept as plain Views, since they only need click listeners and are never given text
			// here.
			holder.text_call = convertView.findViewById(R.id.text_call);
			holder.text_map = convertView.findViewById(R.id.text_map);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final COMP_INFO info = list.get(position);

		holder.text_title.setText(info.comp_name);
		holder.text_desc.setText(info.comp_desc);
		// The labels are added here, so a comp_address of "A路1号" shows as "地址：A路1号".
		holder.text_address.setText("地址：" + info.comp_address);
		holder.text_phone.setText("电话：" + info.comp_phone);

		// Listeners are set again on every bind so each one holds this row's shop.
		holder.text_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills the dialer with "tel:" plus the shop's phone; the user
				// still has to press call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.comp_phone));
				mContext.startActivity(intent);
			}
		});
		holder.text_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// B03_PositionViewActivity reads x (longitude), y (latitude), addr and title.
				Intent intent = new Intent(mContext, B03_PositionViewActivity.class);
				// The coordinates are passed as comp_posX and comp_posY hold them, without
				// conversion.
				intent.putExtra("x", info.comp_posX);
				intent.putExtra("y", info.comp_posY);
				intent.putExtra("addr", info.comp_address);
				intent.putExtra("title", info.comp_name);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView text_title;
		TextView text_desc;
		TextView text_address;
		TextView text_phone;
		View text_call;
		View text_map;
	}
}
