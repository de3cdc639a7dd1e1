/*
 * Binds PHOTO_CAT categories to a03_photo_cat_item rows showing the name, the photo count and up
 * to six thumbnails from photo_img. Taps are not handled here but forwarded to parentHandler as
 * Messages: what 5 for a thumbnail, with the row in arg1 and the thumbnail index in arg2, and what
 * 3 for the detail link, with the row plus one in arg1 and the category name in obj. While
 * parentHandler is null every tap is ignored.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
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
import com.valbeza.dazhong.api.data.PHOTO_CAT;

import java.util.ArrayList;

/**
 * 图片分类列表
 */
public class A03_PhotoCatAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<PHOTO_CAT> list;
	public Handler parentHandler;
	String family_id = "";
	ImageLoader imageLoader = ImageLoader.getInstance();

	public A03_PhotoCatAdapter(Context context, ArrayList<PHOTO_CAT> famlilyinfolist) {
		mContext = context;
		list = famlilyinfolist;
		inflater = LayoutInflater.from(context);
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
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type among the 1000 declared, so a recycled row only comes
		// back to the position it was built for.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a03_photo_cat_item, null);
			// text_detail is kept as a plain View because only its click listener is used.
			holder.text_detail = convertView.findViewById(R.id.text_detail);

			holder.text_cat = (TextView) convertView.findViewById(R.id.text_cat);
			holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.img_0 = (ImageView) convertView.findViewById(R.id.img_0);
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			holder.img_4 = (ImageView) convertView.findViewById(R.id.img_4);
			holder.img_5 = (ImageView) convertView.findViewById(R.id.img_5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PHOTO_CAT info = list.get(position);
		holder.text_cat.setText(info.cat_name);
		holder.text_count.setText("" + info.photo_cnt + "张");
		// The nested checks below fill slots 0 to nCount-1 and set the visibility of all six image
		// views on every path, so a reused row never shows stale thumbnails. Photos beyond the
		// sixth are not shown.
		int nCount = info.photo_img.size();
		if (nCount > 0) {
			imageLoader.displayImage(info.photo_img.get(0).thumb, holder.img_0, DazhongApp.options);
			holder.img_0.setVisibility(View.VISIBLE);
			// The listener reads position from the final parameter, so arg1 is the row this view
			// was bound for.
			holder.img_0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (parentHandler != null) {
						Message msg = new Message();
						// what 5 marks a thumbnail tap; arg2 carries the slot index 0 to 5, which
						// is also the photo_img index.
						msg.what = 5;
						msg.arg1 = position;
						msg.arg2 = 0;
						parentHandler.sendMessage(msg);
					}
				}
			});

			if (1 < nCount) {
				imageLoader.displayImage(info.photo_img.get(1).thumb, holder.img_1, DazhongApp.options);
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (parentHandler != null) {
							Message msg = new Message();
							msg.what = 5;
							msg.arg1 = position;
							msg.arg2 = 1;
							parentHandler.sendMessage(msg);
						}
					}
				});

				if (2 < nCount) {
					imageLoader.displayImage(info.photo_img.get(2).thumb, holder.img_2, DazhongApp.options);
					holder.img_2.setVisibility(View.VISIBLE);
					holder.img_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (parentHandler != null) {
								Message msg = new Message();
								msg.what = 5;
								msg.arg1 = position;
								msg.arg2 = 2;
								parentHandler.sendMessage(msg);
							}
						}
					});

					if (3 < nCount) {
						imageLoader.displayImage(info.photo_img.get(3).thumb, holder.img_3, DazhongApp.options);
						holder.img_3.setVisibility(View.VISIBLE);
						holder.img_3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (parentHandler != null) {
									Message msg = new Message();
									msg.what = 5;
									msg.arg1 = position;
									msg.arg2 = 3;
									parentHandler.sendMessage(msg);
								}
							}
						});

						if (4 < nCount) {
							imageLoader.displayImage(info.photo_img.get(4).thumb, holder.img_4, DazhongApp.options);
							holder.img_4.setVisibility(View.VISIBLE);
							holder.img_4.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (parentHandler != null) {
										Message msg = new Message();
										msg.what = 5;
										msg.arg1 = position;
										msg.arg2 = 4;
										parentHandler.sendMessage(msg);
									}
								}
							});

							if (5 < nCount) {
								imageLoader.displayImage(info.photo_img.get(5).thumb, holder.img_5, DazhongApp.options);
								holder.img_5.setVisibility(View.VISIBLE);
								holder.img_5.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (parentHandler != null) {
											Message msg = new Message();
											msg.what = 5;
											msg.arg1 = position;
											msg.arg2 = 5;
											parentHandler.sendMessage(msg);
										}
									}
								});
							} else {
								holder.img_5.setVisibility(View.INVISIBLE);
							}
						} else {
							// Slots 3 to 5 behave like slots 0 to 2: once one of them holds a
							// photo, the empty ones after it turn INVISIBLE, not GONE.
							holder.img_4.setVisibility(View.INVISIBLE);
							holder.img_5.setVisibility(View.INVISIBLE);
						}
					} else {
						holder.img_3.setVisibility(View.GONE);
						holder.img_4.setVisibility(View.GONE);
						holder.img_5.setVisibility(View.GONE);
					}
				} else {
					holder.img_2.setVisibility(View.INVISIBLE);
					holder.img_3.setVisibility(View.GONE);
					holder.img_4.setVisibility(View.GONE);
					holder.img_5.setVisibility(View.GONE);
				}
			} else {
				// Empty slots 1 and 2 go INVISIBLE so they keep their space beside img_0, while
				// slots 3 to 5 go GONE when none of them has a photo; e.g. nCount 1 leaves slots 1
				// and 2 invisible and 3 to 5 gone.
				holder.img_1.setVisibility(View.INVISIBLE);
				holder.img_2.setVisibility(View.INVISIBLE);
				holder.img_3.setVisibility(View.GONE);
				holder.img_4.setVisibility(View.GONE);
				holder.img_5.setVisibility(View.GONE);
			}
		} else {
			// A category with no photos hides all six slots so none of them takes space.
			holder.img_0.setVisibility(View.GONE);
			holder.img_1.setVisibility(View.GONE);
			holder.img_2.setVisibility(View.GONE);
			holder.img_3.setVisibility(View.GONE);
			holder.img_4.setVisibility(View.GONE);
			holder.img_5.setVisibility(View.GONE);
		}

		holder.text_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					Message msg = new Message();
					msg.what = 3;
					// arg1 is shifted by one, matching this category's index in
					// A03_PhotoCatSelAdapter, where row 0 is the all-types head entry.
					msg.arg1 = position + 1;
					if (position >= 0) {
						// The name is read from list at click time, so it reflects list as it is
						// then, not at bind.
						msg.obj = list.get(position).cat_name;
					} else {
						msg.obj = "全部累型";
					}
					parentHandler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		View text_detail;
		TextView text_cat;
		TextView text_count;
		ImageView img_0;
		ImageView img_1;
		ImageView img_2;
		ImageView img_3;
		ImageView img_4;
		ImageView img_5;
	}
}
