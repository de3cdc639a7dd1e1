/*
 * Serves the club photo wall: it pages photos from /club/bbsphoto_list into photo_list, counts a
 * view, and uploads a photo. The list calls share photo_list and paginated. A page of 1 replaces
 * the list, and a later page is appended to it, at a page number worked out from how many photos
 * are loaded. The upload keeps the reply's status in lastStatus even when it failed, while the
 * list and the counting calls tell listeners only when succeed is 1.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.bbsCountingRequest;
import com.valbeza.dazhong.api.bbsCountingResponse;
import com.valbeza.dazhong.api.bbsPhotoListRequest;
import com.valbeza.dazhong.api.bbsPhotoListResponse;
import com.valbeza.dazhong.api.bbsPhotoUploadRequest;
import com.valbeza.dazhong.api.bbsPhotoUploadResponse;
import com.valbeza.dazhong.api.data.BBS_PHOTO;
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
 * The club's photo wall: the photos page by page, counting a view, and posting a photo.
 */
public class BBsPhotoModel extends BaseModel {
	/**
	 * Grows with each later page and is cleared only by a succeeded page-1 reply.
	 */
	public ArrayList<BBS_PHOTO> photo_list;
	/**
	 * Replaced by the pagination of each succeeded list reply; the starting value is an empty
	 * PAGINATED.
	 */
	public PAGINATED paginated;
	/**
	 * Set only by photoUpload, from any non-null reply, so the upload screen reads succeed and
	 * error_desc here.
	 */
	public STATUS lastStatus = new STATUS();

	/**
	 * Sent as pagination.count, and also the divisor used to work out the next page.
	 */
	int PAGE_COUNT = 15;

	public BBsPhotoModel(Context context) {
		super(context);
		photo_list = new ArrayList<BBS_PHOTO>();
		paginated = new PAGINATED();
	}

	public void getPhotoList()
	{
		requestList(1);
	}

	/** The page after those already in photo_list. */
	public void getPhotoListMore()
	{
		// With 30 photos loaded this asks for page 30 / 15 + 1 = 3.
		requestList(photo_list.size() / PAGE_COUNT + 1);
	}

	void requestList(final int page)
	{
		bbsPhotoListRequest request = new bbsPhotoListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BBsPhotoModel.this.callback(url, jo, status);
				try {
					bbsPhotoListResponse response = new bbsPhotoListResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// The first page replaces the list, a later one is appended to it.
						if (page == 1)
							photo_list.clear();
						// A later page is appended after the photos already held, so the list
						// keeps its order across pages.
						photo_list.addAll(response.photo_list);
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
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/bbsphoto_list").type(JSONObject.class).params(params);

		// The dialog shows only while the wall is empty, so "more" and refresh calls run without
		// one.
		if (photo_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}

	/** Counts one view of the photo bbs_id. */
	public void bbsCounting(String bbs_id)
	{
		bbsCountingRequest request = new bbsCountingRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BBsPhotoModel.this.callback(url, jo, status);
				try {
					bbsCountingResponse response = new bbsCountingResponse();
					response.fromJson(jo);
					// Counting changes no field here: on success it only tells listeners.
					if (jo != null && response.status.succeed == 1)
					{
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.bbs_id = bbs_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/bbs_counting").type(JSONObject.class).params(params);
		// A view count runs without a progress dialog.
		aq.ajax(cb);
	}

	/**
	 * Posts the photo at filePath (the file part "photo_img") with where it was taken. The club's
	 * photos are posts too: this goes to /club/bbs_write, whose reply the upload screen waits for.
	 */
	public void photoUpload(String address, String filePath)
	{
		bbsPhotoUploadRequest request = new bbsPhotoUploadRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BBsPhotoModel.this.callback(url, jo, status);
				try {
					bbsPhotoUploadResponse response = new bbsPhotoUploadResponse();
					response.fromJson(jo);
					// A failed upload is passed on too: the screen shows its error_desc.
					if (jo != null)
					{
						// The status is kept whether the upload succeeded or failed; only a null
						// reply leaves lastStatus unchanged.
						lastStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.session = SESSION.getInstance();
		request.address = address;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/club/bbs_write").type(JSONObject.class).params(params);
		// Unlike bbsWrite, the file part is added with no empty-path check.
		cb.param("photo_img", new File(filePath));

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
