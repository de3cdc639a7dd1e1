/*
 * Binds each reply of a forum post (a BBS) to a recycled row of a01_bbs_sub_item. getView inflates
 * a row only when no view is given to reuse, caching its child views in a ViewHolder stored as the
 * tag. Each bind then sets the nickname, time, text, the avatar thumb and the first photo's thumb
 * through the shared Universal Image Loader with DazhongApp.options.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.BBS;
import com.valbeza.dazhong.view.SelectableRoundedImageView;

import java.util.ArrayList;

/**
 * The replies under a forum post: the author's avatar and nickname, the time, the text and the
 * first photo if any.
 */
public class A01_BBsSubAdapter extends BaseAdapter {

	/**
	 * One shared ImageLoader instance serves every row's avatar and photo.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	private Context mContext;
	/**
	 * Public and held by reference, so whoever owns the list can add replies and call
	 * notifyDataSetChanged without building a new adapter.
	 */
	public ArrayList<BBS> list;
	private LayoutInflater inflater;

	public A01_BBsSubAdapter(Context context, ArrayList<BBS> list) {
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
		// The position is the id, so ids follow the order of list and are not stable when replies
		// are inserted.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means a new row; otherwise the holder saved in its tag is reused, so
		// findViewById runs once per row view.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.a01_bbs_sub_item, null);
			holder.text_title = (TextView) view.findViewById(R.id.text_title);
			holder.text_time = (TextView) view.findViewById(R.id.text_time);
			holder.text_content = (TextView) view.findViewById(R.id.text_content);
			holder.img_touxiang = (SelectableRoundedImageView) view.findViewById(R.id.img_touxiang);
			holder.img_data = (ImageView) view.findViewById(R.id.img_data);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		BBS info = list.get(position);

		holder.text_title.setText(info.nickname);
		holder.text_time.setText(info.addtime);
		holder.text_content.setText(info.content);
		// With no user_img, displayImage is still called with a null uri, so a recycled row does
		// not keep the previous author's avatar.
		if (info.user_img != null) {
			imageLoader.displayImage(info.user_img.thumb, holder.img_touxiang, DazhongApp.options);
		} else {
			imageLoader.displayImage(null, holder.img_touxiang, DazhongApp.options);
		}

		// Visibility is set in both branches, so a recycled row never keeps another reply's photo.
		if (info.photos != null && info.photos.size() > 0) {
			// Only the first of the reply's photos is shown, as its thumb.
			imageLoader.displayImage(info.photos.get(0).thumb, holder.img_data, DazhongApp.options);
			holder.img_data.setVisibility(View.VISIBLE);
		} else {
			holder.img_data.setVisibility(View.GONE);
		}

		return view;
	}

	class ViewHolder {
		TextView text_title;
		TextView text_time;
		TextView text_content;
		SelectableRoundedImageView img_touxiang;
		ImageView img_data;
	}
}
