/*
 * Lets the user pick a city, fetches a list for that city and shows it, with a placeholder when no
 * rows come back. Tapping the region label starts A11_RegionPickActivity for a result, and
 * onActivityResult stores the chosen ids, clears old rows and hides the results. The calc button
 * fetches only once a city id is set, and the caradmin_list reply is routed through
 * OnMessageResponse to updateData. Pull-to-refresh stays off until the first reply creates the
 * adapter.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.ToastView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A11_CaradminAdapter;
import com.valbeza.dazhong.api.model.CaradminListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A11_LimitActivity extends BaseActivity implements OnClickListener,BusinessResponse,IXListViewListener {

	View button_back;
	View button_home;
	View layout_button_calc;
	View layout_result_header;
	XListView list_result;
	A11_CaradminAdapter listAdapter;
	
	private static final int REQUEST_REGION_PICK = 1;
	/**
	 * Both ids start empty; clickLoad treats an empty city_id as no city chosen yet.
	 */
	private String province_id = "";
	private String city_id = "";
	TextView text_region;
	View null_pager;
	
	CaradminListModel dataModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a11_limit);
	
		initControls();

		dataModel = new CaradminListModel( this );
		dataModel.addResponseListener(this);
	}

	private void initControls() {
		button_back = findViewById( R.id.button_back );
		button_back.setOnClickListener( this );

		button_home = findViewById( R.id.button_home );
		button_home.setOnClickListener( this );		

		layout_button_calc = findViewById( R.id.layout_button_calc );
		layout_button_calc.setOnClickListener( this );
		
		layout_result_header = findViewById( R.id.layout_result_header );
		layout_result_header.setOnClickListener( this );
		
		text_region = (TextView)findViewById( R.id.text_region );
		
		text_region.setOnClickListener( this );
		
		list_result = (XListView) findViewById(R.id.list_result);
		// Both gestures stay off here; updateData enables refresh when it creates the adapter.
		list_result.setPullRefreshEnable(false);
		list_result.setPullLoadEnable(false);
		
		null_pager = findViewById( R.id.null_pager );
	}

	/**
	 * Only city_id is sent; province_id is stored by onActivityResult but not passed in this
	 * request.
	 */
	void requestData(){
		dataModel.caradminList( city_id );
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;		
		case R.id.text_region:
			{	
				Intent intent = new Intent(this , A11_RegionPickActivity.class);
				startActivityForResult( intent ,REQUEST_REGION_PICK);
				overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);				
			}
			break;
			
		case R.id.layout_button_calc:
			clickLoad();
			break;
		default:
			break;
		}
	}

	private void clickLoad() {
		// Comparing from the literal side means a null city_id does not throw here; it goes on to
		// requestData.
		if ( "".equals( city_id ) ){			
			ToastView toast = new ToastView(this, "请选择城市~");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else{
			requestData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void updateData() {
		// The adapter is built once over the model's own caradmin_list, so later replies need only
		// notifyDataSetChanged; refresh is enabled at this point.
		if( listAdapter == null ){
			listAdapter = new A11_CaradminAdapter( this , dataModel.caradmin_list );
			list_result.setPullLoadEnable(false);
			list_result.setPullRefreshEnable(true);
			list_result.setXListViewListener(this,0);		
			list_result.setAdapter( listAdapter );
		}
		
		list_result.stopRefresh();
		list_result.stopLoadMore();
		
		// The refresh time is updated only when rows arrived.
		if( dataModel.caradmin_list.size() > 0 ){
			list_result.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}

		// On rows, the header and list hidden after a new city pick are shown again. On an empty
		// reply, only the placeholder is shown and the header and list stay as they were.
		if ( dataModel.caradmin_list.size() > 0 ){
			null_pager.setVisibility( View.GONE );
			layout_result_header.setVisibility( View.VISIBLE );
			list_result.setVisibility( View.VISIBLE );
		}else{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility( View.VISIBLE );
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// resultCode is not checked; a reply without a data Intent leaves the previous city and
		// results unchanged.
		if (requestCode == REQUEST_REGION_PICK ) {
			if (data != null ) {
				province_id = data.getStringExtra("province_id");
				city_id = data.getStringExtra("city_id");
				String city = data.getStringExtra("city_name");
				// Clearing the shared list also empties the adapter's rows; hiding the header and
				// list keeps the stale view out of sight until the next reply.
				dataModel.caradmin_list.clear();
				text_region.setText( city );
				
				layout_result_header.setVisibility( View.INVISIBLE );
				list_result.setVisibility( View.INVISIBLE );
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		if (url.endsWith("/oldcar/caradmin_list")) {
			updateData();
		}
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {		
	}
}
