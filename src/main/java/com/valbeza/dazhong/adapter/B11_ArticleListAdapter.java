/*
 * Binds each ARTICLE's title, add_time and thumbnail into a b11_article_list_item row, and makes
 * the whole row open that article. The click listener captures the ARTICLE of the current bind and
 * starts B11_ArticleActivity from mContext with the extras article_id and title. Images come from
 * the shared ImageLoader with DazhongApp.options. The list is read directly, so the caller's
 * changes show after notifyDataSetChanged.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.B11_ArticleActivity;
import com.valbeza.dazhong.api.data.ARTICLE;

import java.util.ArrayList;

/**
 * A list of articles: picture, title and date. Tapping one opens it in B11_ArticleActivity with
 * its article_id and title.
 */
public class B11_ArticleListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<ARTICLE> list;
	/**
	 * getInstance returns the process-wide loader. The field is protected, so a subclass can use
	 * the same instance.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public B11_ArticleListAdapter(Context context, ArrayList<ARTICLE> list) {
		mContext = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.b11_article_list_item, null);
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.img_article = (ImageView) convertView.findViewById(R.id.img_article);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This is final so the click listener captures the article of this bind, not a later one.
		final ARTICLE info = list.get(position);
		holder.text_title.setText(info.title);
		holder.text_time.setText(info.add_time);
		// A load starts only when article_img is present. When it is null, img_article is left
		// untouched, so a recycled row keeps whatever the loader last put there.
		if (info.article_img != null) {
			imageLoader.displayImage(info.article_img.thumb, holder.img_article, DazhongApp.options);
		}

		// Set again on every bind so the tap opens this row's article.
		holder.layout_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, B11_ArticleActivity.class);
				// The extras are keyed "article_id" and "title", and B11_ArticleActivity has to
				// read the same keys to get them back.
				intent.putExtra("article_id", info.article_id);
				intent.putExtra("title", info.title);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		View layout_frame;
		ImageView img_article;
		TextView text_title;
		TextView text_time;
	}
}
