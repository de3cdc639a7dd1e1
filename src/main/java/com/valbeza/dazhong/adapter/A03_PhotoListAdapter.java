/*
 * Lays out a flat list of PHOTO entries as rows of three thumbnails for a ListView. getCount and
 * getItem map row positions onto slices of the shared list. getView binds each cell and reports a
 * tap to parentHandler as message 4, carrying the photo's index in the flat list. The caller owns
 * list and parentHandler, and can set the handler at any time because it is read only when a cell
 * is tapped.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.PHOTO;

import java.util.ArrayList;

public class A03_PhotoListAdapter extends BaseAdapter {

	ImageLoader imageLoader = ImageLoader.getInstance();
	public Handler parentHandler = null;
	public ArrayList<PHOTO> list;

	private LayoutInflater inflater;
	private Context mContext;

	class ViewHolder {
		ImageView img_0;
		ImageView img_1;
		ImageView img_2;
	}

	public A03_PhotoListAdapter(Context context, ArrayList<PHOTO> all_phone) {

		mContext = context;
		list = all_phone;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Rounds the row count up so a trailing partial row is kept: 7 photos give ceil(7/3) = 3
		// rows, and an empty list gives 0.
		return (int) Math.ceil(list.size() * 1.0f / 3);
	}

	@Override
	public Object getItem(int position) {
		// Returns a new list holding up to three photos for the row; with 7 photos, row 2 covers
		// subList(6, 7) and yields a single photo.
		return new ArrayList<PHOTO>(list.subList(position * 3, Math.min(position * 3 + 3, list.size())));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * All rows share one view type, so a recycled row view can come back for any row and getView
	 * sets each cell's visibility again.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_photo_three_item, null);
			holder.img_0 = (ImageView) convertView.findViewById(R.id.img_0);
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int nCount = list.size();

		// Each cell's listener is set again on every bind, so its captured position matches the
		// row now shown rather than the row the view last showed.
		if (position * 3 < nCount) {
			imageLoader.displayImage(list.get(position * 3).thumb, holder.img_0,
					DazhongApp.options);
			holder.img_0.setVisibility(View.VISIBLE);
			holder.img_0.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (parentHandler != null) {
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = position * 3;
						parentHandler.sendMessage(msg);
					}
				}
			});
		} else {
			// A row with no photos collapses all three cells with GONE.
			holder.img_0.setVisibility(View.GONE);
			holder.img_1.setVisibility(View.GONE);
			holder.img_2.setVisibility(View.GONE);
			return convertView;
		}
		if (position * 3 + 1 < nCount) {
			imageLoader.displayImage(list.get(position * 3 + 1).thumb,
					holder.img_1, DazhongApp.options);
			holder.img_1.setVisibility(View.VISIBLE);
			holder.img_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (parentHandler != null) {
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = position * 3 + 1;
						parentHandler.sendMessage(msg);
					}
				}
			});
		} else {
			// Missing trailing cells use INVISIBLE rather than GONE, so they keep their space and
			// the shown photos stay in their columns; with 7 photos, row 2 shows index 6 and
			// blanks cells 1 and 2.
			holder.img_1.setVisibility(View.INVISIBLE);
			holder.img_2.setVisibility(View.INVISIBLE);
			return convertView;
		}
		if (position * 3 + 2 < nCount) {
			imageLoader.displayImage(list.get(position * 3 + 2).thumb,
					holder.img_2, DazhongApp.options);
			holder.img_2.setVisibility(View.VISIBLE);
			holder.img_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (parentHandler != null) {
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = position * 3 + 2;
						parentHandler.sendMessage(msg);
					}
				}
			});
		} else {
			holder.img_2.setVisibility(View.INVISIBLE);
			return convertView;
		}
		return convertView;
	}
}
