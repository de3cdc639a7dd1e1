/*
 * Lists the articles of one category, given by the cat_id extra, from ArticleListModel. onCreate
 * makes no request. onResume first shows whatever the model already holds and fetches again only
 * when that data is older than BUFFER_TIME. Responses ending in /article_list redraw the list
 * through updateData. Pull-to-refresh and load-more call the model directly.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.B11_ArticleListAdapter;
import com.valbeza.dazhong.api.model.ArticleListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class B11_ArticleListActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener
{
	View button_back;
	View button_home;
	TextView text_title;
	
	XListView list_article; 
	B11_ArticleListAdapter listAdapter;
	ArticleListModel dataModel;	
	
	View null_pager;
	
	int cat_id;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
	 */
	int BUFFER_TIME = 30*60*1000;
	
	String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.b11_article_list);
		
		title = getIntent().getStringExtra("title");
		// Defaults to 0 when the extra is absent.
		cat_id = getIntent().getIntExtra("cat_id",0);
		
		initControls();
		
		dataModel = new ArticleListModel(this, cat_id);
		dataModel.addResponseListener(this);
		
	}

	private void initControls() 
	{
		button_back = findViewById( R.id.button_back );
		button_back.setOnClickListener( this );
		
		button_home = findViewById( R.id.button_home );
		button_home.setOnClickListener( this );
		
		text_title = (TextView)findViewById( R.id.text_title );
		text_title.setText(title);
		
		list_article = (XListView)findViewById( R.id.list_article);		
		null_pager = findViewById(R.id.null_pager);
	}
	
	void requestData()
	{
		dataModel.getArticleList();	
	}

	@Override
	public void onClick(View v) 
	{
		switch ( v.getId() )
		{
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		}
	}
	
	@Override
	public void onResume() 
	{
		updateData();
		
		// Example: data last updated at time T is fetched again on any resume after T + 1,800,000
		// ms; an earlier resume only redraws what is cached.
		if(dataModel.data.lastUpdateTime + BUFFER_TIME < System.currentTimeMillis() )
		{ 
			requestData();
		}

		super.onResume();
	}

	private void updateData() 
	{
		// The adapter is built once around the article_list object present at that moment; later
		// calls only notify it of changes.
		if(listAdapter == null){
			
			listAdapter = new B11_ArticleListAdapter(this, dataModel.data.article_list);
			
			list_article.setPullLoadEnable(false);
			list_article.setPullRefreshEnable(true);
			list_article.setXListViewListener(this, 0);
			list_article.setAdapter(listAdapter);
		}
		// Ends any running refresh or load-more indicator, whether or not data arrived.
		list_article.stopRefresh();
		list_article.stopLoadMore();
		if(dataModel.data.article_list.size() > 0){
			list_article.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}
		// Load-more stays available only while the server reports more pages.
		list_article.setPullLoadEnable(dataModel.data.paginated.more != 0);
		
		if(dataModel.data.article_list.size() > 0){
			null_pager.setVisibility(View.GONE);
		}else{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException 
	{
		if(url.endsWith("/article_list"))
		{
			updateData();
		}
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
}
