/*
 * Bottom tab bar with five entries. It swaps the matching content fragment into
 * R.id.fragment_container and highlights the chosen icon and label. Clicks on the five layout rows
 * all go into OnTabSelected with indices 0 to 4. The first tab shown comes from
 * AppUtils.getCurTab, after which the stored tab is reset to 2, so a stored choice applies to a
 * single creation. Tabs 2 and 3 keep one cached fragment each, while tabs 0, 1 and 4 get a new
 * fragment on every selection.
 */
package com.valbeza.dazhong.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;

public class TabsFragment extends Fragment implements View.OnClickListener {

	A00_MainFragment menuFragment;
	A10_ToolsFragment toolsFragment;
	A20_FaxianFragment faxianFragment;
	A30_FujinFragment fujinFragment;
	A50_UserFragment userFragment;

	ImageView img_menu_0, img_menu_1, img_menu_2, img_menu_3, img_menu_4;
	TextView  text_menu_0, text_menu_1, text_menu_2, text_menu_3, text_menu_4;
	View layout_menu_0, layout_menu_1, layout_menu_2, layout_menu_3, layout_menu_4;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	/**
	 * Overwritten in initControls with the stored tab; OnTabSelected does not update it
	 * afterwards.
	 */
	public int curIndex = 2;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the fragment manager adds the view to the container.
		View mainView = inflater.inflate(R.layout.toolbar, container, false);
		initControls(mainView);
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		return mainView;
	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		// Keeps this instance across configuration changes, so the cached menuFragment and
		// toolsFragment fields survive with it.
		setRetainInstance(true);
	}

	/**
	 * The view lookups must come before the selection call at the end, since OnTabSelected sets
	 * selected state on these views.
	 */
	void initControls(View mainView)
	{ 
		layout_menu_0 =mainView.findViewById(R.id.layout_menu_0);
		layout_menu_0.setOnClickListener(this);
		layout_menu_1 =mainView.findViewById(R.id.layout_menu_1);
		layout_menu_1.setOnClickListener(this);
		layout_menu_2 =mainView.findViewById(R.id.layout_menu_2);
		layout_menu_2.setOnClickListener(this);
		layout_menu_3 =mainView.findViewById(R.id.layout_menu_3);
		layout_menu_3.setOnClickListener(this);
		layout_menu_4 =mainView.findViewById(R.id.layout_menu_4);
		layout_menu_4.setOnClickListener(this);

		img_menu_0 =(ImageView)mainView.findViewById(R.id.img_menu_0);
		img_menu_1 =(ImageView)mainView.findViewById(R.id.img_menu_1);
		img_menu_2 =(ImageView)mainView.findViewById(R.id.img_menu_2);
		img_menu_3 =(ImageView)mainView.findViewById(R.id.img_menu_3);
		img_menu_4 =(ImageView)mainView.findViewById(R.id.img_menu_4);
		text_menu_0 = (TextView)mainView.findViewById(R.id.text_menu_0);
        text_menu_1 = (TextView)mainView.findViewById(R.id.text_menu_1);
        text_menu_2 = (TextView)mainView.findViewById(R.id.text_menu_2);
        text_menu_3 = (TextView)mainView.findViewById(R.id.text_menu_3);
        text_menu_4 = (TextView)mainView.findViewById(R.id.text_menu_4);

		// Shows the stored tab, then writes 2 back. E.g. a stored 4 opens the profile tab now, and
		// the next creation falls back to tab 2 unless another index is stored first.
		curIndex = AppUtils.getCurTab(getActivity());
		OnTabSelected(curIndex);
		AppUtils.setCurTab(getActivity(), 2);
	}

	/**
	 * An index outside 0 to 4 commits nothing and clears the highlight on all five tabs.
	 */
	public void OnTabSelected(int index)
	{
		if(index==0){
			// A new instance on each selection, so this tab starts from fresh state every time.
			faxianFragment = new A20_FaxianFragment();
			FragmentTransaction fTx1 = getFragmentManager().beginTransaction();
			fTx1.replace(R.id.fragment_container, faxianFragment, "tab_one");
			// Unlike a plain commit, this does not throw once the activity state is saved, but
			// such a transaction can be lost if the activity is later restored.
			fTx1.commitAllowingStateLoss();
		}
		else if(index==1)
		{
			fujinFragment = new A30_FujinFragment();
			FragmentTransaction fTx2 = getFragmentManager().beginTransaction();
			fTx2.replace(R.id.fragment_container, fujinFragment, "tab_two");
			fTx2.commitAllowingStateLoss();
		}
		else if(index==2)
		{
			// Created once and reused for later selections.
			if(menuFragment==null)
				menuFragment = new A00_MainFragment();

			// support-v4's replace() drops a fragment that replaces itself, so the shown tab stays.
			if(!menuFragment.isAdded()) {
			FragmentTransaction fTx3 = getFragmentManager().beginTransaction();
			fTx3.replace(R.id.fragment_container, menuFragment, "tab_three");
			fTx3.commitAllowingStateLoss();
			}
		}
		else if(index==3)
		{
			if(toolsFragment==null)
				toolsFragment = new A10_ToolsFragment();
			// Same guard as tab 2, for the cached tools fragment.
			if(!toolsFragment.isAdded()) {
			FragmentTransaction fTx4 = getFragmentManager().beginTransaction();
			fTx4.replace(R.id.fragment_container, toolsFragment, "tab_four");
			fTx4.commitAllowingStateLoss();
			}
		}
		else if(index==4)
		{
			userFragment = new A50_UserFragment();
			FragmentTransaction fTx5 = getFragmentManager().beginTransaction();
			fTx5.replace(R.id.fragment_container, userFragment, "tab_five");
			fTx5.commitAllowingStateLoss();
		}
		// Selection flags drive the icon and label visuals; for a valid index exactly one icon and
		// one label are set.
		img_menu_0.setSelected(index==0);
		img_menu_1.setSelected(index==1);
		img_menu_2.setSelected(index==2);
		img_menu_3.setSelected(index==3);
		img_menu_4.setSelected(index==4);
		text_menu_0.setSelected(index==0);
		text_menu_1.setSelected(index==1);
		text_menu_2.setSelected(index==2);
		text_menu_3.setSelected(index==3);
		text_menu_4.setSelected(index==4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {

		super.onResume();
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_menu_0:
				OnTabSelected(0);
				break;
			case R.id.layout_menu_1:
				OnTabSelected(1);
				break;
			case R.id.layout_menu_2:
				OnTabSelected(2);
				break;
			case R.id.layout_menu_3:
				OnTabSelected(3);
				break;
			case R.id.layout_menu_4:
				OnTabSelected(4);
				break;

			default:
				break;
		}
	}
}
