/*
 * Lists dealers, showing each one's name, level, phone lines, address and thumbnail image. Each
 * bind sets three click listeners. The map link starts B03_PositionViewActivity with the dealer's
 * coordinates, address and name as extras, and the two call links open the phone dialer with a
 * tel: URI. The service phone line and its call link appear only when the second number is longer
 * than four characters.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.api.data.AGENCY;

import java.util.ArrayList;

public class A30_AgencyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<AGENCY> list;

	public Handler parentHandler;
	int type = 0;
	String type_info = "";

	ImageLoader imageLoader = ImageLoader.getInstance();

	public A30_AgencyAdapter(Context context, ArrayList<AGENCY> lst, int type, String type_info) {
		// The context is kept because the click listeners use it to start activities as well as to
		// inflate rows.
		mContext = context;
		this.list = lst;
		this.type = type;
		this.type_info = type_info;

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
		// Each position is its own view type, so a row view is reused only for the same position;
		// the count of 1000 must exceed every position shown.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.a30_agency_list_item, null);

			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.text_call1 = convertView.findViewById(R.id.text_call1);
			holder.text_call2 = convertView.findViewById(R.id.text_call2);
			holder.text_phone1 = (TextView) convertView.findViewById(R.id.text_phone1);
			holder.text_phone2 = (TextView) convertView.findViewById(R.id.text_phone2);

			holder.text_menu = convertView.findViewById(R.id.text_menu);
			holder.text_map = convertView.findViewById(R.id.text_map);

			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_address = (TextView) convertView.findViewById(R.id.text_address);
			holder.text_level = (TextView) convertView.findViewById(R.id.text_level);
			holder.img_agency = (ImageView) convertView.findViewById(R.id.img_agency);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so that the listeners below capture this row's dealer.
		final AGENCY info = (AGENCY) this.list.get(position);

		holder.text_title.setText(info.agency_name);
		holder.text_level.setText(info.agency_level);
		holder.text_phone1.setText("销售热线： " + info.agency_phone);

		// A second number of four characters or fewer hides the service text and its call link;
		// the sales line and its call link are always shown.
		if (info.agency_phone2.length() > 4) {
			holder.text_phone2.setText("服务热线： " + info.agency_phone2);
			holder.text_call2.setVisibility(View.VISIBLE);
		} else {
			holder.text_phone2.setText("");
			holder.text_call2.setVisibility(View.GONE);
		}
		holder.text_address.setText(info.agency_address);
		// Loads the thumbnail through the shared ImageLoader with the app-wide display options.
		imageLoader.displayImage(info.agency_img.thumb, holder.img_agency, DazhongApp.options);

		// Listeners are set again on every bind so that a reused row acts on its current dealer.
		holder.text_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, B03_PositionViewActivity.class);
				// The keys "x", "y", "addr" and "title" must match the ones the map activity
				// reads.
				intent.putExtra("x", info.agency_posX);
				intent.putExtra("y", info.agency_posY);
				intent.putExtra("addr", info.agency_address);
				intent.putExtra("title", info.agency_name);
				mContext.startActivity(intent);
			}
		});
		
		holder.text_call1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.agency_phone));
				mContext.startActivity(intent);
			}
		});
		
		holder.text_call2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.agency_phone2));
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		View layout_frame;
		TextView text_title;
		TextView text_address;
		TextView text_level;
		TextView text_phone1;
		TextView text_phone2;

		View text_call1;
		View text_call2;
		View text_menu;
		View text_map;

		ImageView img_agency;
	}
}
