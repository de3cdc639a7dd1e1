/*
 * Backs a single-choice manager list where position 0 is a synthetic entry labelled "随机" and later
 * positions show the nickname of list element position-1. The owner writes selPos and refreshes;
 * getView then checks and highlights only that row in blue, drawing the others in gray. Since
 * selPos starts at 0, the synthetic entry is selected until the owner changes it.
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
import com.valbeza.dazhong.api.data.MANAGER;

import java.util.ArrayList;

public class A13_ManagerAdapter extends BaseAdapter
{
	private Context mContext;
	public int selPos = 0;
	ImageLoader imageLoader = ImageLoader.getInstance();
	public Handler parentHandler;
	public ArrayList<MANAGER> list;
	public MANAGER list_head;
	
	public A13_ManagerAdapter(Context context, ArrayList<MANAGER> arrayList)
	{
		super();
		mContext = context;
		list = arrayList;
		
		// Only nickname is set on the synthetic entry, since getView reads nothing else.
		list_head = new MANAGER();
		list_head.nickname = "随机";
		
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount()
	{
		// Example: 3 managers give 4 rows, and position 2 resolves to list.get(1).
		return list.size() + 1;
	}
	
	@Override
	public Object getItem(int position)
	{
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
		// A distinct view type per position means a recycled row is only reused for its own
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
		
		ImageView	img_check;
		TextView	text_title;
		View			layout_frame;
	}
	
	private LayoutInflater inflater;	// 界面生成对象
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a13_sel_mng_item, null);
			viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			viewHolder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			viewHolder.layout_frame = convertView.findViewById(R.id.layout_frame);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Goes through getItem rather than list so that position 0 yields list_head and later
		// positions are shifted by one.
		MANAGER info = (MANAGER) getItem(position);
		
		if (selPos == position)
		{
			viewHolder.img_check.setVisibility(View.VISIBLE);
			viewHolder.text_title.setTextColor(0xff0172dc);
		}
		else
		{
			viewHolder.img_check.setVisibility(View.INVISIBLE);
			viewHolder.text_title.setTextColor(0xff606060);
		}
		viewHolder.text_title.setText(info.nickname);
		
		return convertView;
	}
}
