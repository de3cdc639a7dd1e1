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

import java.util.ArrayList;

/**
 * The colours to filter a family's photos by, with a fixed "全部颜色" (all colours) row at
 * position 0, so positions are one ahead of the list indexes; selPos counts that row.
 */
public class A03_PhotoColorAdapter extends BaseAdapter {

	public Handler parentHandler = null;
	public ArrayList<String> list;
	public int selPos = 0;
	private LayoutInflater inflater;
	private Context mContext;

	class ViewHolder {
		TextView text_title;
		ImageView img_check;
		View layout_frame;
	}

	public A03_PhotoColorAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return list.size() + 1;
	}

	public Object getItem(int position) {
		if (position == 0)
			return null;
		// Shifts by one because position 0 is the "全部颜色" row.
		return list.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The row's text; position 0 is "全部颜色".
	 */
	String getTitle(int position) {
		if (position == 0)
			return "全部颜色";
		return list.get(position - 1);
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
