package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods of the points shop. Each entry of goods_list is the goods as the server gives it
 * (goods_id, goods_name, goods_img.thumb, goods_point); a reply replaces the entries of the same
 * instance, which the adapter wraps.
 */
public class GoodsModel extends BaseModel {
	public ArrayList<JSONObject> goods_list = new ArrayList<JSONObject>();

	public GoodsModel(Context context) {
		super(context);
	}

	public void getGoodsList()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GoodsModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						// No response class: data.goods_list holds the goods.
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						if (st.succeed == 1)
						{
							goods_list.clear();
							JSONObject data = jo.optJSONObject("data");
							JSONArray list = data == null ? null : data.optJSONArray("goods_list");
							for (int i = 0; list != null && i < list.length(); i++) {
								goods_list.add(list.getJSONObject(i));
							}
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// There is no request class for the search: an empty filter asks for all the goods.
		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONObject request = new JSONObject();
			request.put("filter", new JSONObject());
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/search_goods").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
