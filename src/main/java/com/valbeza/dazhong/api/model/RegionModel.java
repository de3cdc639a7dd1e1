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
 * The regions under a parent: the provinces under "0", a province's cities under its id.
 * region_ids and region_names go together by index; each reply replaces them (the same
 * instances, which the screen's adapter wraps).
 */
public class RegionModel extends BaseModel {
	public ArrayList<String> region_ids = new ArrayList<String>();
	public ArrayList<String> region_names = new ArrayList<String>();

	public RegionModel(Context context) {
		super(context);
	}

	public void getRegionList(String parent_id)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RegionModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						// No response class: data.regions holds {region_id, region_name}.
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						if (st.succeed == 1)
						{
							region_ids.clear();
							region_names.clear();
							JSONObject data = jo.optJSONObject("data");
							JSONArray regions = data == null ? null : data.optJSONArray("regions");
							for (int i = 0; regions != null && i < regions.length(); i++) {
								region_ids.add(regions.getJSONObject(i).optString("region_id"));
								region_names.add(regions.getJSONObject(i).optString("region_name"));
							}
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// There is no request class for the regions: the json holds the parent only.
		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONObject request = new JSONObject();
			request.put("parent_id", parent_id);
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/region").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
