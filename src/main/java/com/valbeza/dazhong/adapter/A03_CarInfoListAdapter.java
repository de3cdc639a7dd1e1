/*
 * Lists CARINFO_SEL entries by carinfo_name and flags the one at index selPos with a check image
 * and a highlight colour. The adapter reads the caller's list on every call, so it sees the
 * caller's changes to that list or to selPos once notifyDataSetChanged is called. Rows come from
 * a03_mainphoto_selitem and are recycled through a ViewHolder kept in the view tag.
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
import com.valbeza.dazhong.api.data.CARINFO_SEL;

import java.util.ArrayList;

/**
 * The cars of a family to ask about, one row per CARINFO_SEL, by its name ("2015款 1.6L 自动舒适版");
 * selPos is the row (the list index) of the car chosen.
 */
public class A03_CarInfoListAdapter extends BaseAdapter {

	public Handler parentHandler = null;
	public ArrayList<CARINFO_SEL> list;
	/**
	 * A list index with no header row, so 0 selects the first car; the caller updates it when a
	 * car is picked.
	 */
	public int selPos = 0;
	private LayoutInflater inflater;
	private Context mContext;

	class ViewHolder {
		TextView text_title;
		ImageView img_check;
		View layout_frame;
	}

	public A03_CarInfoListAdapter(Context context, ArrayList<CARINFO_SEL> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	String getTitle(int position) {
		return list.get(position).carinfo_name;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_mainphoto_selitem, null);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps the views found at inflation. The check and colour are set in
			// both branches below, so a row that moves away from the selected position is cleared.
			holder = (ViewHolder) convertView.getTag();
		}

		// The selected row gets the blue text and the check mark.
		if (selPos == position) {
			holder.img_check.setVisibility(View.VISIBLE);
			holder.text_title.setTextColor(0xff0172dc);
		} else {
			holder.img_check.setVisibility(View.INVISIBLE);
			holder.text_title.setTextColor(0xff606060);
		}
		// The title is written on every bind, so a reused row never keeps the name of its previous
		// entry.
		holder.text_title.setText(getTitle(position));
		return convertView;
	}

}
