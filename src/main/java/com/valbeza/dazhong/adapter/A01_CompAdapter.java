/*
 * Lists companies, each row showing the company name and its thumbnail, and opens
 * A01_CompInfoActivity when tapped. Rows are inflated once and reused through a ViewHolder kept in
 * the view's tag. The tap passes the company's id, thumbnail URL and name as extras.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.valbeza.dazhong.activity.A01_CompInfoActivity;
import com.valbeza.dazhong.api.data.COMP;

import java.util.ArrayList;

public class A01_CompAdapter extends BaseAdapter {

	ImageLoader imageLoader = ImageLoader.getInstance();

	private Context mContext;
	/**
	 * list is read directly by getCount and getView, so its size is the row count.
	 */
	public ArrayList<COMP> list;
	private LayoutInflater inflater;
	public Handler parentHandler;

	public A01_CompAdapter(Context context, ArrayList<COMP> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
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
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means no recycled row is available, so the layout is inflated and its
		// children are cached in a new holder.
		if (view == null) {
			holder = new ViewHolder();

			view = inflater.inflate(R.layout.a01_comp_list_item, null);

			holder.img_comp = (ImageView) view.findViewById(R.id.img_comp);

			holder.text_title = (TextView) view.findViewById(R.id.text_title);
			holder.text_phone = (TextView) view.findViewById(R.id.text_phone);
			holder.layout_frame = view.findViewById(R.id.layout_frame);
			holder.text_call = view.findViewById(R.id.text_call);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final COMP info = list.get(position);

		holder.text_title.setText(info.comp_name);
		// comp_img must be non-null for each COMP, because its thumb is read here and again in the
		// click handler.
		imageLoader.displayImage(info.comp_img.thumb, holder.img_comp,
				DazhongApp.options);

		// The listener is replaced on each bind, so a reused row opens the company it currently
		// shows.
		holder.layout_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,
						A01_CompInfoActivity.class);
				// The detail screen gets the comp_id, the thumbnail URL and the name under
				// "comp_id", "img_url" and "title".
				intent.putExtra("comp_id", info.comp_id);
				intent.putExtra("img_url", info.comp_img.thumb);
				intent.putExtra("title", info.comp_name);
				mContext.startActivity(intent);
			}
		});

		return view;
	}

	class ViewHolder {
		View layout_frame;

		ImageView img_comp;
		TextView text_title;
		TextView text_phone;
		View text_call;
	}
}
