package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.fragment.TabsFragment;

/**
 * The launcher: the tab pages above the bottom bar of TabsFragment, which shows the tab stored
 * by AppUtils.setCurTab.
 */
public class A00_MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a00_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.tabs_container, new TabsFragment(), "tabs").commit();
		}
	}
}
