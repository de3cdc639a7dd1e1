/*
 * Shows one pull-to-refresh article list whose constructor id becomes the cat_id of its
 * ArticleListModel. onDisplay draws the model's current data and fetches again only when that data
 * is older than BUFFER_TIME. Replies come back through OnMessageResponse, which redraws the list.
 * Pulling down reloads, and pulling up loads more only while the model reports more pages.
 */
package com.valbeza.dazhong.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.B11_ArticleListAdapter;
import com.valbeza.dazhong.api.model.ArticleListModel;
import com.valbeza.dazhong.view.IMusicMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class A20_FaxianTab extends LinearLayout implements IMusicMainActivity.IPagerDisplay, View.OnClickListener, XListView.IXListViewListener, BusinessResponse
{
	Context mContext;
	XListView list_article;
	ArticleListModel dataModel;
	B11_ArticleListAdapter listAdapter;
	public int cat_id = 0;
	View null_pager;
	// 缓存时间
	final int BUFFER_TIME = 1 * 30 * 60 * 1000;

	public A20_FaxianTab(Context context, int id)
	{
		super(context);

		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Attaching to this layout makes the tab itself the content root, so findViewById on this
		// also finds null_pager.
		View contentView = inflater.inflate(R.layout.a20_faxian_tab, this, true);

		list_article = (XListView) contentView.findViewById(R.id.list_article);
		list_article.setPullLoadEnable(false);
		list_article.setPullRefreshEnable(true);
		list_article.setXListViewListener(this, 0);
		list_article.setAdapter(null);

		null_pager = findViewById(R.id.null_pager);

		cat_id = id;

		dataModel = new ArticleListModel(mContext, cat_id);
		dataModel.addResponseListener(this);

		// Draws whatever the new model already holds and sends a request if that data is stale.
		this.onDisplay();
	}

	@Override
	public void onDisplay()
	{
		updateData();
		// With lastUpdateTime T, a request is sent only once the clock passes T + 1,800,000 ms;
		// earlier calls only redraw.
		if (dataModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis())
		{
			requestData();
		}
	}

	private void updateData()
	{
		// The adapter is built once around the model's article_list, so later calls only notify it
		// of changes.
		if (listAdapter == null)
		{
			listAdapter = new B11_ArticleListAdapter(mContext, dataModel.data.article_list);
			list_article.setPullLoadEnable(false);
			list_article.setPullRefreshEnable(true);
			list_article.setXListViewListener(this, 0);
			list_article.setAdapter(listAdapter);
		}
		// Ends any running pull animation, because this runs after each reply.
		list_article.stopRefresh();
		list_article.stopLoadMore();
		list_article.setRefreshTime();

		// A more value of 0 disables pull-up loading; any other value enables it.
		if (dataModel.data.paginated.more == 0)
		{
			list_article.setPullLoadEnable(false);
		} else
		{
			list_article.setPullLoadEnable(true);
		}

		if (dataModel.data.article_list.size() == 0)
		{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		} else
		{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.GONE);
		}

	}

	@Override
	public void onHide()
	{

	}

	@Override
	public void onClick(View v)
	{
		int tag = v.getId();
		switch (tag)
		{
			case 0:

				break;

			default:
				break;
		}
	}

	void requestData()
	{
		dataModel.getArticleList();
	}

	@Override
	public void onRefresh(int id)
	{
		requestData();
	}

	@Override
	public void onLoadMore(int id)
	{
		dataModel.getArticleListMore();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Runs for every reply whose URL ends in /article_list, whatever its status, so a failed
		// request still stops the pull animation and redraws the current data.
		if (url.endsWith("/article_list"))
		{
			updateData();
		}

	}
}
