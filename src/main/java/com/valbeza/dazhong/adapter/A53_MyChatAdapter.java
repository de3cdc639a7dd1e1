/*
 * Shows one row per CHAT_CAT conversation with its admin type label, last activity time, last
 * message and a type icon, and opens B13_ChatActivity for that conversation when the row is
 * tapped. getView inflates the row and caches its views in a ViewHolder, then fills them from the
 * list entry. The launch Intent is built from the entry's chat_type and targetId. getImageId maps
 * chat_type to a drawable on each bind.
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
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.B13_ChatActivity;
import com.valbeza.dazhong.api.data.CHAT_CAT;

import java.util.ArrayList;

public class A53_MyChatAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<CHAT_CAT> list;
	public Handler parentHandler;
	String family_id = "";
	public int sale_state = 0;

	ImageLoader imageLoader = ImageLoader.getInstance();
	public String type = "1";

	public A53_MyChatAdapter(Context context, ArrayList<CHAT_CAT> list) {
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
		// Each position reports its own view type, so the list only hands back a recycled row that
		// was built for that same position.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a53_mychat_item, null);

			holder.layout_frame = (View) convertView
					.findViewById(R.id.layout_frame);

			holder.text_type = (TextView) convertView
					.findViewById(R.id.text_type);

			holder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);

			holder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);
			
			holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CHAT_CAT info = list.get(position);

		// For type 2 the target is appended in brackets, so target "X" shows as the label followed
		// by " (X)".
		String type = AppUtils.getAdminTypeString(info.chat_type);
		if(info.chat_type == 2){
			type += " ("+info.target+")";
		}
		holder.text_type.setText(type);

		holder.text_time.setText("互动时间："+info.lasttime);
		
		holder.text_content.setText("最后记录："+info.content);

		// Unmapped types return -1 and leave img_type as it is. Because each position has its own
		// view type, a row never carries another position's icon.
		if(getImageId(info.chat_type)>0){
			holder.img_type.setImageResource(getImageId(info.chat_type));
		}
		
		holder.layout_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat screen receives chat_type, targetId and a title made of the type label
				// plus a fixed suffix.
				Intent toChat = new Intent(mContext,B13_ChatActivity.class);
				toChat.putExtra("chat_type", info.chat_type);
				toChat.putExtra("chat_target", info.targetId);
				toChat.putExtra("title", AppUtils.getAdminTypeString(info.chat_type)+"咨询");
				mContext.startActivity(toChat);
			}
		});

		return convertView;
	}
	
	/**
	 * Returns the drawable for chat types 2 through 8 and -1 for any other value, including 1 and
	 * negatives. The caller tests for a value above 0 before using it.
	 */
	int getImageId(int chat_type){
		int imageId = -1;
		switch (chat_type) {
		case 2:
			imageId = R.drawable.chat_icon_2;
			break;
		case 3:
			imageId = R.drawable.chat_icon_3;
			break;
		case 4:
			imageId = R.drawable.chat_icon_4;
			break;
		case 5:
			imageId = R.drawable.chat_icon_5;
			break;
		case 6:
			imageId = R.drawable.chat_icon_6;
			break;
		case 7:
			imageId = R.drawable.chat_icon_7;
			break;
		case 8:
			imageId = R.drawable.chat_icon_8;
			break;
		}
		return imageId;
		
	}

	class ViewHolder {
		View layout_frame;
		TextView text_type;
		TextView text_time;
		TextView text_content;
		ImageView img_type;
	}
}
