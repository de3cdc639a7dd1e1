/*
 * Shows the user's point spending history, either in full or for one chosen year and month. The
 * All button and the date field act as two tabs through setTab, which sets year and month and then
 * requests data from PointModel. A TextWatcher switches to the date tab whenever the picker puts
 * non-empty text in the field. Replies for the history URL go to updateData, which builds the list
 * adapter once, then refreshes it and shows the empty pager when point_out_list is empty.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A51_PointOutAdapter;
import com.valbeza.dazhong.api.model.PointModel;
import com.valbeza.dazhong.component.DateTimePickDialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class A51_PointOutActivity extends BaseActivity implements View.OnClickListener, BusinessResponse ,XListView.IXListViewListener
{
	
	View button_back;
	View button_home;
	TextView text_title;

	View null_pager;
	XListView list_agency;
	A51_PointOutAdapter listAdapter;
	
	View text_all;
	TextView text_date;

	PointModel dataModel;
	/**
	 * Filter sent with every request and load more; both are empty on the All tab.
	 */
	String year="";
	String month ="";

	int curTab = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.a51_point_out);
		initControls();
		
		dataModel = new PointModel(this);
		dataModel.addResponseListener(this);
		
		setTab(0);
	}
    
    
	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
	
		text_title = (TextView) findViewById(R.id.text_title);
		text_all = findViewById(R.id.text_all);
		text_all.setOnClickListener(this);
		
		text_date = (TextView) findViewById(R.id.text_date);
		text_date.setOnClickListener(this);
		
		list_agency = (XListView) findViewById(R.id.list_agency);
		
		null_pager = findViewById(R.id.null_pager);
		
		// Calling setTab(1) here makes picking a date reload on its own; the empty check stops
		// setTab(0), which clears this text, from flipping straight back to the date tab.
		text_date.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = text_date.getText().toString();
				if(str != null && !"".equals(str))
					setTab(1);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
      
	/**
	 * Tab 0 clears the filter and the text. Any other value parses the field: for Y年M月 the year is
	 * the text before 年 and the month the text between 年 and 月, and a missing marker leaves that
	 * value as it was. Both paths end in a request.
	 */
	private void setTab(int i)
	{
		curTab = i;
		if(curTab == 0)
		{
    		year = "";
    		month = "";
    		text_date.setText("");
    		text_all.setSelected(true);
    		text_date.setSelected(false);
		}else
		{
			String str = text_date.getText().toString();
			int n = str.indexOf("年");
			if(n != -1)
				year = str.substring(0, n);
			int n2 = str.indexOf("月");
			if(n2 != -1)
				month = str.substring(n+1, n2);
    		text_all.setSelected(false);
    		text_date.setSelected(true);
		}
		requestData();
	}
    void requestData()
    {
		dataModel.getPointOut(year, month);
    }
    
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.button_back:
            finish();
            break;
        case R.id.button_home:
        	gotoHome();
            break;
        case R.id.text_date:
        	selectDate();
            break;
        case R.id.text_all:
        	setTab(0);
            break;
        default:
            break;
        }
    }
    
    String openTime ="";
    private void selectDate() {
		openTime = text_date.getText().toString();
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				A51_PointOutActivity.this, openTime, 2);
		dateTimePicKDialog.dateTimePicKDialog(text_date);
	}

    
    public void onResume()
    {
		super.onResume();
    	
    }
    
    /**
     * The adapter is created on the first reply only; every reply stops both spinners, then shows
     * or hides the empty pager by list size.
     */
    private void updateData()
    {
		if(listAdapter == null)
    	{
    		listAdapter = new A51_PointOutAdapter(this, dataModel.point_out_list);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
    		list_agency.setAdapter(listAdapter);
    	}
    	
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		
		if(dataModel.point_out_list.size() > 0)
    	{
			list_agency.setRefreshTime();
    		listAdapter.notifyDataSetChanged();
    	}    	

    	if(dataModel.point_out_list.size() >0)
    		null_pager.setVisibility(View.GONE);
    	else
    	{
    		listAdapter.notifyDataSetChanged();
    		null_pager.setVisibility(View.VISIBLE);
    	}
    }
    

    
    @Override
    protected void onDestroy()
    {
    	dataModel.removeResponseListener(this);

		super.onDestroy();
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/user/point_out_history"))
		{
			updateData();
		}
	}


	@Override
	public void onRefresh(int id)
	{
		// A refresh repeats the request with the current year and month filter.
		requestData();
	}


	@Override
	public void onLoadMore(int id)
	{
		// Load more reuses the current year and month, so further pages keep the same filter.
		dataModel.getPointOutMore(year, month);
	}


}
