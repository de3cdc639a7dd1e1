package com.valbeza.dazhong.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The colours to filter a family's photos by, shown as A10_CarColorAdapter shows them but with a
 * fixed "全部颜色" (all colours) row at position 0, so positions are one ahead of the list
 * indexes; selPos counts that row.
 */
public class A03_PhotoColorAdapter extends A10_CarColorAdapter {

	public A03_PhotoColorAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	String getTitle(int position) {
		if (position == 0)
			return "全部颜色";
		return list.get(position - 1);
	}

}
