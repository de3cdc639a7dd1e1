/*
 * Binds one AGENCY per row of a list view, showing its name, new-car price, address and thumbnail.
 * Each row has three tap targets. The frame opens B03_PositionViewActivity with the agency's
 * coordinates, address and name. The ask view opens A03_ReqActivity with the agency id and the
 * family_id given to the constructor. The phone view opens the dialer. A ViewHolder kept as the
 * row tag saves lookups when rows are recycled.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A03_ReqActivity;
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.api.data.AGENCY;

import java.util.ArrayList;

public class A03_AgencyAdapter extends BaseAdapter {
	/**
	 * Sent unchanged to A03_ReqActivity on every ask tap. The constructor replaces the empty
	 * default.
	 */
	String family_id="";
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<AGENCY> list;

	public Handler parentHandler;

	/**
	 * The list is kept by reference, so items the caller changes show on the next refresh.
	 * family_id applies to all rows.
	 */
	public A03_AgencyAdapter(Context context,ArrayList<AGENCY> list,String family_id) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.family_id=family_id;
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
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}
	
	/**
	 * Views looked up once per inflated row and reused through the row's tag.
	 */
	class ViewHolder {

		ImageView img_agency;
		TextView text_name,text_price,text_addr;
		View layout_frame,text_phone,text_ask;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_agency_item, null);
			
			holder.text_name=(TextView) convertView.findViewById(R.id.text_name);
			holder.text_price=(TextView) convertView.findViewById(R.id.text_price);
			holder.text_addr=(TextView) convertView.findViewById(R.id.text_addr);
			holder.img_agency = (ImageView) convertView.findViewById(R.id.img_agency);
			holder.layout_frame= convertView.findViewById(R.id.layout_frame);
			holder.text_phone= convertView.findViewById(R.id.text_phone);
			holder.text_ask= convertView.findViewById(R.id.text_ask);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The info variable is final, so the listeners below capture this row's agency. They are
		// set again on each bind so that a recycled row acts on its current agency.
		final AGENCY info=list.get(position);
		
		holder.text_name.setText(info.agency_name);
		// A price of exactly "0" leaves the field empty. Any other value gets the unit 万 (ten
		// thousand) appended, so "15.8" shows as "15.8万".
		if ("0".equals(info.newcar_price)) {
			holder.text_price.setText("");
		} else {
			holder.text_price.setText(info.newcar_price + "万");
		}
		holder.text_addr.setText(info.agency_address);
		imageLoader.displayImage(info.agency_img.thumb, holder.img_agency,DazhongApp.options);
		// Passes the agency's position as x and y, plus its address and name, to the position view
		// screen.
		holder.layout_frame.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent(mContext, B03_PositionViewActivity.class);
				intent.putExtra("x", info.agency_posX);
				intent.putExtra("y", info.agency_posY);
				intent.putExtra("addr", info.agency_address);
				intent.putExtra("title", info.agency_name);
				mContext.startActivity(intent);
			}
		
		});
		// Sends the agency id together with the adapter-wide family_id.
		holder.text_ask.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent(mContext, A03_ReqActivity.class);
				intent.putExtra("agency_id", info.agency_id);
				intent.putExtra("family_id", family_id);			
				mContext.startActivity(intent);
			}
		
		});
		holder.text_phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only opens the dialer with the number filled in. The user still has
				// to place the call, so no call permission is needed.
				Intent intent= new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.agency_phone));
				mContext.startActivity(intent);
			}
		
		});
		return convertView;
	}

}
