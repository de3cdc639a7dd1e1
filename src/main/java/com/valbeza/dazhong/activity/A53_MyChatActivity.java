package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A53_MyChatAdapter;
import com.valbeza.dazhong.api.model.ChatModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's chats, the newest first; a row opens its chat (A53_MyChatAdapter). The
 * list is asked for on every onResume, so a message written in the chat shows when the user comes
 * back.
 */
public class A53_MyChatActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener
{
	View button_back;
	View button_home;

	View null_pager;
	XListView list_chat;
	A53_MyChatAdapter listAdapter;

	ChatModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a53_mychat);
		initControls();

		// my_chat lists every chat of the user, so the model's own chat type and target play no part.
		dataModel = new ChatModel(this, 0, "0");
		dataModel.addResponseListener(this);
	}

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		list_chat = (XListView) findViewById(R.id.list_chat);
		null_pager = findViewById(R.id.null_pager);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		dataModel.getMyChat();
	}

	private void updateData()
	{
		if (listAdapter == null)
		{
			listAdapter = new A53_MyChatAdapter(this, dataModel.chatcat_list);
			list_chat.setPullLoadEnable(false);
			list_chat.setPullRefreshEnable(true);
			list_chat.setXListViewListener(this, 0);
			list_chat.setAdapter(listAdapter);
		}

		list_chat.stopRefresh();
		list_chat.setRefreshTime();
		listAdapter.notifyDataSetChanged();

		if (dataModel.chatcat_list.size() > 0)
			null_pager.setVisibility(View.GONE);
		else
			null_pager.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy()
	{
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/chat/my_chat"))
		{
			updateData();
		}
	}

	@Override
	public void onRefresh(int id)
	{
		dataModel.getMyChat();
	}

	@Override
	public void onLoadMore(int id)
	{
	}
}
