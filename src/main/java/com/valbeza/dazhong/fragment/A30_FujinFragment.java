/*
 * Shows an agency list from SearchAgencyModel, searched with agency_type 0, with pull-down
 * refresh, pull-up loading and an empty-state view. The model outlives the fragment's view: the
 * first onCreateView creates it and sends a request, and later calls reuse its list with a fresh
 * adapter. onResume registers with AppManager once per active period, and onStop clears that flag
 * only when the app has left the foreground. Page start and end are reported under "Home" in
 * onResume and onPause.
 */
package com.valbeza.dazhong.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.fragment.BaseFragment;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppManager;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A30_AgencyAdapter;
import com.valbeza.dazhong.api.model.SearchAgencyModel;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class A30_FujinFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, AppManager.RegisterApp
{
	SearchAgencyModel dataModel;
	Context mContext;
	XListView list_agency;
	A30_AgencyAdapter listAdapter;
	View null_pager;
	int agency_type = 0;
	public boolean isActive = false;
	View layout_frame;

	/**
	 * Message 1 resizes layout_frame to the full display width and mainHeight, then passes the
	 * height to AppUtils; a mainHeight of 0 or less changes nothing.
	 */
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
				{
					int height = mainHeight;
					if (height > 0)
					{
						// The explicit width and height set below replace both FILL_PARENT values.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
						params.height = height;
						layout_frame.setLayoutParams(params);

						AppUtils.setMainFragHeight(mContext, height);
					}
					break;
				}
				default:
					break;
			}
		}
	};
	int mainHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mainView = inflater.inflate(R.layout.a30_fujin_fragment, null);
		mContext = getActivity();
		list_agency = (XListView) mainView.findViewById(R.id.list_agency);

		null_pager = mainView.findViewById(R.id.null_pager);
		layout_frame = mainView.findViewById(R.id.layout_frame);

		// A recreated view is a new list, so the adapter is cleared and rebuilt around the
		// existing data instead of requesting again.
		if (dataModel == null && mContext != null)
		{
			dataModel = new SearchAgencyModel(mContext);
			dataModel.addResponseListener(this);
			requestData();
		} else
		{
			listAdapter = null;
			updateData();
		}
		return mainView;
	}

	/**
	 * Returns the shorter screen side, e.g. 1080 for a 1080 by 1920 display in either orientation.
	 */
	public int getDisplayMetricsWidth()
	{
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		return Math.min(screenWidth, screenHeight);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// isActive limits registerApp to one call until onStop resets the flag.
		if (!isActive)
		{
			isActive = true;

			AppManager.registerApp(this);
		}

		MobclickAgent.onPageStart("Home");
	}

	void requestData()
	{
		dataModel.searchAgency(agency_type);
	}

	private void updateData()
	{
		if (listAdapter == null)
		{
			listAdapter = new A30_AgencyAdapter(mContext, dataModel.agency_list, 3, "");
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}
		list_agency.stopRefresh();
		list_agency.stopLoadMore();

		// The refresh time label is updated only when at least one agency is shown.
		if (dataModel.agency_list.size() > 0)
		{
			list_agency.setRefreshTime();
		}
		listAdapter.notifyDataSetChanged();

		if (dataModel.agency_list.size() > 0)
		{
			null_pager.setVisibility(View.GONE);
		} else
		{
			null_pager.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	{
		// Only agency-list replies redraw the list, and the response status is not checked.
		if (url.endsWith("/search/agency_list"))
		{
			updateData();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Detaches the fragment so the model no longer calls back into it after destruction.
		dataModel.removeResponseListener(this);
	}

	@Override
	public void onRefresh(int id)
	{
		requestData();
	}

	@Override
	public void onLoadMore(int id)
	{
		dataModel.searchAgencyMore(agency_type);
	}

	@Override
	public void onRegisterResponse(boolean result)
	{
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("Home");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// The flag stays true while the app is in front, so moving between screens does not
		// register again, but coming back from the background does.
		if (!isAppOnForeground())
		{
			isActive = false;
		}
	}

	public boolean isAppOnForeground()
	{
		ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getActivity().getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
		{
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
		{
			// Only a process named exactly as the package counts, and only at
			// IMPORTANCE_FOREGROUND; a null process list counts as background.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				return true;
			}
		}
		return false;
	}

}
