package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's shopping cart. Each entry of goods_list is a cart row as the server gives
 * it (rec_id, goods_number and the goods' goods_id, goods_name, goods_img.thumb, goods_point);
 * total_point is what they cost together. updateCart and deleteCart change a row; the listeners
 * hear only of replies that succeeded and ask for the list again.
 */
public class CartModel extends BaseModel {
	public ArrayList<JSONObject> goods_list = new ArrayList<JSONObject>();
	public int total_point = 0;

	public CartModel(Context context) {
		super(context);
	}

	public void getCartList()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				if (succeeded(url, jo, status)) {
					try {
						goods_list.clear();
						JSONObject data = jo.optJSONObject("data");
						JSONArray list = data == null ? null : data.optJSONArray("goods_list");
						for (int i = 0; list != null && i < list.length(); i++) {
							goods_list.add(list.getJSONObject(i));
						}
						total_point = data == null ? 0 : data.optInt("total_point");
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		send(cb, "/cart/list", new JSONObject());
	}

	public void updateCart(String rec_id, int new_number)
	{
		try {
			send(changeCallback(), "/cart/update", new JSONObject().put("rec_id", rec_id).put("new_number", new_number));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void deleteCart(String rec_id)
	{
		try {
			send(changeCallback(), "/cart/delete", new JSONObject().put("rec_id", rec_id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	BeeCallback<JSONObject> changeCallback()
	{
		return new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				if (succeeded(url, jo, status)) {
					OnMessageResponse(url, jo, status);
				}
			}
		};
	}

	/** Runs the base callback and tells whether the reply's status succeeded (no response class). */
	boolean succeeded(String url, JSONObject jo, AjaxStatus status)
	{
		callback(url, jo, status);
		if (jo == null) {
			return false;
		}
		try {
			STATUS st = new STATUS();
			st.fromJson(jo.optJSONObject("status"));
			return st.succeed == 1;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Sends request, with the session added, as the json of route. */
	void send(BeeCallback<JSONObject> cb, String route, JSONObject request)
	{
		Map<String, String> params = new HashMap<String, String>();
		try {
			request.put("session", SESSION.getInstance().toJson());
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url(route).type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
