/*
 * Both requests post the request object's JSON as the single "json" parameter through aq. Each
 * callback first hands the reply to BaseModel.callback. Only then does it update photo_list,
 * paginated or lastStatus and call OnMessageResponse, so listeners read the fields already
 * changed. The photo list is paged by PAGE_COUNT.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.accPhotoListRequest;
import com.valbeza.dazhong.api.accPhotoListResponse;
import com.valbeza.dazhong.api.accPhotoUploadRequest;
import com.valbeza.dazhong.api.accPhotoUploadResponse;
import com.valbeza.dazhong.api.data.ACC_PHOTO;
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
 * Accident photos: the wall of them page by page, and uploading one.
 */
public class AccPhotoModel extends BaseModel {
	/**
	 * Changed in place, never replaced, so an adapter holding this list sees new pages after
	 * notifyDataSetChanged.
	 */
	public ArrayList<ACC_PHOTO> photo_list;
	public PAGINATED paginated;
	public STATUS lastStatus = new STATUS();

	/**
	 * Used both as the page size sent to the server and to work out which page comes next.
	 */
	int PAGE_COUNT = 15;

	public AccPhotoModel(Context context) {
		super(context);
		photo_list = new ArrayList<ACC_PHOTO>();
		paginated = new PAGINATED();
	}

	public void getPhotoList()
	{
		requestList(1);
	}

	/** The page after those already in photo_list. */
	public void getPhotoListMore()
	{
		// The next page is worked out by integer division: with 30 photos this asks for page
		// 30/15+1 = 3.
		requestList(photo_list.size() / PAGE_COUNT + 1);
	}

	void requestList(final int page)
	{
		accPhotoListRequest request = new accPhotoListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AccPhotoModel.this.callback(url, jo, status);
				try {
					accPhotoListResponse response = new accPhotoListResponse();
					response.fromJson(jo);
					// A null reply or a succeed other than 1 changes nothing and fires no
					// OnMessageResponse.
					if (jo != null && response.status.succeed == 1)
					{
						// The first page replaces the list, a later one is appended to it.
						if (page == 1)
							photo_list.clear();
						photo_list.addAll(response.photo_list);
						// Replaced by the reply's paging each time, so it describes the last page
						// loaded.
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

		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			// If toJson fails, the map has no "json" entry and the request is still sent.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/trouble/photo_list").type(JSONObject.class).params(params);

		// The blocking dialog is shown only while the wall is empty, so loading more or refreshing
		// keeps the photos on screen.
		if (photo_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	/** Uploads the photo at filePath as the file part "photo_img". */
	public void photoUpload(String filePath)
	{
		accPhotoUploadRequest request = new accPhotoUploadRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AccPhotoModel.this.callback(url, jo, status);
				try {
					accPhotoUploadResponse response = new accPhotoUploadResponse();
					response.fromJson(jo);
					// A failed upload is passed on too: the screen shows its error_desc.
					if (jo != null)
					{
						// Set before OnMessageResponse so the listener can read succeed and
						// error_desc.
						lastStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/trouble/photo_upload").type(JSONObject.class).params(params);
		// The file is sent as a multipart part beside the "json" parameter.
		cb.param("photo_img", new File(filePath));

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
