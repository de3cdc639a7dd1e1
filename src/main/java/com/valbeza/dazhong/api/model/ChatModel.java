package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.chatListRequest;
import com.valbeza.dazhong.api.chatListResponse;
import com.valbeza.dazhong.api.chatSendRequest;
import com.valbeza.dazhong.api.chatSendResponse;
import com.valbeza.dazhong.api.mychatResponse;
import com.valbeza.dazhong.api.data.CHAT;
import com.valbeza.dazhong.api.data.CHAT_CAT;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat of the signed-in user with a target of a chat type (chatListRequest.TYPE_*). chat_list
 * holds the messages newest first: page 1 is the newest, each "more" page appends older ones. The
 * chat_parent of the list reply names the chat that sendMessage writes to. chatcat_list holds all
 * the user's chats (getMyChat), whatever the model's own type and target.
 */
public class ChatModel extends BaseModel {
	public ArrayList<CHAT> chat_list = new ArrayList<CHAT>();
	public ArrayList<CHAT_CAT> chatcat_list = new ArrayList<CHAT_CAT>();
	public PAGINATED paginated = new PAGINATED();
	public STATUS lastStatus = new STATUS();

	int chat_type;
	String chat_target;
	String chat_parent = "";
	int PAGE_COUNT = 10;
	int loaded_page = 0;

	public ChatModel(Context context, int type, String target) {
		super(context);
		chat_type = type;
		chat_target = target;
	}

	public void getChatList()
	{
		requestChatList(1);
	}

	public void getChatListMore()
	{
		requestChatList(loaded_page + 1);
	}

	void requestChatList(final int page)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChatModel.this.callback(url, jo, status);
				try {
					chatListResponse response = new chatListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						if (page == 1)
							chat_list.clear();
						chat_list.addAll(response.chat_list);
						loaded_page = page;
						chat_parent = response.chat_parent;
						paginated = response.paginated;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		chatListRequest request = new chatListRequest();
		request.chat_type = chat_type;
		request.chat_target = chat_target;
		request.pagination = new PAGINATION();
		request.pagination.page = page;
		request.pagination.count = PAGE_COUNT;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/chat/chat_list").type(JSONObject.class).params(params);

		if (chat_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	/**
	 * Sends a message to the chat. The listeners hear of every reply and read lastStatus; the
	 * screen adds the sent message to chat_list itself.
	 */
	public void sendMessage(String content)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChatModel.this.callback(url, jo, status);
				try {
					chatSendResponse response = new chatSendResponse();
					response.fromJson(jo);
					if (jo != null)
					{
						lastStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		chatSendRequest request = new chatSendRequest();
		request.chat_parent = chat_parent;
		request.content = content;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/chat/send_message").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * Fetches the signed-in user's chats, the one with the newest message first, into
	 * chatcat_list (the same instance, which the adapter wraps).
	 */
	public void getMyChat()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChatModel.this.callback(url, jo, status);
				try {
					mychatResponse response = new mychatResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						chatcat_list.clear();
						chatcat_list.addAll(response.chatcat_list);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// There is no request class for my chats: the json holds the session only.
		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONObject request = new JSONObject();
			request.put("session", SESSION.getInstance().toJson());
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/chat/my_chat").type(JSONObject.class).params(params);

		if (chatcat_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
