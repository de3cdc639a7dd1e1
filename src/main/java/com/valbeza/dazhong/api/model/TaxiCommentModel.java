/*
 * Posts one comment with its rank on a taxi order, named by its reqtax_id, to /tax/comment along
 * with the current session. Every non-null reply, succeeded or not, is stored in lastStatus and
 * passed on to listeners, so a listener reads lastStatus.succeed to learn the outcome. A hold-on
 * dialog shows while the request runs.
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
import com.valbeza.dazhong.api.taxiCommentRequest;
import com.valbeza.dazhong.api.taxiCommentResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A passenger's comment and rank (taxiCommentRequest.RANK_*) on a taxi order.
 */
public class TaxiCommentModel extends BaseModel {
	/**
	 * A blank STATUS until the first reply; each non-null reply replaces it.
	 */
	public STATUS lastStatus = new STATUS();

	public TaxiCommentModel(Context context) {
		super(context);
	}

	public void taxiComment(String id, String comment, int rank)
	{
		taxiCommentRequest request = new taxiCommentRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TaxiCommentModel.this.callback(url, jo, status);
				try {
					taxiCommentResponse response = new taxiCommentResponse();
					response.fromJson(jo);
					// Told on failure too: the screen shows error_desc.
					if (jo != null)
					{
						// Stored before the listeners run, so they can read it.
						lastStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// The id the caller passes is the order's reqtax_id.
		request.reqtax_id = id;
		request.comment = comment;
		request.rank = rank;
		request.session = SESSION.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/tax/comment").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
