/*
 * Loads one article's HTML from /article into data. The callback stores it and tells listeners
 * only when the reply's status has succeed 1.
 */
package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.articleInfoRequest;
import com.valbeza.dazhong.api.articleInfoResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One article: data is its HTML, null until the reply.
 */
public class ArticleInfoModel extends BaseModel {
	public String data;

	/**
	 * The id given to the constructor; every getArticleInfo call asks for this same article.
	 */
	String article_id;

	public ArticleInfoModel(Context context, String id) {
		super(context);
		article_id = id;
	}

	public void getArticleInfo()
	{
		articleInfoRequest request = new articleInfoRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ArticleInfoModel.this.callback(url, jo, status);
				try {
					articleInfoResponse response = new articleInfoResponse();
					response.fromJson(jo);
					// On a failed or missing reply data is left as it was, which is null if
					// nothing has loaded yet.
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

		request.article_id = article_id;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/article").type(JSONObject.class).params(params);

		MyProgressDialog progress = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		// Every call shows the dialog, unlike the list models, which skip it once they have items
		// to show.
		aq.progress(progress.mDialog).ajax(cb);
	}
}
