/*
 * Loads a car family's photo filters, category previews and paged photo lists, and keeps the photo
 * data on disk. The constructor reads the family's cache file into data, so a new model has the
 * last saved photos before any request is made. getPhotoMain fills carinfo_list, color_list and
 * cat_list, and getPhotoMain2 rebuilds data.photoCates. getPhotoList and getPhotoListMore, through
 * requestList, replace or extend data.photo_list. Both of these stamp lastUpdateTime, notify
 * through OnMessageResponse and then rewrite the cache. Set carinfo_id, color and cat_id before a
 * call, because each request reads them at the time it is built.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.CARINFO;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.PHOTO_CAT;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.data.a_Photo;
import com.valbeza.dazhong.api.photoMain2Request;
import com.valbeza.dazhong.api.photoMainRequest;
import com.valbeza.dazhong.api.photoMainResponse;
import com.valbeza.dazhong.api.photolistRequest;
import com.valbeza.dazhong.api.photolistResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A car family's photos. getPhotoMain gives the filters (cars, colours, categories);
 * getPhotoMain2 the categories with their first photos, getPhotoList one category's photos page
 * by page, both for the filters carinfo_id, color and cat_id ("" for all). data is kept in a
 * cache file per family: the full-screen viewer reads it from a new model without asking.
 */
public class PhotoMainModel extends BaseModel {
	public String carinfo_id = "";
	public String color = "";
	public String cat_id = "";

	/**
	 * Filled only by getPhotoMain. Each successful reply clears and refills the three lists,
	 * keeping the same instances.
	 */
	public ArrayList<CARINFO> carinfo_list;
	public ArrayList<String> color_list;
	public ArrayList<PHOTO_CAT> cat_list;

	/**
	 * Mirrors the cache file, so whatever it holds after a save is what the next model with this
	 * family_id starts from.
	 */
	public a_Photo data;

	String family_id;
	/**
	 * The page size of 18, which getPhotoListMore also uses as the divisor to work out the next
	 * page.
	 */
	int PAGE_COUNT = 18;
	final String fileName;

	public PhotoMainModel(Context context, String family_id) {
		super(context);
		this.family_id = family_id;
		carinfo_list = new ArrayList<CARINFO>();
		color_list = new ArrayList<String>();
		cat_list = new ArrayList<PHOTO_CAT>();
		data = new a_Photo();

		// Each family gets its own file: a family_id of "12" gives "/photo_12.dat".
		fileName = "/photo_" + family_id + ".dat";
		try {
			// A JSONException from reading is ignored, and the model starts from whatever data
			// holds at that point.
			data.fromJson(ModelCache.read(context, fileName));
		} catch (JSONException e) {
		}
	}

	public void getPhotoMain()
	{
		photoMainRequest request = new photoMainRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PhotoMainModel.this.callback(url, jo, status);
				try {
					photoMainResponse response = new photoMainResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						carinfo_list.clear();
						carinfo_list.addAll(response.carinfo_list);
						color_list.clear();
						color_list.addAll(response.color_list);
						cat_list.clear();
						cat_list.addAll(response.cat_list);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.family_id = family_id;
		// Only the family and car go into this request; color and cat_id are not sent.
		request.carinfo_id = carinfo_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/photo_main").type(JSONObject.class).params(params);
		// This request is sent without a progress dialog, unlike the other requests here.
		aq.ajax(cb);
	}

	public void getPhotoMain2()
	{
		photoMain2Request request = new photoMain2Request();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PhotoMainModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						// No response class: data is the array of categories, each with its first
						// photos.
						if (st.succeed == 1)
						{
							// Cleared only after a successful status, so a failed reply keeps the
							// cached categories.
							data.photoCates.clear();
							JSONArray list = jo.optJSONArray("data");
							// A missing or non-array data field ends the loop at once, leaving
							// photoCates empty.
							for (int i = 0; list != null && i < list.length(); i++)
							{
								PHOTO_CAT item = new PHOTO_CAT();
								item.fromJson(list.getJSONObject(i));
								data.photoCates.add(item);
							}
							data.lastUpdateTime = System.currentTimeMillis();
							// Listeners are told before the cache is written. A JSONException from
							// data.toJson would skip the save but not the notification.
							OnMessageResponse(url, jo, status);
							ModelCache.save(mContext, fileName, data.toJson());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.family_id = family_id;
		request.carinfo_id = carinfo_id;
		request.color = color;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/photo_main2").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	public void getPhotoList()
	{
		requestList(1);
	}

	/** The page after the photos already in data.photo_list. */
	public void getPhotoListMore()
	{
		// With 36 photos held, 36 / 18 + 1 asks for page 3; with none held, it asks for page 1.
		requestList(data.photo_list.size() / PAGE_COUNT + 1);
	}

	void requestList(final int page)
	{
		photolistRequest request = new photolistRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PhotoMainModel.this.callback(url, jo, status);
				try {
					photolistResponse response = new photolistResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// The first page replaces the photos, a later one is appended to them.
						if (page == 1)
							data.photo_list.clear();
						data.photo_list.addAll(response.photo_list);
						// A reply without paginated keeps the previous paging block.
						if (response.paginated != null)
							data.paginated = response.paginated;
						data.lastUpdateTime = System.currentTimeMillis();
						OnMessageResponse(url, jo, status);
						// The cache is rewritten after every successful page, so the file always
						// holds the whole list loaded so far.
						ModelCache.save(mContext, fileName, data.toJson());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = page;
		pagination.count = PAGE_COUNT;

		request.family_id = family_id;
		request.carinfo_id = carinfo_id;
		request.color = color;
		request.cat_id = cat_id;
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/photo_list").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
