/*
 * Displays the CHAT list in reverse, with position 0 showing the list's last element. Each row
 * uses one of two layouts, depending on whether the message's user_id matches the current SESSION
 * uid. getView reads the item first because the sender decides the layout. The ViewHolder caches
 * the views and records which layout it holds, and a recycled row made for the other side is
 * rebuilt. Each bind sets the message text and loads the sender's thumbnail through the shared
 * ImageLoader.
 */
package com.valbeza.dazhong.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.CHAT;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.view.SelectableRoundedImageView;

import java.util.ArrayList;

public class B13_ChatAdapter extends BaseAdapter {
	private Context mContext;
	public ArrayList<CHAT> list;
	private LayoutInflater inflater;
	public Handler parentHandler;

	ImageLoader imageLoader = ImageLoader.getInstance();
	
	public B13_ChatAdapter(Context context, ArrayList<CHAT> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	// Items are shown in reverse list order
	@Override
	public Object getItem(int position) {
		// With 5 messages, position 0 maps to index 4 and position 4 maps to index 0.
		return list.get(getCount()-position-1);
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
	 * Returns the shorter screen side. mContext must be an Activity, or the cast throws
	 * ClassCastException.
	 */
	public int getDisplayMetricsWidth() {
		int screenWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		int screenHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		return Math.min(screenWidth, screenHeight);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item is read before any inflation because its sender picks the layout.
		final CHAT info = (CHAT)getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			// user_id must not be null, since equals is called on it.
			if(info.user_id.equals(SESSION.getInstance().uid)){
				holder.isMy = true;
				convertView = inflater.inflate(R.layout.b13_chat_my_item, null);
			}else{
				holder.isMy = false;
				convertView = inflater.inflate(R.layout.b13_chat_item, null);
			}
			
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
			holder.img_touxiang = (SelectableRoundedImageView)convertView.findViewById(R.id.img_touxiang);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Re-inflate when the recycled row was built for the other sender side
			boolean isMy = info.user_id.equals(SESSION.getInstance().uid);
			if(isMy  != holder.isMy){
				holder = new ViewHolder();
				
				if(info.user_id.equals(SESSION.getInstance().uid)){
					holder.isMy = true;
					convertView = inflater.inflate(R.layout.b13_chat_my_item, null);
				}else{
					holder.isMy = false;
					convertView = inflater.inflate(R.layout.b13_chat_item, null);
				}
				
				holder.layout_frame = convertView.findViewById(R.id.layout_frame);
				holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
				holder.img_touxiang = (SelectableRoundedImageView)convertView.findViewById(R.id.img_touxiang);
				
				convertView.setTag(holder);
			}
		}

		holder.text_content.setText(info.content);
		// Each message needs a user_img. The thumb is loaded on every bind, so a recycled row
		// shows the current sender's picture.
		imageLoader.displayImage(info.user_img.thumb, holder.img_touxiang, DazhongApp.options);

		holder.layout_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		View layout_frame;
		TextView text_content;
		SelectableRoundedImageView img_touxiang;
		/**
		 * Records which layout this holder's views came from; it is checked whenever a row is
		 * recycled.
		 */
		boolean isMy;
	}
}
