/*
 * Sends a company code and password, or an invitation code, to /tax/verify_company along with the
 * session. Every non-null reply sets lastStatus and reaches the listeners, failed or not. On
 * success the reply's data becomes companyCode, and a listener reads both fields. A hold-on dialog
 * shows while the request runs.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.verifyCompanyRequest;
import com.valbeza.dazhong.api.verifyCompanyResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a taxi company's code and password, or an invitation code, and gives the company's id.
 */
public class VerifyCompanyModel extends BaseModel {
	/**
	 * A blank STATUS until the first reply; each non-null reply replaces it.
	 */
	public STATUS lastStatus = new STATUS();
	/**
	 * Empty until a check succeeds; a later failure keeps the earlier value.
	 */
	public String companyCode = "";

	public VerifyCompanyModel(Context context) {
		super(context);
	}

	public void verifyCompany(String comp_code, String comp_pw, String req_code)
	{
		verifyCompanyRequest request = new verifyCompanyRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				VerifyCompanyModel.this.callback(url, jo, status);
				try {
					verifyCompanyResponse response = new verifyCompanyResponse();
					response.fromJson(jo);
					// Told on failure too: the screen shows error_desc.
					if (jo != null)
					{
						// Stored before the listeners run, so they can read it.
						lastStatus = response.status;
						if (lastStatus.succeed == 1)
							companyCode = response.data;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.session = SESSION.getInstance();
		// All three values are sent as given; the model itself does not choose between code and
		// password or invitation code.
		request.comp_code = comp_code;
		request.comp_pw = comp_pw;
		request.req_code = req_code;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/tax/verify_company").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
