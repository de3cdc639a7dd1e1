/*
 * Lists maintenance items under category headers and keeps each item's check state in its own
 * isChecked field, so the state is shared with whoever holds the list. getView shows a header when
 * an item's category differs from the one before it, and procCheck draws the check state.
 * clickProc toggles an item and redraws the list. When isShowMoney is true, prices are shown,
 * checking an item unchecks the others in its category, and initDefaultSelect pre-checks the
 * cheapest positive-priced item in two fixed categories that have no checked item yet.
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
import com.valbeza.dazhong.api.data.MAINTAIN;

import java.util.ArrayList;

public class A13_SelServiceAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<MAINTAIN> list;
	public Handler parentHandler;
	/**
	 * Controls both the price text and whether checking is limited to one item per category, in
	 * clickProc and initDefaultSelect.
	 */
	public boolean isShowMoney = true;

	public A13_SelServiceAdapter(Context context, ArrayList<MAINTAIN> lst) {
		mContext = context;
		this.list = lst;
		this.inflater = LayoutInflater.from(context);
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
	public int getItemViewType(int position) {
		// One view type per position, so a row view is reused only for the same position; the
		// count of 1000 must exceed every position shown.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.a13_maintain_selitem, null);

			holder.text_cat = (TextView) convertView.findViewById(R.id.text_cat);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_price = (TextView) convertView.findViewById(R.id.text_price);

			holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);

			holder.layout_frame = convertView.findViewById(R.id.layout_frame);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The header test compares with the previous item only, so a category's items must sit
		// next to each other to get a single header; position 0 always shows one.
		final MAINTAIN info = (MAINTAIN) this.getItem(position);

		// show the category header only for the first item of each category
		if (position != 0 && info.cat_name.equals(((MAINTAIN) this.getItem(position - 1)).cat_name)) {
			holder.text_cat.setVisibility(View.GONE);
		} else {
			holder.text_cat.setText(info.cat_name);
			holder.text_cat.setVisibility(View.VISIBLE);
		}

		procCheck(holder, info);

		holder.text_title.setText(info.maintain_name);
		if (isShowMoney) {
			// The cast drops the fraction: a price of 199.9 shows as 199.
			holder.text_price.setText((int) info.maintain_price + "元");
		} else {
			holder.text_price.setText("");
		}

		return convertView;
	}

	public void clickProc(int position) {
		// Example with A and B in the same category and A checked: tapping B checks B and unchecks
		// A; tapping B again leaves none checked. Items sharing the tapped item's maintain_id are
		// not unchecked.
		MAINTAIN info = (MAINTAIN) this.getItem(position);
		if (isShowMoney) {
			// only one item per category may be checked
			info.isChecked = info.isChecked ? false : true;
			for (MAINTAIN maInfo : list) {
				if (!info.maintain_id.equals(maInfo.maintain_id) && info.cat_name.equals(maInfo.cat_name)) {
					maInfo.isChecked = false;
				}
			}
		} else {
			// Without prices, any number of items in one category can be checked.
			info.isChecked = info.isChecked ? false : true;
		}
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView text_cat;
		TextView text_title;
		TextView text_price;
		ImageView img_check;

		View layout_frame;
	}

	void procCheck(ViewHolder holder, MAINTAIN info) {
		if (info.isChecked) {
			holder.img_check.setVisibility(View.VISIBLE);
			// Checked items show the mark and a blue title, and unchecked ones hide the mark and
			// show a grey title; both branches run so that reused rows are reset.
			holder.text_title.setTextColor(0xff0172dc);
		} else {
			holder.img_check.setVisibility(View.INVISIBLE);
			holder.text_title.setTextColor(0xff606060);
		}
	}

	// for the oil and oil filter categories, check the cheapest priced item if none is checked yet
	public void initDefaultSelect() {
		if (isShowMoney) {
			// Remembers the category just handled so that the next items of the same category are
			// skipped; a category that appears again later is rescanned, finds its checked item
			// and is left alone.
			String cat = "";
			for (MAINTAIN objInfo : list) {
				if (objInfo.cat_name.equals(cat)) {
					continue;
				}
				if(!"机油".equals(objInfo.cat_name) && !"机油滤清器".equals(objInfo.cat_name)){
					continue;
				}
				
				cat = objInfo.cat_name;
				boolean isSelect = false;

				MAINTAIN objCheck = null;
				// Only prices above zero and below this start value count; if no item qualifies,
				// objCheck stays null and nothing is checked.
				double priceCheck = 1000000000;
				for (MAINTAIN objInfoA : list) {
					if (!objInfoA.cat_name.equals(cat)) {
						continue;
					}
					// Any checked item means the category already has a choice, so the scan stops
					// and that choice is kept.
					if (objInfoA.isChecked) {
						isSelect = true;
						break;
					}
					// The strict comparison keeps the first of two equal prices. Example: prices
					// 0, 300 and 250 with none checked leave 250 checked.
					if (objInfoA.maintain_price > 0 && priceCheck > objInfoA.maintain_price) {
						priceCheck = objInfoA.maintain_price;
						objCheck = objInfoA;
					}
				}
				if (isSelect) {
					continue;
				}
				if (objCheck != null) {
					objCheck.isChecked = true;
				}
			}

			// Redraws only when isShowMoney is true, the only case in which anything can change.
			this.notifyDataSetChanged();
		}
	}
}
