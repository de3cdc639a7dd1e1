/*
 * Shows order history rows with one of two layouts. Rows whose order_type is "tax" show a manager
 * line and a state scheme covering states 0 to 5; all other rows show type and time with states 0
 * to 3. In each scheme the state picks a status image and whether the action link or the comment
 * button is visible. Taps are passed to parentHandler as Messages carrying the row position in
 * arg1: what 1 for the row, 2 for the action link and 3 for the comment button. Because every row
 * has one view type, each bind sets every view's text, image, visibility and listener again.
 */
package com.valbeza.dazhong.adapter;

import android.app.Activity;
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
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER;

import java.util.ArrayList;

public class A50_HistoryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<ORDER> list;
	/**
	 * Clicks only reach the parent when this is set; while it is null they are ignored.
	 */
	public Handler parentHandler;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public A50_HistoryAdapter(Context context, ArrayList<ORDER> lst) {
		mContext = context;
		this.list = lst;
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

	/**
	 * All rows share one view type, so a recycled row can come back for any position and getView
	 * sets every view's state again.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public int getDisplayMetricsWidth() {
		// Casting mContext to Activity requires an Activity context; the result is the shorter
		// screen side.
		int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		int height = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.a50_history_tab_item, null);

			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.text_action = convertView.findViewById(R.id.text_action);
			holder.button_comment = convertView.findViewById(R.id.button_comment);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
			holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ORDER info = (ORDER) this.list.get(position);

		if("tax".equals(info.order_type)){
			// A non-empty manager shows the manager's name; an empty one shows the under-review
			// text.
			if(info.manager.length() > 0){
				holder.text_time.setText("租凭订单：" + info.manager + "师傅");
			}else{
				holder.text_time.setText("租凭订单：~ 审核中 ~");
			}
			
			// A positive price is formatted by Utils.strMoney; zero or less shows the pay-at-store
			// text instead.
			if(info.price > 0){
				holder.text_type.setText("订单总价：" + Utils.strMoney(info.price) + "元");
			}else{
				holder.text_type.setText("订单总价：到店支付");
			}

			// States 2, 3 and 4 share one image. A state outside 0 to 5 shows no image.
			if (info.state == 0) {
				holder.img_state.setImageResource(R.drawable.order_state_0);
			}else if(info.state == 2 || info.state == 4 || info.state == 3){
				holder.img_state.setImageResource(R.drawable.order_state_1);
			}else if (info.state == 5) {
				holder.img_state.setImageResource(R.drawable.order_state_2);
			}else if (info.state == 1) {
				holder.img_state.setImageResource(R.drawable.order_state_3);
			}else{
				holder.img_state.setImageDrawable(null);
			}
			
			// Example: state 3 shows image order_state_1 and the action link; state 4 shows the
			// same image with the comment button; state 1 shows neither control.
			if(info.state == 0 || info.state == 2 || info.state == 3){
				holder.text_action.setVisibility(View.VISIBLE);
				holder.button_comment.setVisibility(View.GONE);
			}else if(info.state == 4 || info.state == 5){
				holder.text_action.setVisibility(View.GONE);
				holder.button_comment.setVisibility(View.VISIBLE);
			}else{
				holder.text_action.setVisibility(View.GONE);
				holder.button_comment.setVisibility(View.GONE);
			}
		} else {
			// Other orders show their type and add time in place of the manager line.
			holder.text_time.setText(info.type + ": " + info.addtime);
			
			if(info.price > 0){
				holder.text_type.setText("订单总价：" + Utils.strMoney(info.price) + "元");
			}else{
				holder.text_type.setText("订单总价：到店支付");
			}

			// Here states 0 to 3 map straight to the four drawables, and any other state shows no
			// image.
			if (info.state == 0) {
				holder.img_state.setImageResource(R.drawable.order_state_0);
			}else if (info.state == 1) {
				holder.img_state.setImageResource(R.drawable.order_state_1);
			}else if (info.state == 2) {
				holder.img_state.setImageResource(R.drawable.order_state_2);
			} else if (info.state == 3) {
				holder.img_state.setImageResource(R.drawable.order_state_3);
			} else {
				holder.img_state.setImageDrawable(null);
			}
			
			// Only states 0 and 1 offer the action link, and these orders never show the comment
			// button.
			if(info.state == 0 || info.state == 1){
				holder.text_action.setVisibility(View.VISIBLE);
			}else{
				holder.text_action.setVisibility(View.GONE);
			}
			holder.button_comment.setVisibility(View.GONE);
		}
		
		// Listeners are set again on every bind so that a reused row reports its current position.
		holder.text_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					Message msg = new Message();
					msg.what = 2;
					// Only the position is sent, so the parent must look the order up in the list
					// before that list changes.
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});
		
		holder.button_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					Message msg = new Message();
					// what 3 marks a tap on the comment button.
					msg.what = 3;
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});

		holder.layout_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					Message msg = new Message();
					// what 1 marks a tap on the row itself.
					msg.what = 1;
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		View layout_frame;
		View text_action;
		View button_comment;
		TextView text_time;
		TextView text_type;
		ImageView img_state;
	}
}
