/*
 * Shows search results as one car family per row: the family name, the number of car types found
 * in it, its price range and a thumbnail. A tap anywhere on a row sends parentHandler message 0
 * with the row position, and the caller looks the entry up in list.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.SEARCH_NEW;

import java.util.ArrayList;

public class A03_SearchNewAdapter extends BaseAdapter {

	public Handler parentHandler = null;
	public ArrayList<SEARCH_NEW> list;

	private LayoutInflater inflater;
	private Context mContext;
	String family_id = "";
	ImageLoader imageLoader = ImageLoader.getInstance();
	public String type = "1";
	public A03_SearchNewAdapter(Context context, ArrayList<SEARCH_NEW> all_phone) {
		mContext = context;
		list = all_phone;
		inflater = LayoutInflater.from(mContext);
	}

	class ViewHolder {
		View layout_frame;
		TextView text_family;
		TextView text_count;
		TextView text_money;
		ImageView img_car;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int id) {
		return list.get(id);
	}

	public long getItemId(int id) {
		return id;
	}

	public int getViewTypeCount() {
		return 1000;
	}

	/**
	 * Each position is its own view type, so the ListView reuses a row view only for the same
	 * position and views are not shared between rows.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_search_result_item, null);
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.text_family = (TextView) convertView.findViewById(R.id.text_family);
			holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.text_money = (TextView) convertView.findViewById(R.id.text_money);
			holder.img_car = (ImageView) convertView.findViewById(R.id.img_car);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SEARCH_NEW info = list.get(position);
		holder.text_family.setText(info.family_info.family_name);
		// The count is the size of carinfo_list, so a family with 3 matching types reads as 3
		// followed by the label.
		holder.text_count.setText(info.carinfo_list.size()+"款车型");
		// Prices are joined as given, so min 10.5 and max 18 show as 10.5 - 18 followed by the
		// unit suffix.
		holder.text_money.setText(info.family_info.min_price+" - "+info.family_info.max_price+"万");		
		imageLoader.displayImage(info.family_info.family_img.thumb, holder.img_car, DazhongApp.options);
		// The listener is replaced on each bind so the captured position is the one now shown.
		holder.layout_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (parentHandler != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}

}
