/*
 * Shows each AGENCY2 brand's name and thumbnail logo, and turns a row tap into a Handler message
 * for the screen that owns the list. Logos load through the process-wide ImageLoader with
 * DazhongApp.options. Rows are recycled through a ViewHolder kept in the view tag. The screen must
 * set parentHandler for taps to have any effect; until then a tap does nothing.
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
import com.valbeza.dazhong.api.data.AGENCY2;

import java.util.ArrayList;

/**
 * The brands that have dealers, with their logo. Tapping a brand sends parentHandler message
 * what = 0 with arg1 = its index in the list, and the screen opens that brand's dealers.
 */
public class A13_SelBrandAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<AGENCY2> list;
	public Handler parentHandler;
	/**
	 * ImageLoader.getInstance returns a singleton, so every adapter shares one loader and its
	 * caches.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public A13_SelBrandAdapter(Context context, ArrayList<AGENCY2> list) {
		mContext = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_brand_item, null);
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.img_brand = (ImageView) convertView.findViewById(R.id.img_brand);
			holder.text_brand = (TextView) convertView.findViewById(R.id.text_brand);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AGENCY2 info = list.get(position);
		holder.text_brand.setText(info.carbrand_name);
		// When a brand has no image, any load still pending for this recycled ImageView is
		// cancelled and its drawable is cleared. Without this, the logo of the entry the row
		// showed before could still appear.
		if (info.carbrand_img != null) {
			imageLoader.displayImage(info.carbrand_img.thumb, holder.img_brand, DazhongApp.options);
		} else {
			imageLoader.cancelDisplayTask(holder.img_brand);
			holder.img_brand.setImageDrawable(null);
		}

		// Set again on every bind so the message carries this row's index.
		holder.layout_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler is checked when the tap happens, not when the row is bound, so a
				// handler set after the rows were drawn still receives taps.
				if (parentHandler != null) {
					// obtainMessage takes a Message from the shared pool with its target already
					// set to this handler.
					Message msg = parentHandler.obtainMessage();
					msg.what = 0;
					// position is declared final in the signature so the listener can capture it.
					// Tapping the third brand sends arg1 2, which is an index into list.
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		View layout_frame;
		ImageView img_brand;
		TextView text_brand;
	}
}
