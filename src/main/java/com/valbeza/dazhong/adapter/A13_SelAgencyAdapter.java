/*
 * Displays AGENCY rows like the agency list adapter but without a map button: name, phone, level,
 * address and thumbnail are shown and the description is hidden. The call button opens the dialer
 * for the row's number. When the constructor's type is positive, a menu button is shown that
 * builds a maintainRequest holding that type and the agency id, serializes it to JSON and opens
 * the request screen. With type 0 or below the menu is hidden. Rows reuse the same item layout as
 * the agency list adapter.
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
import com.valbeza.dazhong.activity.A13_MaintainReqActivity;
import com.valbeza.dazhong.api.data.AGENCY;
import com.valbeza.dazhong.api.maintainRequest;

import java.util.ArrayList;

import org.json.JSONException;

public class A13_SelAgencyAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Fixed at construction; any positive value enables the menu and becomes req_type.
	 */
	int type = 0;
	ImageLoader imageLoader = ImageLoader.getInstance();
	public Handler parentHandler;
	public ArrayList<AGENCY> list;
	
	public A13_SelAgencyAdapter(Context context, ArrayList<AGENCY> arrayList, int type)
	{
		super();
		mContext = context;
		list = arrayList;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount()
	{
		return list.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Each position is its own view type, so a recycled row only comes back for the same
		// position.
		return position;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 1000;
	}
	
	class ViewHolder
	{
		
		ImageView	img_agency;
		TextView	text_title, text_desc, text_address, text_phone, text_level;
		View			text_call, text_menu, layout_frame;
	}
	
	private LayoutInflater inflater;	// 界面生成对象
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a13_agency_list_item, null);
			viewHolder.layout_frame = convertView.findViewById(R.id.layout_frame);
			viewHolder.text_call = convertView.findViewById(R.id.text_call);
			viewHolder.text_menu = convertView.findViewById(R.id.text_menu);
			viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			viewHolder.text_desc = (TextView) convertView.findViewById(R.id.text_desc);
			viewHolder.text_address = (TextView) convertView.findViewById(R.id.text_address);
			viewHolder.text_phone = (TextView) convertView.findViewById(R.id.text_phone);
			viewHolder.text_level = (TextView) convertView.findViewById(R.id.text_level);
			viewHolder.img_agency = (ImageView) convertView.findViewById(R.id.img_agency);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Captured as final so the listeners below act on this row's entry even after later
		// getView calls.
		final AGENCY info = list.get(position);
		
		viewHolder.text_title.setText(info.agency_name);
		viewHolder.text_phone.setText(info.agency_phone);
		viewHolder.text_level.setText(info.agency_level);
		viewHolder.text_address.setText(info.agency_address);
		viewHolder.text_desc.setVisibility(View.GONE);
		// Reads the thumb of agency_img, so every entry needs a non-null agency_img.
		imageLoader.displayImage(info.agency_img.thumb, viewHolder.img_agency, DazhongApp.options);
		
		viewHolder.text_call.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// The dialer is only pre-filled through the tel: URI; no call is placed without
				// the user.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + info.agency_phone));
				mContext.startActivity(intent);
			}
		});
		
		// type never changes after construction, so every row takes the same branch.
		if (type > 0)
		{
			viewHolder.text_menu.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.text_menu.setVisibility(View.GONE);
		}
		
		// Bound in both modes; a hidden menu receives no taps, and the check inside repeats the
		// guard.
		viewHolder.text_menu.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if (type > 0)
				{
					maintainRequest request = new maintainRequest();
					// req_maintain is not assigned here, unlike in the agency list adapter, so the
					// request carries the type and agency id.
					request.req_type = type;
					request.agency_id = info.agency_id;

                    Intent intent = new Intent(mContext, A13_MaintainReqActivity.class);
					// A JSONException is printed and the activity is not started, so the tap then
					// does nothing visible.
					try
					{
						intent.putExtra("request", request.toJson().toString());
						mContext.startActivity(intent);
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		return convertView;
	}
}
