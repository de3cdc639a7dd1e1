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
import com.valbeza.dazhong.api.data.CAR_ID;

import java.util.ArrayList;

/**
 * The user's own cars to pick from, one row per CAR_ID labelled by its family; the row whose
 * car_id is selCarID (a server car id, not a position) is marked.
 */
public class A51_CarIDListAdapter extends BaseAdapter {

	public Handler parentHandler = null;
	public ArrayList<CAR_ID> list;
	public int selCarID = 0;
	private LayoutInflater inflater;
	private Context mContext;

	class ViewHolder {
		TextView text_title;
		ImageView img_check;
		View layout_frame;
	}

	public A51_CarIDListAdapter(Context context, ArrayList<CAR_ID> list) {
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
		return list.get(position).family_name;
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
		if (list.get(position).car_id == selCarID) {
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
