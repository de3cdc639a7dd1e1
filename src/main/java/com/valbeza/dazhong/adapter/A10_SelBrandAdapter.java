/*
 * Feeds a single-choice list of car brands, with a synthetic first row that stands for all brands,
 * and reuses the a03_mainphoto_selitem row layout of the car type picker. Positions are shifted by
 * one against list. selPos, set by the caller, marks the checked row with the check icon and a
 * blue title.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.BRAND;

import java.util.ArrayList;

public class A10_SelBrandAdapter extends BaseAdapter {

	public Handler parentHandler = null;
	public ArrayList<BRAND> list;
	public BRAND list_head;
	public int selPos = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private LayoutInflater inflater;
	private Context mContext;

	class ViewHolder {
		TextView text_title;
		ImageView img_check;
		View layout_frame;
	}

	public A10_SelBrandAdapter(Context context, ArrayList<BRAND> all_phone) {
		mContext = context;
		list = all_phone;
		list_head = new BRAND();
		list_head.carbrand_name = "全部品牌";
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// One extra row holds the head entry, so an empty brand list still shows the all-brands
		// row.
		return list.size() + 1;
	}

	public Object getItem(int id) {
		if (id == 0)
			return list_head;
		// Position n maps to list index n - 1, so with 3 brands positions 1 to 3 read indices 0 to
		// 2.
		return list.get(id - 1);
	}

	public long getItemId(int id) {
		return id;
	}

	public int getViewTypeCount() {
		return 1000;
	}

	public int getItemViewType(int position) {
		return position;
	}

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

		BRAND info = (BRAND) getItem(position);
		// Both the checked and unchecked styles are set on each bind, so the look follows selPos
		// after the caller changes it and refreshes the adapter.
		if (selPos == position) {
			holder.img_check.setVisibility(View.VISIBLE);
			holder.text_title.setTextColor(0xff0172dc);
		} else {
			holder.img_check.setVisibility(View.INVISIBLE);
			holder.text_title.setTextColor(0xff606060);
		}
		holder.text_title.setText(info.carbrand_name);
		return convertView;
	}

}
