package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.RegionModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a city for A11_LimitActivity: first a province, then one of its cities, which is returned
 * with RESULT_OK as province_id, city_id and city_name. Leaving before a city is picked returns
 * no data (RESULT_CANCELED), which the caller reads as no pick.
 */
public class A11_RegionPickActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, AdapterView.OnItemClickListener
{
	View button_back;
	TextView text_title;
	ListView list_region;
	ArrayAdapter<String> listAdapter;

	RegionModel dataModel;
	/** "" while the provinces are shown; the picked province's id while its cities are. */
	String province_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a11_region_pick);

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		list_region = (ListView) findViewById(R.id.list_region);
		list_region.setOnItemClickListener(this);

		dataModel = new RegionModel(this);
		dataModel.addResponseListener(this);
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataModel.region_names);
		list_region.setAdapter(listAdapter);

		dataModel.getRegionList("0");
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if ("".equals(province_id))
		{
			province_id = dataModel.region_ids.get(position);
			text_title.setText(dataModel.region_names.get(position));
			dataModel.getRegionList(province_id);
		}
		else
		{
			Intent data = new Intent();
			data.putExtra("province_id", province_id);
			data.putExtra("city_id", dataModel.region_ids.get(position));
			data.putExtra("city_name", dataModel.region_names.get(position));
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/region"))
		{
			listAdapter.notifyDataSetChanged();
		}
	}
}
