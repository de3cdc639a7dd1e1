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
import com.valbeza.dazhong.api.data.ATTRI;

import java.util.ArrayList;

/**
 * The price ranges to search by, one row per ATTRI, labelled by infoval_detail. The list's own
 * first entry is "不限"; selPos is the list index.
 */
public class A10_SelPriceAdapter extends BaseAdapter {

	public Handler parentHandler = null;
	public ArrayList<ATTRI> list;
	public int selPos = 0;
	private LayoutInflater inflater;
	private Context mContext;

	class ViewHolder {
		TextView text_title;
		ImageView img_check;
		View layout_frame;
	}

	public A10_SelPriceAdapter(Context context, ArrayList<ATTRI> list) {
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
		return list.get(position).infoval_detail;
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
		holder.text_title.setText(getTitle(position));
		return convertView;
	}

}
