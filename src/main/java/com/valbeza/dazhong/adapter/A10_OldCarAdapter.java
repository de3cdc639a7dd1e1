/*
 * Lists used cars with their brand, family, name, price and thumbnail, plus the registration year
 * and mileage when they are known. Tapping a row opens A10_OldcarInfoActivity for that car's
 * oldcar_id with request code 100, so the hosting Activity gets the result in onActivityResult.
 * mContext is cast to Activity for that call. The caller sets type and request before the list is
 * shown, and type is passed on to the detail screen.
 */
package com.valbeza.dazhong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A10_OldcarInfoActivity;
import com.valbeza.dazhong.api.data.OLDCAR;
import com.valbeza.dazhong.api.oldcarQuestRequest;

import java.util.ArrayList;

import org.json.JSONException;

public class A10_OldCarAdapter extends BaseAdapter {

	public Handler parentHandler = null;
	public int sale_state=0;
	public ArrayList<OLDCAR> list;
	/**
	 * Serialized to JSON and sent to the detail screen only when type is "3" and this is not null.
	 */
	public oldcarQuestRequest request;
	private LayoutInflater inflater;
	private Context mContext;
	String family_id = "";
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * "3" also passes the current request to the detail screen.
	 */
	public String type = "1";

	public A10_OldCarAdapter(Context context, ArrayList<OLDCAR> all_phone) {
		mContext = context;
		list = all_phone;
		inflater = LayoutInflater.from(mContext);
	}

	class ViewHolder {
		View layout_frame;
		TextView text_brand;
		TextView text_family;
		TextView text_type;
		TextView text_money;
		TextView text_year;
		TextView text_long;
		ImageView img_car;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int id) {
		return list.get(id);
	}

	public long getItemId(int id) {
		return id;
	}

	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * All rows share one view type, so a recycled view can come back for any row and every text
	 * field is set again on each bind.
	 */
	public int getItemViewType(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a10_oldcar_list_item, null);
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.text_brand = (TextView) convertView.findViewById(R.id.text_brand);
			holder.text_family = (TextView) convertView.findViewById(R.id.text_family);
			holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
			holder.text_money = (TextView) convertView.findViewById(R.id.text_money);
			holder.text_year = (TextView) convertView.findViewById(R.id.text_year);
			holder.text_long = (TextView) convertView.findViewById(R.id.text_long);
			holder.img_car = (ImageView) convertView.findViewById(R.id.img_car);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OLDCAR info = list.get(position);
		
		holder.text_brand.setText(info.carbrand_name);
		holder.text_family.setText(info.family_name);
		holder.text_type.setText(info.oldcar_name);
		holder.text_money.setText(info.oldcar_price + " 万");
		// Year and mileage appear only when mileage is positive and opentime has at least two
		// characters; otherwise both are cleared so a reused view does not keep another car's
		// values.
		if(info.mileage>0&&info.opentime.length()>1){
			holder.text_year.setText(info.opentime+"年");
			// Stored mileage is scaled by 10000 before formatting, so a mileage of 2 reaches
			// strWanMoney as 20000.
			holder.text_long.setText(Utils.strWanMoney(info.mileage * 10000)+"公里");
		}else{
			holder.text_year.setText("");
			holder.text_long.setText("");		
		}
		imageLoader.displayImage(info.oldcar_img.thumb, holder.img_car, DazhongApp.options);
		holder.layout_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(type.equals("3")){
					Intent intent = new Intent(mContext, A10_OldcarInfoActivity.class);
					// startActivityForResult sits inside the try, so if toJson throws, no screen
					// opens and only the stack trace is printed.
					try {
						if(request != null)
							intent.putExtra("request", request.toJson().toString());
						intent.putExtra("oldcar_id", info.oldcar_id);
						intent.putExtra("type", type);
						((Activity) mContext).startActivityForResult(intent, 100);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Intent intent = new Intent(mContext, A10_OldcarInfoActivity.class);
					intent.putExtra("oldcar_id", info.oldcar_id);
					intent.putExtra("type", type);
					((Activity) mContext).startActivityForResult(intent, 100);
				}
			}
		});
		return convertView;
	}

}
