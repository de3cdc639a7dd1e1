/*
 * Shows coupons as a single-choice list in which the chosen row is a list position held in selPos,
 * and -1 means none is chosen. getView builds or reuses a row, sizes the coupon image from the
 * screen's shorter side and draws the check mark from selPos. Tapping an unexpired row runs
 * clickProc, which moves or clears the choice and redraws all rows, then sends message 1 to
 * parentHandler if one is set. Expired rows are masked and ignore taps.
 */
package com.valbeza.dazhong.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.valbeza.dazhong.api.data.BONUS;

import java.util.ArrayList;

public class A13_SelBonusAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<BONUS> list;
	public Handler parentHandler;
	/**
	 * Holds a position, not an item, so if the list changes the choice follows whatever item lands
	 * at that index.
	 */
	public int selPos = -1;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public A13_SelBonusAdapter(Context context, ArrayList<BONUS> lst) {
		mContext = context;
		this.list = lst;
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
		// the type count below must exceed every position shown.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	public int getDisplayMetricsWidth() {
		// Casting mContext to Activity means the adapter must be built with an Activity; taking
		// the smaller side gives the portrait width in either orientation.
		int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		int height = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.a13_sel_bonus_item, null);

			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_phone = (TextView) convertView.findViewById(R.id.text_phone);
			holder.img_bonus = (ImageView) convertView.findViewById(R.id.img_bonus);
			holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			holder.layout_mask = convertView.findViewById(R.id.layout_mask);

			android.view.ViewGroup.LayoutParams lp = holder.img_bonus.getLayoutParams();
			// Runs only when a row is inflated. Example: shorter side 1080 px at density 3 gives
			// an offset of 195 px, a width of 885 and a height of 885 / 720 * 350, truncated to
			// 430.
			float offset = Utils.convertDpToPixel(mContext, 25 + 20 + 20);
			lp.width = (int) (this.getDisplayMetricsWidth() - offset);
			lp.height = (int) ((lp.width * 1.0 / 720.0) * 350);
			holder.img_bonus.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BONUS info = (BONUS) this.list.get(position);

		holder.text_name.setText("优惠券名称：" + info.bonus_name);
		holder.text_phone.setText("优惠券金额：" + info.bonus_amount + "元");

		// Set on every bind because a reused row may still show an earlier check state.
		if(selPos == position){
			holder.img_check.setSelected(true);
		}else{
			holder.img_check.setSelected(false);
		}

		if (info.expired == 0) {
			holder.layout_mask.setVisibility(View.GONE);
			holder.img_check.setVisibility(View.VISIBLE);
			holder.layout_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// clickProc runs first so that selPos is already updated when the parent
					// handles message 1.
					clickProc(position);
					if (parentHandler != null) {
						parentHandler.sendEmptyMessage(1);
					}
				}
			});
		} else {
			holder.layout_mask.setVisibility(View.VISIBLE);
			// The listener is cleared because a reused row may still carry the listener it got
			// when it was unexpired.
			holder.layout_frame.setOnClickListener(null);

			holder.img_check.setVisibility(View.INVISIBLE);
		}

		imageLoader.displayImage(info.bonus_img.thumb, holder.img_bonus, DazhongApp.options);

		return convertView;
	}

	public void clickProc(int position) {
		// Tapping the chosen row clears the choice, and tapping another row moves it. Example:
		// with selPos 2, tapping row 2 gives -1 and tapping row 5 gives 5. notifyDataSetChanged
		// redraws every row so that the old check mark goes away.
		if(selPos == position){
			selPos = -1;
		}else{
			selPos = position;
		}
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		View layout_frame;
		TextView text_name;
		TextView text_phone;
		ImageView img_bonus;
		ImageView img_check;
		View layout_mask;
	}
}
