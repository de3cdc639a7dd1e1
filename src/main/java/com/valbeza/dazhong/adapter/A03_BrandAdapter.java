/*
 * Flattens a brand list into a sectioned list for a PinnedSectionListView. generateDataset walks
 * the section string and puts a header item (type 1) before the brands whose English name starts
 * with that character (type 0), recording each header in sections as it goes. getView builds a
 * header or brand row from the item type, and the SectionIndexer methods map between section
 * indexes and list positions through sections and itemList. generateDataset must run again after
 * list changes, because every row is read from itemList.
 */
package com.valbeza.dazhong.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.BRAND;
import com.valbeza.dazhong.view.PinnedItem;
import com.valbeza.dazhong.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class A03_BrandAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {
	/**
	 * Headers and brands together in display order; an item's index here equals its listPosition.
	 */
	public ArrayList<PinnedItem> itemList = new ArrayList<PinnedItem>();
	public List<BRAND> list;
	public String brand_id = "0";
	private int i = 0;
	private Context context;
	public Handler parentHandler;
	public int headtype = 0;

	public A03_BrandAdapter(Context context, List<BRAND> list) {
		super();
		this.context = context;
		this.list = list;
		this.parentHandler = parentHandler;
		generateDataset();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Requires list sorted by the first character of carbrand_name_en in the order of mSections; a
	 * brand whose initial is out of that order, or not in mSections, is never emitted, nor is any
	 * brand after it. Every section character gets a header even with no brands. Example with
	 * English names Audi, BMW, Benz: '*' header at 0, 'A' header at 1, Audi at 2, 'B' header at 3,
	 * BMW at 4, Benz at 5.
	 */
	public void generateDataset() {
		// eg: * ABCDEFGHIJKLMNOPQRSTUVWXYZ
		itemList.clear();
		final int sectionsNumber = mSections.length();
		// Must run before onSectionAdded, which stores each header into the array sized here.
		prepareSections(sectionsNumber);
		int sectionPosition = 0;
		int listPosition = 0;
		for (int i = 0; i < sectionsNumber; ++i) {
			// type 1: section header
			PinnedItem section = new PinnedItem(1,
					String.valueOf(mSections.charAt(i)));
			section.sectionPosition = sectionPosition;
			section.listPosition = listPosition++;
			section.dataPosition = -1;
			onSectionAdded(section, sectionPosition);
			itemList.add(section);

			// data index = list items so far minus section headers so far
			while ((listPosition - sectionPosition - 1) < list.size()
					&& section.text.charAt(0) == list
							.get(listPosition - sectionPosition - 1).carbrand_name_en
							.charAt(0)) {
				// type 0: brand item
				PinnedItem item = new PinnedItem(0,
						list.get(listPosition - sectionPosition - 1).carbrand_name);
				item.sectionPosition = sectionPosition;
				item.dataPosition = listPosition - sectionPosition - 1;
				item.listPosition = listPosition++;
				itemList.add(item);
			}
			sectionPosition++;
		}
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only section headers (type 1) are pinned while scrolling.
		return viewType == 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return itemList.get(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		PinnedItem item = (PinnedItem) getItem(position);
		boolean needInflate = true;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row is reused only if its holder was built for the same item type, since
		// header rows have no img_brand.
		if (holder != null && holder.type == item.type) {
			needInflate = false;
		}
		if (needInflate == true) {
			holder = new ViewHolder();
			if (item.type == 1) {
				convertView = inflater
						.inflate(R.layout.a03_brand_spin_item, null);
			} else {
				convertView = inflater.inflate(R.layout.a03_brand_item, null);
				holder.img_brand = (ImageView) convertView
						.findViewById(R.id.img_brand);
			}
			holder.type = item.type;
			holder.layout_frame = convertView.findViewById(R.id.layout_frame);
			holder.text_brand = (TextView) convertView
					.findViewById(R.id.text_brand);
			convertView.setTag(holder);
		}

		if (item.type == 1) {

			holder.text_brand.setText(item.text);
		} else {
			// Brand rows fetch the image through dataPosition, the index into list, not through
			// the row's list position.
			BRAND brand = list.get(item.dataPosition);
			imageLoader.displayImage(brand.carbrand_img.thumb,
					holder.img_brand, DazhongApp.options);
			holder.text_brand.setText(item.text);
		}

		return convertView;
	}

	class ViewHolder {
		private int type;
		private ImageView img_brand;
		private TextView text_brand;
		private View layout_frame;
	}

	/* SectionIndexer */
	@Override
	public int getPositionForSection(int section) {
		// Indexes past the last section clamp to the final header, the 'Z' one.
		if (section >= sections.length) {
			section = sections.length - 1;
		}
		return sections[section].listPosition;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions past the end clamp to the last row, which belongs to the final section.
		if (position >= getCount()) {
			position = getCount() - 1;
		}
		return itemList.get(position).sectionPosition;
	}

	@Override
	public PinnedItem[] getSections() {
		return sections;
	}

	private LayoutInflater inflater;

	/**
	 * Section characters in list order; the '*' header comes before the lettered ones.
	 */
	private String mSections = "*ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Header items indexed by sectionPosition, filled by generateDataset and returned by
	 * getSections.
	 */
	private PinnedItem[] sections;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected void prepareSections(int sectionsNumber) {
		sections = new PinnedItem[sectionsNumber];
	}

	protected void onSectionAdded(PinnedItem section, int sectionPosition) {
		sections[sectionPosition] = section;
	}

}
