/*
 * Backs a list of forum posts, inflating each row once and reusing it through a ViewHolder kept in
 * the view's tag. Each row shows the nickname, the post text, the author's avatar thumbnail and,
 * when the post has photos, the first photo's thumbnail. All images are loaded by the shared
 * ImageLoader with DazhongApp.options. Tapping a row serialises the post to JSON and opens
 * A01_BBsInfoActivity with it in the "bbs" extra.
 */
package com.valbeza.dazhong.adapter;

import android.app.Activity;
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
import com.valbeza.dazhong.activity.A01_BBsInfoActivity;
import com.valbeza.dazhong.api.data.BBS;
import com.valbeza.dazhong.view.SelectableRoundedImageView;

import java.util.ArrayList;

import org.json.JSONException;

public class A01_BBsAdapter extends BaseAdapter {

	ImageLoader imageLoader = ImageLoader.getInstance();

	private Context mContext;
	/**
	 * list is read directly by getCount and getView, so its current size is the row count and
	 * callers may edit it in place.
	 */
	public ArrayList<BBS> list;
	private LayoutInflater inflater;
	public Handler parentHandler;

	public A01_BBsAdapter(Context context, ArrayList<BBS> list) {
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
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	/**
	 * Returns the shorter screen side in pixels, e.g. 1080 on a 1080x1920 display. It casts
	 * mContext to Activity, so the adapter must be built with an Activity.
	 */
	public int getDisplayMetricsWidth() {
		int i = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getWidth();
		int j = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getHeight();
		return (int) Math.min(i, j);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means no recycled row is available, so the layout is inflated and its
		// children are looked up once and cached in the holder.
		if (view == null) {
			holder = new ViewHolder();

			view = inflater.inflate(R.layout.a01_bbs_list_item, null);

			holder.layout_frame = view.findViewById(R.id.layout_frame);

			holder.text_title = (TextView) view.findViewById(R.id.text_title);
			holder.text_content = (TextView) view
					.findViewById(R.id.text_content);

			holder.img_touxiang = (SelectableRoundedImageView) view.findViewById(R.id.img_touxiang);

			holder.img_data = (ImageView) view.findViewById(R.id.img_data);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final BBS info = list.get(position);

		holder.text_title.setText(info.nickname);
		holder.text_content.setText(info.content);

		imageLoader.displayImage(info.user_img.thumb, holder.img_touxiang,
				DazhongApp.options);

		// The VISIBLE branch is needed because a recycled row may have been hidden for an earlier
		// post with no photos.
		if (info.photos.size() > 0) {
			imageLoader.displayImage(info.photos.get(0).thumb,
					holder.img_data, DazhongApp.options);
			holder.img_data.setVisibility(View.VISIBLE);
		} else {
			holder.img_data.setVisibility(View.GONE);
		}

		// A new listener is set on each bind, so a tap opens this position's post and not the one
		// the recycled row showed before.
		holder.layout_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, A01_BBsInfoActivity.class);
				try {
					// If toJson throws, the exception is printed and no screen opens.
					intent.putExtra("bbs", info.toJson().toString());
					mContext.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		return view;
	}

	class ViewHolder {
		View layout_frame;

		TextView text_title;
		TextView text_content;
		SelectableRoundedImageView img_touxiang;

		ImageView img_data;
	}
}
