package com.valbeza.dazhong.adapter;

import android.content.Context;

import com.valbeza.dazhong.api.data.ATTRI;

import java.util.ArrayList;

/**
 * The colours of a used car to sell, as A10_SelGearboxAdapter shows its options but labelled by
 * infoval_detail, with a "不限" (none) row at position 0, so positions are one ahead of the list
 * indexes; selPos counts that row.
 */
public class A10_SelColorAdapter extends A10_SelGearboxAdapter {

	public A10_SelColorAdapter(Context context, ArrayList<ATTRI> list) {
		super(context, list);
	}

	@Override
	String getTitle(int position) {
		if (position == 0)
			return "不限";
		return list.get(position - 1).infoval_detail;
	}

}
