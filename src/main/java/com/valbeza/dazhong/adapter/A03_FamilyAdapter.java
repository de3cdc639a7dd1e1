/*
 * Binds FAMILY entries to a03_family_item rows: a thumbnail loaded through the shared ImageLoader
 * with DazhongApp.options, a price range, the family name, and a factory label that acts as a
 * group heading.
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
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.FAMILY;

import java.util.ArrayList;

/**
 * 车型适配器
 */
public class A03_FamilyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<FAMILY> list;
	public Handler parentHandler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private int i=0;

	public A03_FamilyAdapter(Context context,
			ArrayList<FAMILY> famlilyinfolist) {
		mContext = context;
		list = famlilyinfolist;
		inflater = LayoutInflater.from(context);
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
		return 1000;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type among the 1000 declared, so a recycled row only comes
		// back to the position it was built for.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		i = 0;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_family_item, null);
			holder.text_factory = (TextView) convertView
					.findViewById(R.id.text_factory);
			holder.text_family = (TextView) convertView
					.findViewById(R.id.text_family);
			holder.text_price = (TextView) convertView
					.findViewById(R.id.text_price);
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.img_family = (ImageView) convertView
					.findViewById(R.id.img_family);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FAMILY info = list.get(position);
		// The thumbnail is requested on every bind, so a reused row is given this entry's image.
		imageLoader.displayImage(info.family_img.thumb, holder.img_family,
				DazhongApp.options);
		// The leading empty string makes + join as text, giving for example "10-15万" for prices 10
		// and 15.
		holder.text_price.setText("" + info.min_price + "-"
				+ info.max_price + "万");
		holder.text_family.setText(info.family_name);
		// show the factory header only on the first item of each factory group
		if (!"".equals(info.family_factory)) {
			// Grouping relies on list being ordered by family_factory: factories X, X, Y, X label
			// rows 0, 2 and 3, so a factory split across non-adjacent rows is labelled more than
			// once.
			if (position > 0
					&& info.family_factory.equals(list.get(position - 1).family_factory)) {
				holder.text_factory.setVisibility(View.GONE);
			} else {
				holder.text_factory.setText(info.family_factory);
				holder.text_factory.setVisibility(View.VISIBLE);
			}
		} else {
			// An empty factory never shows a label, even on the first row.
			holder.text_factory.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView img_family;
		private TextView text_price;
		private TextView text_factory;
		private TextView text_family;
		private View layout_frame;
	}
}
