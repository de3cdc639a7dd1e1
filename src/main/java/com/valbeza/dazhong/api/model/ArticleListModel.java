package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.model.BaseModel;
import com.valbeza.BeeFramework.model.BeeCallback;
import com.valbeza.BeeFramework.view.MyProgressDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.articleListRequest;
import com.valbeza.dazhong.api.data.ARTICLE;
import com.valbeza.dazhong.api.data.PAGINATED;
import com.valbeza.dazhong.api.data.PAGINATION;
import com.valbeza.dazhong.api.data.STATUS;
import com.valbeza.dazhong.api.data.a_Article;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The articles of one category (articleListRequest.CAT_*), page by page. data is kept in a cache
 * file per category, so a screen shows it at once and asks again only when it is over 30 minutes
 * old.
 */
public class ArticleListModel extends BaseModel {
	public a_Article data;

	int cat_id;
	int PAGE_COUNT = 10;
	final String fileName;

	public ArticleListModel(Context context, int cat) {
		super(context);
		cat_id = cat;
		data = new a_Article();

		fileName = "/article_" + cat + ".dat";
		try {
			data.fromJson(ModelCache.read(context, fileName));
		} catch (JSONException e) {
		}
	}

	public void getArticleList()
	{
		request(1);
	}

	/** The page after those already in article_list. */
	public void getArticleListMore()
	{
		request(data.article_list.size() / PAGE_COUNT + 1);
	}

	void request(final int page)
	{
		articleListRequest request = new articleListRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ArticleListModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						// No response class: data is the array of articles.
						if (st.succeed == 1)
						{
							// The first page replaces the list, a later one is appended to it.
							if (page == 1)
							{
								data.article_list.clear();
								data.lastUpdateTime = System.currentTimeMillis();
							}
							JSONArray list = jo.optJSONArray("data");
							for (int i = 0; list != null && i < list.length(); i++)
							{
								ARTICLE item = new ARTICLE();
								item.fromJson(list.getJSONObject(i));
								data.article_list.add(item);
							}
							PAGINATED paginated = new PAGINATED();
							paginated.fromJson(jo.optJSONObject("paginated"));
							data.paginated = paginated;

							OnMessageResponse(url, jo, status);
							ModelCache.save(mContext, fileName, data.toJson());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		pagination.page = page;
		pagination.count = PAGE_COUNT;

		request.cat_id = cat_id;
		request.pagination = pagination;

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		cb.url("/article_list").type(JSONObject.class).params(params);

		if (data.article_list.size() > 0)
			aq.ajax(cb);
		else {
			MyProgressDialog progress = new MyProgressDialog(mContext,
					mContext.getResources().getString(R.string.hold_on));
			aq.progress(progress.mDialog).ajax(cb);
		}
	}
}
