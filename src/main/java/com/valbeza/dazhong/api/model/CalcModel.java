package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.calcInfoRequest;
import com.valbeza.dazhong.api.data.CALC;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.data.a_Calc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rates of the loan and insurance calculators, by info_name. data is kept in a cache file, so
 * a calculator made after any earlier reply reads the rates at once.
 */
public class CalcModel extends BaseModel {
	public a_Calc data;

	final String fileName = "/calc.dat";

	public CalcModel(Context context) {
		super(context);
		data = new a_Calc();
		try {
			data.fromJson(ModelCache.read(context, fileName));
		} catch (JSONException e) {
		}
	}

	/** The rate of that name, or null while no such rate is loaded. */
	public CALC findCalc(String info_name)
	{
		for (CALC calc : data.calc_list) {
			if (calc.info_name.equals(info_name))
				return calc;
		}
		return null;
	}

	public void getCalcInfo()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CalcModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						// No response class: data holds calc_list.
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						if (st.succeed == 1)
						{
							data.fromJson(jo.optJSONObject("data"));
							data.lastUpdateTime = System.currentTimeMillis();
							ModelCache.save(mContext, fileName, data.toJson());
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		calcInfoRequest request = new calcInfoRequest();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/other/calcprice_info").type(JSONObject.class).params(params);

		// The calculators work from the cached rates meanwhile, so only a first load shows the
		// progress dialog.
		if (data.calc_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
