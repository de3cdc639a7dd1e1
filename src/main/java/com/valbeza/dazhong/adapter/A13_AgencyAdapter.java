/*
 * Shows AGENCY entries as rows with name, phone, level, address and a thumbnail, hides the
 * description line, and routes taps to other screens. The map button opens the position screen
 * with the agency's coordinates, address and name, and the call button opens the dialer. A
 * positive type shows a menu button that packs type, type_info and the agency id into a
 * maintainRequest, serializes it to JSON and starts the request screen; in that mode tapping the
 * row itself also opens the map. With type 0 or below, the menu is hidden and the map button is
 * made visible.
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
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.api.data.AGENCY;
import com.valbeza.dazhong.api.maintainRequest;

import java.util.ArrayList;

import org.json.JSONException;

public class A13_AgencyAdapter extends BaseAdapter
{
	private Context mContext;
	int type = 0;
	/**
	 * Passed through as req_maintain when the menu builds a request; not read anywhere else.
	 */
	String type_info = "";
	ImageLoader imageLoader = ImageLoader.getInstance();
	public Handler parentHandler;
	public ArrayList<AGENCY> list;
	
	public A13_AgencyAdapter(Context context, ArrayList<AGENCY> arrayList, int type, String type_info)
	{
		super();
		mContext = context;
		list = arrayList;
		this.type = type;
		this.type_info = type_info;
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
		// Every position has its own view type, so convertView, when given, was built for this
		// same position.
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
		View			text_call, text_menu, text_map, layout_frame;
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
			viewHolder.text_map = convertView.findViewById(R.id.text_map);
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
		
		final AGENCY info = list.get(position);
		
		viewHolder.text_title.setText(info.agency_name);
		// Two leading spaces are added for display only; the dialer below uses the raw
		// agency_phone.
		viewHolder.text_phone.setText("  " + info.agency_phone);
		viewHolder.text_level.setText(info.agency_level);
		viewHolder.text_address.setText(info.agency_address);
		viewHolder.text_desc.setVisibility(View.GONE);
		// Uses the thumb variant of agency_img, so agency_img must be non-null for each entry.
		imageLoader.displayImage(info.agency_img.thumb, viewHolder.img_agency, DazhongApp.options);
		
		viewHolder.text_map.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(mContext, B03_PositionViewActivity.class);
				// Coordinates, address and name travel as separate extras under x, y, addr and
				// title.
				intent.putExtra("x", info.agency_posX);
				intent.putExtra("y", info.agency_posY);
				intent.putExtra("addr", info.agency_address);
				intent.putExtra("title", info.agency_name);
				mContext.startActivity(intent);
			}
		});
		
		viewHolder.text_call.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// The DIAL action only fills in the number; the user still has to place the call.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + info.agency_phone));
				mContext.startActivity(intent);
			}
		});
		
		// type is fixed per adapter, so every row takes the same branch; only the positive branch
		// gives the whole row a tap action, the same map screen the map button opens.
		if (type > 0)
		{
			viewHolder.text_menu.setVisibility(View.VISIBLE);
			viewHolder.layout_frame.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(mContext, B03_PositionViewActivity.class);
					intent.putExtra("x", info.agency_posX);
					intent.putExtra("y", info.agency_posY);
					intent.putExtra("addr", info.agency_address);
					intent.putExtra("title", info.agency_name);
					mContext.startActivity(intent);
				}
			});
		}
		else
		{
			viewHolder.text_menu.setVisibility(View.GONE);
			viewHolder.text_map.setVisibility(View.VISIBLE);
		}
		
		// Attached in both modes, but a hidden menu gets no taps, and the inner type check repeats
		// the guard.
		viewHolder.text_menu.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if (type > 0)
				{
					maintainRequest request = new maintainRequest();
					request.req_type = type;
					request.req_maintain = type_info;
					request.agency_id = info.agency_id;
					
					Intent intent = new Intent(mContext, A13_MaintainReqActivity.class);
					// If toJson throws, the trace is printed and no screen is started, so the tap
					// has no visible effect.
					try
					{
						// The request crosses to the next activity as a JSON string, with
						// agency_phone passed beside it as its own extra.
						intent.putExtra("request", request.toJson().toString());
						intent.putExtra("agency_phone", info.agency_phone);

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
