/*
 * Lists MY_BBS posts, each row showing the post time, the text if there is any and a thumbnail if
 * the post's photo has one. getView inflates the row and caches its views in a ViewHolder, hides
 * the text or image view when that field is empty, and loads thumbnails through the shared
 * ImageLoader with the app's display options. Tapping a row builds a JSON payload and opens a
 * detail screen. Posts with bbs_id "0" go to A01_PhotoInfoActivity as a BBS_PHOTO; all others go
 * to A01_BBsInfoActivity as a BBS filled with the current user's icon and name.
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
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A01_BBsInfoActivity;
import com.valbeza.dazhong.activity.A01_PhotoInfoActivity;
import com.valbeza.dazhong.api.data.BBS;
import com.valbeza.dazhong.api.data.BBS_PHOTO;
import com.valbeza.dazhong.api.data.MY_BBS;
import com.valbeza.dazhong.api.data.PHOTO;

import java.util.ArrayList;

import org.json.JSONException;

public class A54_MyBBsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<MY_BBS> list;
	public Handler parentHandler;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public A54_MyBBsAdapter(Context context, ArrayList<MY_BBS> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// Each position gets its own view type, so a recycled row only comes back for the position
		// it was built for.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a54_mybbs_item, null);

			holder.layout_frame = (View) convertView
					.findViewById(R.id.layout_frame);

			holder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);

			holder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);

			holder.img_content = (ImageView) convertView
					.findViewById(R.id.img_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MY_BBS info = list.get(position);

		holder.text_time.setText("发布时间："+info.addtime);

		// Null and empty content both hide the text view. Visibility is set in each branch, so the
		// row never keeps an older state.
		if (info.content != null && info.content.length() > 0) {
			holder.text_content.setText("发布内容："+info.content);
			holder.text_content.setVisibility(View.VISIBLE);
		} else {
			holder.text_content.setVisibility(View.GONE);
		}

		// info.photo is dereferenced without a check, so each MY_BBS must carry a photo object;
		// only its thumb may be null or empty.
		if (info.photo.thumb != null && info.photo.thumb.length() > 0) {
			imageLoader.displayImage(info.photo.thumb, holder.img_content,
					DazhongApp.options);
			holder.img_content.setVisibility(View.VISIBLE);
		} else {
			holder.img_content.setVisibility(View.GONE);
		}

		holder.layout_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A bbs_id of "0" marks a photo-only post
				if ("0".equals(info.bbs_id)) {
					try {
						// The photo is copied by round-tripping it through JSON into a new PHOTO,
						// and the time text is stored in the address field.
						BBS_PHOTO photo = new BBS_PHOTO();
						photo.photo_img = new PHOTO();
						photo.photo_img.fromJson(info.photo.toJson());
						photo.address = "发布时间："+info.addtime;
						Intent photoIntent = new Intent(mContext,
								A01_PhotoInfoActivity.class);
						// The whole BBS_PHOTO travels as a JSON string extra named "photo". A
						// JSONException at any step is only printed, and no screen opens.
						photoIntent.putExtra("photo", photo.toJson().toString());
						mContext.startActivity(photoIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Only the fields known here are set. The author icon and name come from
					// AppUtils for the current user, not from the post.
					BBS bbs = new BBS();
					bbs.user_img = new PHOTO();
					bbs.user_img.thumb = AppUtils.getMyIcon(mContext);
					bbs.bbs_id = info.bbs_id;
					bbs.nickname = AppUtils.getMyName(mContext);
					bbs.addtime = info.addtime;
					bbs.content = info.content;
					Intent photoIntent = new Intent(mContext,
							A01_BBsInfoActivity.class);
					try {
						// If serialization fails, startActivity is skipped.
						photoIntent.putExtra("bbs", bbs.toJson().toString());
						mContext.startActivity(photoIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		View layout_frame;
		TextView text_time;
		TextView text_content;
		ImageView img_content;
	}
}
