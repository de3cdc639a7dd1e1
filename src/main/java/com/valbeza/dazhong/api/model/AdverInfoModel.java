/*
 * Posts the advert id or the bonus id, with the shared SESSION, as the "json" parameter, and shows
 * a progress dialog for each request. getAdverInfo replaces data only on a succeed of 1. getBonus
 * records the claim's status in lastStatus. In both cases BaseModel.callback runs first and
 * OnMessageResponse last, so listeners read the updated field.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.adverInfoRequest;
import com.valbeza.dazhong.api.adverInfoResponse;
import com.valbeza.dazhong.api.data.ADVER_INFO;
import com.valbeza.dazhong.api.data.PHOTO;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.getBonusRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One advert's page, and claiming the red packet (bonus) it offers.
 */
public class AdverInfoModel extends BaseModel {
	/**
	 * Never null, with "" texts before the reply: the banner screen's buttons read their lengths.
	 */
	public ADVER_INFO data;
	/**
	 * Holds the status of the last bonus claim; it starts as a blank STATUS with succeed 0.
	 */
	public STATUS lastStatus = new STATUS();

	/**
	 * Fixed at construction, so one model serves one advert.
	 */
	String adver_id;

	public AdverInfoModel(Context context, String id) {
		super(context);
		adver_id = id;

		// These defaults stay in place whenever getAdverInfo fails or gets no reply.
		data = new ADVER_INFO();
		data.adver_name = "";
		data.adver_content = "";
		data.adver_phone = "";
		data.adver_address = "";
		data.bonus_id = "";
		data.bonus_img = new PHOTO();
		data.bonus_img.thumb = "";
	}

	public void getAdverInfo()
	{
		adverInfoRequest request = new adverInfoRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AdverInfoModel.this.callback(url, jo, status);
				try {
					adverInfoResponse response = new adverInfoResponse();
					response.fromJson(jo);
					// A null reply or a failed status keeps the old data and fires no
					// OnMessageResponse.
					if (jo != null && response.status.succeed == 1)
					{
						data = response.data;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.adver_id = adver_id;
		// The session tells the server whose red packet state to answer with.
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			// If toJson fails, the map lacks "json" and the request goes out without it.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/other/adver_info").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	public void getBonus(String bonus_id)
	{
		getBonusRequest request = new getBonusRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AdverInfoModel.this.callback(url, jo, status);
				try {
					// No response class: only the status is read. A failed claim is passed on too,
					// as the screen shows its error_desc.
					if (jo != null)
					{
						// A new STATUS each time, so a reply without a "status" block reads as
						// succeed 0 and is still passed on.
						lastStatus = new STATUS();
						lastStatus.fromJson(jo.optJSONObject("status"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// The bonus id is passed in instead of read from data, so the caller chooses which bonus
		// to claim.
		request.bonus_id = bonus_id;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/other/get_bonus").type(JSONObject.class).params(params);

		// The claim always shows the dialog, blocking the screen until the reply comes.
		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
