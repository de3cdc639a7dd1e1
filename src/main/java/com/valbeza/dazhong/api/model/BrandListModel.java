/*
 * Loads the new-car brands from /car/brand_list into data.brand_list. The callback rebuilds the
 * list on each succeeded reply. When head_type is 1 it first adds the "全部品牌" row, with English
 * name "*" and an empty thumbnail, so the adapter puts it in the "*" section ahead of the lettered
 * ones.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.brandlistRequest;
import com.valbeza.dazhong.api.brandlistResponse;
import com.valbeza.dazhong.api.data.BRAND;
import com.valbeza.dazhong.api.data.PHOTO;
import com.valbeza.dazhong.api.data.a_Brand;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new-car brands, in the English-name order brandlistResponse gives them, so that
 * A03_BrandAdapter can group them under "*ABC..Z". With head_type 1 the list starts with one row
 * in the "*" section, "全部品牌", whose carbrand_id "0" stands for every brand.
 */
public class BrandListModel extends BaseModel {
	/**
	 * Holds brand_list and lastUpdateTime, both replaced only by a succeeded reply.
	 */
	public a_Brand data;
	/**
	 * Read in the callback, not when the request is sent, so its value when the reply arrives
	 * decides whether the head row is added.
	 */
	public int head_type = 0;

	public BrandListModel(Context context) {
		super(context);
		data = new a_Brand();
	}

	public void getBrandList()
	{
		brandlistRequest request = new brandlistRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BrandListModel.this.callback(url, jo, status);
				try {
					brandlistResponse response = new brandlistResponse();
					response.fromJson(jo);
					if (jo != null && response.status.succeed == 1)
					{
						// Clearing first keeps a repeated call from adding a second head row or
						// duplicate brands.
						data.brand_list.clear();
						if (head_type == 1)
						{
							BRAND head = new BRAND();
							head.carbrand_id = "0";
							head.carbrand_name = "全部品牌";
							head.carbrand_name_en = "*";
							// The head row gets its own PHOTO with an empty thumb, so code that
							// reads carbrand_img.thumb finds an object and not null.
							head.carbrand_img = new PHOTO();
							head.carbrand_img.thumb = "";
							data.brand_list.add(head);
						}
						// brandlistResponse sorts the brands by English name.
						data.brand_list.addAll(response.brand_list);
						// Stamped only on success, after the list is rebuilt.
						data.lastUpdateTime = System.currentTimeMillis();

						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/brand_list").type(JSONObject.class).params(params);

		// The dialog shows only while the list is empty, so a refresh runs without one.
		if (data.brand_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
