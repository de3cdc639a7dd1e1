/*
 * Shows a flat list of ACC_PHOTO items as rows of three square cells, each with a thumbnail and
 * the photo's nickname as its caption. getCount and getItem group the list three at a time, so row
 * r covers indices 3r to 3r+2. getView reuses a tagged ViewHolder and hides cells past the end of
 * the list. A tap serialises that photo to JSON and opens A01_PhotoInfoActivity, passing the fixed
 * title 事故照片 ("accident photos") as well.
 */
package com.valbeza.dazhong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.valbeza.dazhong.activity.A01_PhotoInfoActivity;
import com.valbeza.dazhong.api.data.ACC_PHOTO;

import java.util.ArrayList;

import org.json.JSONException;

public class A02_PhotoListAdapter extends BaseAdapter {
	/**
	 * Shared ImageLoader instance that loads the thumbnail of every cell.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<ACC_PHOTO> list;

	public Handler parentHandler;

	/**
	 * The context must be an Activity because getDisplayMetricsWidth casts it. The list is stored
	 * by reference, not copied.
	 */
	public A02_PhotoListAdapter(Context context, ArrayList<ACC_PHOTO> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * A partial last row counts as a full row: 5 photos give ceil(5 / 3.0) = 2 rows. An empty list
	 * gives none.
	 */
	@Override
	public int getCount() {
		// Each row shows three photos
		return (int) Math.ceil(list.size() * 1F / 3);
	}

	/**
	 * Copies the up to three photos of the row into a new list. For 5 photos, row 1 is subList(3,
	 * 5). A position at or beyond getCount throws.
	 */
	@Override
	public Object getItem(int position) {
		return new ArrayList<ACC_PHOTO>(list.subList(position * 3, Math.min(position * 3 + 3, list.size())));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One view type for all rows, since every row has the same three-cell layout and can be
	 * recycled for any position.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	/**
	 * Keeps the lookups for the three cells, each a container, image and caption, so a recycled
	 * row skips findViewById.
	 */
	class ViewHolder {
		View layout_0, layout_1, layout_2;
		ImageView img_0, img_1, img_2;
		TextView text_0, text_1, text_2;
	}

	/**
	 * Returns the smaller of screen width and height in pixels. A 720 x 1280 screen gives 720, so
	 * cells are 240 wide. The cast throws if mContext is not an Activity.
	 */
	public int getDisplayMetricsWidth() {
		int width = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getHeight();
		return Math.min(width, height);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a01_photo_three_item, null);
			
			holder.layout_0=convertView.findViewById(R.id.layout_0);
			holder.layout_1=convertView.findViewById(R.id.layout_1);
			holder.layout_2=convertView.findViewById(R.id.layout_2);
			
			holder.text_0 = (TextView) convertView.findViewById(R.id.text_0);
			holder.text_1 = (TextView) convertView.findViewById(R.id.text_1);
			holder.text_2 = (TextView) convertView.findViewById(R.id.text_2);
			
			holder.img_0 = (ImageView) convertView.findViewById(R.id.img_0);
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			
			// The three cells share one LayoutParams, made square at a third of the shorter screen
			// side. It is set only when the row is inflated.
			ViewGroup.LayoutParams lps2=holder.layout_0.getLayoutParams(); 
			lps2.width=getDisplayMetricsWidth() /3;
			lps2.height=lps2.width;
			holder.layout_0.setLayoutParams(lps2);
			holder.layout_1.setLayoutParams(lps2);
			holder.layout_2.setLayoutParams(lps2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int nCount=list.size();
		// Runs once, with break ending the fill at the first index past the end of the list.
		do
		{
			// A row starting past the last photo is fully hidden. With getCount rounding up,
			// positions below getCount never reach this case.
			if (position*3 > nCount -1 )
			{
				holder.layout_0.setVisibility(View.GONE);
				holder.layout_1.setVisibility(View.GONE);
				holder.layout_2.setVisibility(View.GONE);
				break;
			}
			imageLoader.displayImage(list.get(position*3).photo_img.thumb, holder.img_0,DazhongApp.options);
			holder.text_0.setText(list.get(position*3).nickname);
			// Shown again here because a recycled row may carry hidden cells from an earlier,
			// shorter row.
			holder.layout_0.setVisibility(View.VISIBLE);

			
			// Only one photo left: cells 1 and 2 become INVISIBLE, not GONE, so they keep their
			// space in the row.
			if (position*3 + 1 > nCount-1)
			{
				holder.layout_1.setVisibility(View.INVISIBLE);
				holder.layout_2.setVisibility(View.INVISIBLE);
				break;
			}
			imageLoader.displayImage(list.get(position*3+1).photo_img.thumb, holder.img_1,DazhongApp.options);
			holder.text_1.setText(list.get(position*3+1).nickname);
			holder.layout_1.setVisibility(View.VISIBLE);

			
			// Two photos left: only the third cell is made INVISIBLE.
			if (position*3+2 > nCount-1) 
			{
				holder.layout_2.setVisibility(View.INVISIBLE);
				break;
			}
			imageLoader.displayImage(list.get(position*3+2).photo_img.thumb, holder.img_2,DazhongApp.options);
			holder.text_2.setText(list.get(position*3+2).nickname);
			holder.layout_2.setVisibility(View.VISIBLE);
		} while (false);
		// Listeners are replaced on each bind because they capture position, and a recycled row
		// must act on its new photos. If toJson throws a JSONException, it is printed and nothing
		// starts.
		holder.layout_0.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent(mContext, A01_PhotoInfoActivity.class);
				try {
					intent.putExtra("photo", list.get(position*3).toJson().toString());
					intent.putExtra("title", "事故照片");
					mContext.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
		});
		
		// Second cell, index 3 * position + 1, with the same extras as the first.
		holder.layout_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent(mContext, A01_PhotoInfoActivity.class);
				
				try {
					intent.putExtra("photo", list.get(position*3+1).toJson().toString());
					intent.putExtra("title", "事故照片");
					mContext.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
		});
		
		// Third cell, index 3 * position + 2.
		holder.layout_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent(mContext, A01_PhotoInfoActivity.class);		
				try {
					intent.putExtra("photo", list.get(position*3+2).toJson().toString());
					intent.putExtra("title", "事故照片");
					mContext.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
		});
		return convertView;
	}

}
