/*
 * Loads one car's specification lines from /car/carinfo_detail into key_list. getDetailInfo sends
 * the car's id as the json field behind a progress dialog. Its callback checks the reply's status
 * itself and turns each element of the data array into an ATTRI.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.carinfoDetailRequest;
import com.valbeza.dazhong.api.data.ATTRI;
import com.valbeza.dazhong.api.data.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One car's specifications: key_list holds one ATTRI per line, infoval_value the title (e.g.
 * 排量) and infoval_detail the value.
 */
public class CarinfoDetailModel extends BaseModel {
	public ArrayList<ATTRI> key_list;

	public CarinfoDetailModel(Context context) {
		super(context);
		// Made here and afterwards only cleared and refilled, so callers may keep the reference.
		key_list = new ArrayList<ATTRI>();
	}

	public void getDetailInfo(String carinfo_id)
	{
		carinfoDetailRequest request = new carinfoDetailRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CarinfoDetailModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						// No response class: data is the array of specification lines.
						if (st.succeed == 1)
						{
							key_list.clear();
							JSONArray list = jo.optJSONArray("data");
							// A reply without a data array leaves key_list empty but still
							// notifies the listeners.
							for (int i = 0; list != null && i < list.length(); i++)
							{
								ATTRI item = new ATTRI();
								// An element that is not an object throws here, leaving key_list
								// with the lines before it and the listeners untold.
								item.fromJson(list.getJSONObject(i));
								key_list.add(item);
							}
							// Reached only when succeed is 1; a missing reply or another status
							// changes nothing and tells no one.
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.carinfo_id = carinfo_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/car/carinfo_detail").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
