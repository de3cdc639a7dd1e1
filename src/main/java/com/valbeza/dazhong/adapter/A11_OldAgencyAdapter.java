/*
 * Lists MANAGER entries as rows showing nickname, phone number, agency name and a loaded user
 * image, and wires three tap targets per row. Tapping the row body opens a chat screen aimed at
 * that entry's user_id. The type passed at construction selects behaviour: with 1, the request
 * button is shown and the call button opens the phone dialer. With any other value, the request
 * button is made invisible and the call button instead posts a message with what 2 to
 * parentHandler. Messages carry the row position in arg1 so the owning screen can look the entry
 * up in list itself.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.valbeza.dazhong.activity.B13_ChatActivity;
import com.valbeza.dazhong.api.data.MANAGER;

import java.util.ArrayList;

public class A11_OldAgencyAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Mode flag fixed at construction; only the value 1 is tested below.
	 */
	int type = 0;
	ImageLoader imageLoader = ImageLoader.getInstance();
	public Handler parentHandler;
	public ArrayList<MANAGER> list;
	
	public A11_OldAgencyAdapter(Context context, ArrayList<MANAGER> arrayList, int type)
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
		// Each position is its own view type, so a recycled row only returns to the position it
		// was built for.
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
		TextView	text_title, text_desc, text_phone;
		View			text_call, text_req, layout_frame;
	}
	
	private LayoutInflater inflater;	// 界面生成对象
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a11_old_agency_list_item, null);
			viewHolder.layout_frame = convertView.findViewById(R.id.layout_frame);
			viewHolder.text_call = convertView.findViewById(R.id.text_call);
			viewHolder.text_req = convertView.findViewById(R.id.text_req);
			viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			viewHolder.text_desc = (TextView) convertView.findViewById(R.id.text_desc);
			viewHolder.text_phone = (TextView) convertView.findViewById(R.id.text_phone);
			viewHolder.img_agency = (ImageView) convertView.findViewById(R.id.img_agency);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final MANAGER info = list.get(position);
		
		viewHolder.text_title.setText(info.nickname);
		viewHolder.text_phone.setText(info.phonenum);
		
		if (type == 1)
		{
			viewHolder.text_req.setVisibility(View.VISIBLE);
		} else
		{
			viewHolder.text_req.setVisibility(View.INVISIBLE);
		}
		
		viewHolder.text_desc.setText(info.agency_name);
		// The image URL is read from user_img, so each entry needs a non-null user_img.
		imageLoader.displayImage(info.user_img.url, viewHolder.img_agency, DazhongApp.options);
		
		// Listeners are reassigned on every call so that each one acts on the entry now bound to
		// this row, captured through the final info and position.
		viewHolder.layout_frame.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(mContext, B13_ChatActivity.class);
				
				// Chat mode 3 and a fixed title travel with the target user's id; the receiving
				// activity interprets them.
				intent.putExtra("chat_type", 3);
				intent.putExtra("chat_target", info.user_id);
				intent.putExtra("title", "评估师咨询");
				mContext.startActivity(intent);
			}
		});
		
		viewHolder.text_call.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// In mode 1 the number is handed to the dialer as a tel: URI, which fills it in
				// without placing the call; otherwise the owner decides, and nothing happens if
				// parentHandler is unset.
				if (type == 1)
				{
					Intent intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + info.phonenum));
					mContext.startActivity(intent1);
				}
				else if (parentHandler != null)
				{
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});
		
		viewHolder.text_req.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// what 1 marks a tap on text_req and what 2 a tap on text_call; arg1 is the
				// position, so for position 4 the owner reads list.get(4).
				if (parentHandler != null)
				{
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});
		
		return convertView;
	}
}
