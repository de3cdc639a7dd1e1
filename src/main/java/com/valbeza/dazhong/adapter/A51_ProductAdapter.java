/*
 * Renders points-shop goods held as raw JSONObjects. getView reads goods_name, goods_point and the
 * thumb URL inside goods_img through the opt accessors, so a missing key yields a default value
 * instead of throwing JSONException. Rows are recycled through a static ViewHolder in the view
 * tag, and pictures load through the shared ImageLoader with DazhongApp.options.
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

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The goods of the points shop (GoodsModel.goods_list): picture, name and "300积分".
 */
public class A51_ProductAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public ArrayList<JSONObject> list;

	/**
	 * This is the process-wide ImageLoader singleton, the same loader the other adapters use.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public A51_ProductAdapter(Context context, ArrayList<JSONObject> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a51_product_item, null);
			holder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_point = (TextView) convertView.findViewById(R.id.text_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject info = list.get(position);
		holder.text_name.setText(info.optString("goods_name"));
		// optInt gives 0 when goods_point is missing or not numeric, so such goods show "0积分". A
		// numeric string such as "300" becomes 300.
		holder.text_point.setText(info.optInt("goods_point") + "积分");
		JSONObject img = info.optJSONObject("goods_img");
		// When goods_img is missing, an empty URL is passed instead of skipping the call, so a
		// load request is still made for this view. What it then shows depends on
		// DazhongApp.options.
		imageLoader.displayImage(img == null ? "" : img.optString("thumb"), holder.img_goods, DazhongApp.options);
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		ImageView img_goods;
		TextView text_name;
		TextView text_point;
	}
}
