/*
 * Backs a single-choice list of car families where position 0 is a synthetic "全部车系" entry and each
 * later position shows the family_name of list element position-1. The owner sets selPos and
 * refreshes; getView then shows the check image and blue text on that one row only, and gray text
 * with a hidden check on all others. Row views come from the shared selection-item layout, with
 * their child views cached in a ViewHolder tag.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.FAMILY;

import java.util.ArrayList;

public class A10_SelFamilyAdapter extends BaseAdapter
{
	private Context mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public int selPos = 0;
	public Handler parentHandler;
	public ArrayList<FAMILY> list;
	public FAMILY list_head;
	
	public A10_SelFamilyAdapter(Context context, ArrayList<FAMILY> arrayList)
	{
		super();
		mContext = context;
		list = arrayList;
		
		// Held outside list so the header survives whatever the owner does to the list contents.
		list_head = new FAMILY();
		list_head.family_name = "全部车系";
		
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount()
	{
		// Header plus data: 8 families produce 9 rows.
		return list.size() + 1;
	}
	
	@Override
	public Object getItem(int position)
	{
		// Example: with position 1 the first family, list.get(0), is returned; position 0 never
		// touches list.
		if (position == 0)
			return list_head;
		else
			return list.get(position - 1);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Each position gets a distinct view type, so convertView, when present, was last used for
		// this same position.
		return position;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 1000;
	}
	
	class ViewHolder
	{
		
		TextView	text_title;
		ImageView	img_check;
		View layout_frame;
	}
	
	private LayoutInflater inflater;	// 界面生成对象
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_mainphoto_selitem, null);
			viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			viewHolder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			viewHolder.layout_frame = convertView.findViewById(R.id.layout_frame);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final FAMILY info = (FAMILY) getItem(position);
		
		// Because the header occupies position 0, selPos 0 means the header is chosen and selPos 2
		// means list.get(1).
		if(selPos == position)
		{
			viewHolder.img_check.setVisibility(View.VISIBLE);
			viewHolder.text_title.setTextColor(0xff0172dc);
		}
		else
		{
			viewHolder.img_check.setVisibility(View.INVISIBLE);
			viewHolder.text_title.setTextColor(0xff606060);
		}
		viewHolder.text_title.setText(info.family_name);
		
		return convertView;
	}
}
