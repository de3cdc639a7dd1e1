/*
 * Lists Baidu map POI search results with their name, address, distance from the current position,
 * and an icon chosen from the search keyword. Tapping a row opens B03_PositionViewActivity at that
 * result. The keyword is fixed when the adapter is constructed. getView caches the row's views in
 * a ViewHolder and computes the distance again on each bind.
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.B03_PositionViewActivity;

import java.util.List;

public class B05_MapSearchAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public List<PoiInfo> list;
	public Handler parentHandler;
	String keyword = "";

	ImageLoader imageLoader = ImageLoader.getInstance();
	public String type = "1";

	public B05_MapSearchAdapter(Context context, List<PoiInfo> list,String keyword) {
		this.mContext = context;
		this.list = list;
		this.keyword = keyword;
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
		// Each position gets its own view type, so a row is only recycled for the position it was
		// built for.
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
			convertView = inflater.inflate(R.layout.b05_map_search_item, null);
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_addr = (TextView) convertView.findViewById(R.id.text_addr);
			holder.text_distance = (TextView) convertView.findViewById(R.id.text_distance);
			holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PoiInfo info = list.get(position);

		holder.text_name.setText(info.name);
		
		holder.text_addr.setText(info.address);
		
		// LatLng takes latitude first, so currPosY is passed as latitude and currPosX as
		// longitude. The double distance is truncated to int before Utils.strDistance formats it,
		// so 1234.9 becomes 1234.
		holder.text_distance.setText(Utils.strDistance((int)DistanceUtil.getDistance(new LatLng(AppUtils.currPosY,AppUtils.currPosX), info.location)));

		// Only these two exact keywords set an icon; any other keyword leaves img_type unchanged.
		// The keyword never changes, so every row gets the same icon.
		if("停车场".equals(keyword)){
			holder.img_type.setImageResource(R.drawable.find_park);
		}else if("加油站".equals(keyword)){
			holder.img_type.setImageResource(R.drawable.find_gas);
		}
		holder.layout_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent photoIntent = new Intent(mContext, B03_PositionViewActivity.class);
				// Longitude travels as "x" and latitude as "y", the same pairing as currPosX and
				// currPosY in the distance line.
				photoIntent.putExtra("x", info.location.longitude);
				photoIntent.putExtra("y", info.location.latitude);
				photoIntent.putExtra("addr",info.address);
				photoIntent.putExtra("title",info.name);
				mContext.startActivity(photoIntent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		View layout_frame;
		TextView text_name;
		TextView text_addr;
		TextView text_distance;
		ImageView img_type;
	}
}
