package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.bbsListRequest;
import com.valbeza.dazhong.api.bbsListResponse;
import com.valbeza.dazhong.api.bbsWriteRequest;
import com.valbeza.dazhong.api.bbsWriteResponse;
import com.valbeza.dazhong.api.mybbsResponse;
import com.valbeza.dazhong.api.data.BBS;
import com.valbeza.dazhong.api.data.MY_BBS;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The club forum: the posts under a parent ("0" for the topics, a post's bbs_id for its replies),
 * writing a post or reply, with an optional image, and the signed-in user's own posts.
 */
public class BBsModel extends BaseModel {
	public ArrayList<BBS> bbs_list;
	public ArrayList<MY_BBS> mybbs_list = new ArrayList<MY_BBS>();
	public PAGINATED paginated;
	public STATUS lastStatus = new STATUS();

	int PAGE_COUNT = 10;

	public BBsModel(Context context) {
		super(context);
		bbs_list = new ArrayList<BBS>();
		paginated = new PAGINATED();
	}

	public void getBBsList(String parent_id)
	{
		requestList(parent_id, 1);
	}

	/** The page after those already in bbs_list. */
	public void getBBsListMore(String parent_id)
	{
		requestList(parent_id, bbs_list.size() / PAGE_COUNT + 1);
	}

	void requestList(String parent_id, final int page)
	{
		bbsListRequest request = new bbsListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BBsModel.this.callback(url, jo, status);
				try {
					bbsListResponse response = new bbsListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// The first page replaces the list, a later one is appended to it.
						if (page == 1)
							bbs_list.clear();
						bbs_list.addAll(response.bbs_list);
						paginated = response.paginated;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = page;
		pagination.count = PAGE_COUNT;

		request.parent_id = parent_id;
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/bbs_list").type(JSONObject.class).params(params);

		if (bbs_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	/**
	 * Posts content under parent_id. filePath is the picked image, sent as the file part
	 * "photo_img", or "" for none.
	 */
	public void bbsWrite(String parent_id, String content, String filePath)
	{
		bbsWriteRequest request = new bbsWriteRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BBsModel.this.callback(url, jo, status);
				try {
					bbsWriteResponse response = new bbsWriteResponse();
					response.fromJson(jo);
					// A failed post is passed on too: the screens show its error_desc.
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

		request.session = SESSION.getInstance();
		request.parent_id = parent_id;
		request.content = content;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/bbs_write").type(JSONObject.class).params(params);

		if (filePath != null && filePath.length() > 0)
			cb.param("photo_img", new File(filePath));

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * The signed-in user's posts and wall photos (bbs_id "0"), all in one reply, into
	 * mybbs_list.
	 */
	public void getMyBBsList()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BBsModel.this.callback(url, jo, status);
				try {
					mybbsResponse response = new mybbsResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// Refilled in place: the adapter holds this list.
						mybbs_list.clear();
						mybbs_list.addAll(response.bbs_list);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		try {
			// There is no request class for this route: the session is its only field.
			JSONObject request = new JSONObject();
			request.put("session", SESSION.getInstance().toJson());
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/my_bbs").type(JSONObject.class).params(params);

		if (mybbs_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
