/*
 * Lists photo categories for single selection, with a head entry "全部类型" (empty cat_id) at position
 * 0 and each list entry shifted down by one. getView marks the row at selPos with a visible check
 * and a blue title, and greys the others with the check hidden; a change to selPos shows only
 * after rows are rebound.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.PHOTO_CAT;

import java.util.ArrayList;

/**
 * 车型图片分类
 */
public class A03_PhotoCatSelAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<PHOTO_CAT> list;
	public PHOTO_CAT list_head;
	public Handler parentHandler;
	public int selPos = 0;

	public A03_PhotoCatSelAdapter(Context context,
			ArrayList<PHOTO_CAT> famlilyinfolist) {
		mContext = context;
		list = famlilyinfolist;
		list_head = new PHOTO_CAT();
		list_head.cat_name = "全部类型";
		list_head.cat_id = "";
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The extra row is the head entry, so an empty list still yields one row.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is list_head; position n maps to list index n-1.
		if (position == 0) {
			return list_head;
		} else {
			return list.get(position - 1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type, so a recycled row only comes back to the same
		// position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_mainphoto_selitem, null);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PHOTO_CAT info = (PHOTO_CAT) getItem(position);
		// selPos starts at 0, so the head entry is checked until it changes.
		if(selPos == position) {
			holder.img_check.setVisibility(View.VISIBLE);
			holder.text_title.setTextColor(0xff0172dc);
		} else {
			holder.img_check.setVisibility(View.INVISIBLE);
			holder.text_title.setTextColor(0xff606060);
		}
		holder.text_title.setText(info.cat_name);	
		
		return convertView;
	}

	class ViewHolder {
		TextView text_title;
		ImageView img_check;
		View layout_frame;
	}
}
