/*
 * Feeds a single-choice list of car families, with a synthetic first row that stands for all
 * families. A factory heading is drawn above the first family of each factory. Positions are
 * shifted by one against list, and selPos marks the checked row.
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
import com.valbeza.dazhong.api.data.FAMILY;

import java.util.ArrayList;

public class A10_OldFamilyAdapter extends BaseAdapter {

	public Handler parentHandler = null;
	public ArrayList<FAMILY> list;
	public FAMILY list_head;
	public int selPos = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private LayoutInflater inflater;
	private Context mContext;

	class ViewHolder {
		TextView text_factory;
		TextView text_title;
		ImageView img_check;
		View layout_frame;
	}

	public A10_OldFamilyAdapter(Context context, ArrayList<FAMILY> all_phone) {
		mContext = context;
		list = all_phone;
		list_head = new FAMILY();
		list_head.family_name = "全部车系";
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return list.size() + 1;
	}

	public Object getItem(int id) {
		if (id == 0)
			return list_head;
		// Position n maps to list index n - 1, and position 0 is the head entry.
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
			convertView = inflater.inflate(R.layout.a10_family_selitem, null);
			holder.text_factory = (TextView) convertView.findViewById(R.id.text_factory);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FAMILY family = (FAMILY) getItem(position);
		// selPos is compared with the adapter position, so 0 selects the head row.
		if (selPos == position) {
			holder.img_check.setVisibility(View.VISIBLE);
			holder.text_title.setTextColor(0xff0172dc);
		} else {
			holder.img_check.setVisibility(View.INVISIBLE);
			holder.text_title.setTextColor(0xff606060);
		}
		holder.text_title.setText(family.family_name);
		// The head row and families with an empty factory never show a heading.
		if (position == 0 || "".equals(family.family_factory)) {
			holder.text_factory.setVisibility(View.GONE);
		} else {
			// A heading shows only where the factory differs from the previous row's, so list
			// needs to be ordered by factory; for rows of factories X, X, Y, the second X row
			// hides its heading and the Y row shows Y.
			final FAMILY family1 = (FAMILY) getItem(position - 1);
			if (family.family_factory.equals(family1.family_factory)) {
				holder.text_factory.setVisibility(View.GONE);
			} else {
				holder.text_factory.setText(family.family_factory);
				holder.text_factory.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

}
