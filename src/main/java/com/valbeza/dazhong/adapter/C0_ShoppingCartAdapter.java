/*
 * Binds the cart's JSON goods objects to recycled rows and turns the row buttons into Handler
 * messages. The adapter never edits list itself: the owner of parentHandler changes list, for
 * example setting goods_number or removing the row, and then calls notifyDataSetChanged so the
 * rows are bound again. Fields are read with optInt, optString and optJSONObject, so a missing key
 * shows 0, "" or no picture instead of failing.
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

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The rows of the shopping cart (CartModel.goods_list): picture, name, points each, and the
 * number with its buttons. A button tells parentHandler: what is MSG_NUMBER with arg1 the row and
 * arg2 the new number (never below 1), or MSG_DELETE with arg1 the row.
 */
public class C0_ShoppingCartAdapter extends BaseAdapter {
	/**
	 * The message codes put in Message.what; the handler tells the two taps apart by these.
	 */
	public static final int MSG_NUMBER = 1;
	public static final int MSG_DELETE = 2;

	private LayoutInflater inflater;
	public ArrayList<JSONObject> list;
	/**
	 * May stay null, in which case send drops every tap.
	 */
	public Handler parentHandler;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public C0_ShoppingCartAdapter(Context context, ArrayList<JSONObject> list) {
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
		// Rows are inflated once, and their child views are cached in the holder set as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.c0_shopping_cart_item, null);
			holder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_point = (TextView) convertView.findViewById(R.id.text_point);
			holder.text_number = (TextView) convertView.findViewById(R.id.text_number);
			holder.button_minus = convertView.findViewById(R.id.button_minus);
			holder.button_plus = convertView.findViewById(R.id.button_plus);
			holder.button_delete = convertView.findViewById(R.id.button_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject info = list.get(position);
		// The count is captured as a final, so the listeners below use the number shown at bind
		// time: with 3 shown, minus sends 2 and plus sends 4.
		final int number = info.optInt("goods_number");
		holder.text_name.setText(info.optString("goods_name"));
		holder.text_point.setText(info.optInt("goods_point") + "积分");
		holder.text_number.setText(String.valueOf(number));
		JSONObject img = info.optJSONObject("goods_img");
		// A missing goods_img object passes "" as the image address.
		imageLoader.displayImage(img == null ? "" : img.optString("thumb"), holder.img_goods, DazhongApp.options);

		// Listeners are set on every bind so that a recycled row reports its current position, not
		// the one it was first built for.
		holder.button_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At 1, minus does nothing, so the number sent is never below 1.
				if (number > 1) {
					send(MSG_NUMBER, position, number - 1);
				}
			}
		});
		holder.button_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(MSG_NUMBER, position, number + 1);
			}
		});
		holder.button_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number 0 in arg2 is a filler value; only arg1 matters for a delete.
				send(MSG_DELETE, position, 0);
			}
		});
		return convertView;
	}

	/**
	 * Builds a fresh Message on each tap, with arg1 the row and arg2 the number.
	 */
	void send(int what, int position, int number) {
		if (parentHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = position;
			msg.arg2 = number;
			parentHandler.sendMessage(msg);
		}
	}

	static class ViewHolder {
		ImageView img_goods;
		TextView text_name;
		TextView text_point;
		TextView text_number;
		View button_minus;
		View button_plus;
		View button_delete;
	}
}
