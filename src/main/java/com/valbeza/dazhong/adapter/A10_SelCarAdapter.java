/*
 * Backs a single-choice list of car models in which position 0 is a synthetic "全部车型" row and
 * positions 1 onward show the caller's CARINFO list shifted by one. The owner writes the public
 * selPos field and refreshes the list. getView then marks only that row, with a visible check
 * image and blue text, and draws the rest in gray. Rows are inflated from a shared selection-item
 * layout and cached through a ViewHolder tag.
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
import com.valbeza.dazhong.api.data.CARINFO;

import java.util.ArrayList;

public class A10_SelCarAdapter extends BaseAdapter
{
	private Context mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public int selPos = 0;
	public Handler parentHandler;
	public ArrayList<CARINFO> list;
	public CARINFO list_head;
	
	public A10_SelCarAdapter(Context context, ArrayList<CARINFO> arrayList)
	{
		super();
		mContext = context;
		list = arrayList;
		
		// The header entry is kept only in this adapter, never inside list, so refilling list
		// leaves it in place.
		list_head = new CARINFO();
		list_head.carinfo_name = "全部车型";
		
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount()
	{
		// One extra slot for the header: a list of 5 models gives 6 rows.
		return list.size() + 1;
	}
	
	@Override
	public Object getItem(int position)
	{
		// Position 0 returns the header; any other position is shifted down by one, so position 3
		// reads list.get(2).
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
		// Every position is its own view type, so a recycled row is only handed back for the same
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
		final CARINFO info = (CARINFO) getItem(position);
		
		// selPos is compared with the adapter position, so 0 selects the header and n selects list
		// element n-1; colors are opaque ARGB values, blue for the chosen row and gray otherwise.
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
		viewHolder.text_title.setText(info.carinfo_name);
		
		return convertView;
	}
}
