package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.adverListRequest;
import com.valbeza.dazhong.api.data.ADVER;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.data.a_Adver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adverts of one banner ("main", "club", "old", "maintain", "baibao"). data is kept in a cache
 * file per type, so a screen shows the adverts at once and asks again only when lastUpdateTime is
 * over 30 minutes old.
 */
public class AdverListModel extends BaseModel {
	public a_Adver data;

	String adver_type;
	final String fileName;

	public AdverListModel(Context context, String type) {
		super(context);
		adver_type = type;
		data = new a_Adver();

		fileName = "/adver_" + type + ".dat";
		try {
			data.fromJson(ModelCache.read(context, fileName));
		} catch (JSONException e) {
		}
	}

	public void getAdverList()
	{
		adverListRequest request = new adverListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AdverListModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						// The reply has no response class: data is the array of adverts.
						if (st.succeed == 1)
						{
							data.adver_list.clear();
							JSONArray list = jo.optJSONArray("data");
							for (int i = 0; list != null && i < list.length(); i++)
							{
								ADVER item = new ADVER();
								item.fromJson(list.getJSONObject(i));
								data.adver_list.add(item);
							}
							data.lastUpdateTime = System.currentTimeMillis();
						}
						// The screens stop their refresh on any reply, a failed one too.
						OnMessageResponse(url, jo, status);
						if (st.succeed == 1)
							ModelCache.save(mContext, fileName, data.toJson());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.adver_type = adver_type;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/other/adver_list").type(JSONObject.class).params(params);

		// Cached adverts are refreshed without the progress dialog.
		if (data.adver_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
