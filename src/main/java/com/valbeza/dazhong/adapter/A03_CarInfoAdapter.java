/*
 * Binds CARINFO entries to a03_familyinfo_item rows, writing name, displacement with an "L"
 * suffix, type and prices in units of 万, and wires tap targets that start activities through
 * mContext. The row frame opens A03_AgencyActivity with the car and family ids, but only while
 * parentHandler is null; the calc and detail links are wired on every bind.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A03_AgencyActivity;
import com.valbeza.dazhong.activity.A03_CarinfoDetailActivity;
import com.valbeza.dazhong.activity.B20_CalcActivity;
import com.valbeza.dazhong.api.data.CARINFO;

import java.util.ArrayList;

public class A03_CarInfoAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<CARINFO> list;
	public Handler parentHandler;
	String family_id = "";

	/**
	 * family_id is kept only to pass on to A03_AgencyActivity when a row frame is tapped.
	 */
	public A03_CarInfoAdapter(Context context,
			ArrayList<CARINFO> famlilyinfolist, String family_id) {
		mContext = context;
		list = famlilyinfolist;
		inflater = LayoutInflater.from(context);
		this.family_id = family_id;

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
	public int getViewTypeCount() {
		// All rows share one view type, so a recycled row can be handed back for any position.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and cached in the holder; recycled rows get
		// them back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_familyinfo_item, null);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.text_price = (TextView) convertView
					.findViewById(R.id.text_price);
			holder.text_min = (TextView) convertView.findViewById(R.id.text_min);
			holder.text_space = (TextView) convertView
					.findViewById(R.id.text_space);
			holder.text_type = (TextView) convertView
					.findViewById(R.id.text_type);
			holder.text_calc = (TextView) convertView
					.findViewById(R.id.text_calc);
			holder.text_detail = (TextView) convertView
					.findViewById(R.id.text_detail);
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// info is final so the listeners created below capture this row's entry; the calc and
		// detail listeners are replaced on every bind, so a recycled row does not keep the
		// previous entry's id.
		final CARINFO info = list.get(position);
		holder.text_space.setText(info.carinfo_displace + "L");
		holder.text_type.setText(info.carinfo_distype);
		holder.text_name.setText(info.carinfo_name);
		// Prices are shown in 万 (ten thousand); min_price adds 起 to mark it as a starting price.
		holder.text_price.setText(info.carinfo_price + "万");
		holder.text_min.setText(info.min_price+"万起");
		if (parentHandler == null) {
			holder.layout_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, A03_AgencyActivity.class);
					i.putExtra("carinfo_id", info.carinfo_id);
					i.putExtra("family_id", family_id);
					// mContext starts the activity directly, so it must be a Context that can
					// launch activities without FLAG_ACTIVITY_NEW_TASK, such as an Activity.
					mContext.startActivity(i);

				}
			});
		}
		holder.text_calc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The calculator is opened with no extras, so it receives nothing about this car.
				Intent i = new Intent(mContext, B20_CalcActivity.class);
				mContext.startActivity(i);
			}
		});
		holder.text_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, A03_CarinfoDetailActivity.class);
				i.putExtra("carinfo_id", info.carinfo_id);
				mContext.startActivity(i);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView text_price;
		private TextView text_min;
		private TextView text_name;
		private TextView text_space;
		private TextView text_type;
		private TextView text_calc;
		private TextView text_detail;
		private View layout_frame;
	}
}
