package com.valbeza.dazhong.adapter;

import android.content.Context;

import com.valbeza.dazhong.api.data.ATTRI;

import java.util.ArrayList;

/**
 * The price ranges to search by, shown as A10_SelCapacityAdapter shows the capacity ranges: one
 * row per ATTRI, labelled by infoval_detail. The list's own first entry is "不限"; selPos is the
 * list index.
 */
public class A10_SelPriceAdapter extends A10_SelCapacityAdapter {

	public A10_SelPriceAdapter(Context context, ArrayList<ATTRI> list) {
		super(context, list);
	}

}
