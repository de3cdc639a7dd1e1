/*
 * Lists managers and lets the user send them a stored request, or go fill in car details first.
 * onCreate parses the "request" extra as JSON into a request object and sets type to 1 when
 * parsing succeeds; type is passed on to the adapter. The adapter calls back through m_handler
 * with a row index: message 1 asks to confirm sending the request to that manager, and message 2
 * offers to open the car details form. A successful req_question reply returns RESULT_OK with
 * "success" true and closes the screen, while a failure shows the error description.
 */
package com.valbeza.dazhong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.MyDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A11_OldAgencyAdapter;
import com.valbeza.dazhong.api.model.ManagerModel;
import com.valbeza.dazhong.api.model.OldcarQuestModel;
import com.valbeza.dazhong.api.oldcarQuestRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class A11_OldAgencyListActivity extends BaseActivity implements OnClickListener,BusinessResponse,IXListViewListener {

	int BUFFER_TIME = 1800000;
	XListView list_agency;
	View button_back;
	View button_home;
	TextView text_title;

	ManagerModel dataModel;
	A11_OldAgencyAdapter listAdapter;
	
	/**
	 * The value 3 and the string "0" are sent with both the first-page fetch and load-more.
	 */
	int manager_type = 3;
	/**
	 * type stays 0 unless a non-empty request extra parses; if parsing throws, type also stays 0.
	 */
	int type = 0;
	oldcarQuestRequest request;
	OldcarQuestModel reqModel;
	
	View null_pager;

	/**
	 * The handler is given to the adapter in updateData, and arg1 carries the index of the tapped
	 * row.
	 */
	Handler m_handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage( msg );
			
			switch( msg.what ){
			case 1:
				int sel1 = msg.arg1;
				sendRequest( sel1 );
				break;
				
			case 2:
				int sel2 = msg.arg1;
				clickQuest( sel2 );
				break;
				
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a11_old_agency_list);
	
		String req = getIntent().getStringExtra("request");
		
		// request is created only here, so it is null when the extra is missing or empty.
		if (req != null && req.length() > 0 ) {
			try {
				request = new oldcarQuestRequest();
				request.fromJson(new JSONObject(req));	
				type = 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		initControls();

		dataModel = new ManagerModel( this );
		dataModel.addResponseListener(this);
		
		reqModel = new OldcarQuestModel(this);
		reqModel.addResponseListener(this);
		requestData();
	}

	private void initControls() {
		button_back = findViewById( R.id.button_back );
		button_back.setOnClickListener( this );

		button_home = findViewById( R.id.button_home );
		button_home.setOnClickListener( this );
		
		text_title = (TextView)findViewById( R.id.text_title );

		list_agency = (XListView) findViewById(R.id.list_agency);
	
		null_pager = findViewById( R.id.null_pager );
	}

	void requestData(){
		dataModel.getManagerList( manager_type , "0" );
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
		
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private String agency_id = "";
	private MyDialog mLogoutDialog;
	
	/**
	 * Indexes outside the current list and managers with a null or empty user_id are ignored.
	 * Confirming opens A11_OldcarReqActivity with type "2" and finishes this screen; cancelling
	 * only closes the dialog.
	 */
	protected void clickQuest( int sel ) {
		if ( sel >= 0 && sel < dataModel.manager_list.size() ){
			// agency_id is a shared field that each tap overwrites, and the confirm handlers read
			// it when they are clicked.
			agency_id = dataModel.manager_list.get( sel ).user_id;
			if ( agency_id != null && agency_id.length() > 0 ){
				getBaseContext().getResources();
				String exit = "温馨提问";
				String exiten = "填写车辆信息后可以一键拨号";
				mLogoutDialog = new MyDialog(this, exit, exiten);
				mLogoutDialog.show();
				mLogoutDialog.positive.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mLogoutDialog.dismiss();
						
						Intent intent = new Intent(A11_OldAgencyListActivity.this , A11_OldcarReqActivity.class);
						intent.putExtra("type", "2");
						startActivity( intent );
						finish();
					}
				});
				mLogoutDialog.negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mLogoutDialog.dismiss();
					}
				});
			}
		}
	}
	
	/**
	 * Uses the same index and user_id checks as clickQuest. Confirming stamps the manager's id on
	 * the shared request and sends it through reqModel, and the outcome returns as the
	 * req_question reply.
	 */
	protected void sendRequest( int sel ) {
		if ( sel >= 0 && sel < dataModel.manager_list.size() ){
			agency_id = dataModel.manager_list.get( sel ).user_id;
			if ( agency_id != null && agency_id.length() > 0 ){
				getBaseContext().getResources();
				String exit = "温馨提问";
				String exiten = "您确定发邀请吗";
				mLogoutDialog = new MyDialog(this, exit, exiten);
				mLogoutDialog.show();
				mLogoutDialog.positive.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mLogoutDialog.dismiss();
						
						request.agency_id = agency_id;
						reqModel.oldcarQuest( request );
					}
				});
				mLogoutDialog.negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mLogoutDialog.dismiss();
					}
				});
			}
		}
	}
	
	private void updateData() {
		if( listAdapter == null ){
			// The adapter wraps the model's manager_list itself and is created on the first reply;
			// later replies need only notifyDataSetChanged.
			listAdapter = new A11_OldAgencyAdapter( this , dataModel.manager_list , type );
			list_agency.setPullLoadEnable( false );
			list_agency.setPullRefreshEnable( true );
			list_agency.setXListViewListener( this , 0 );
			listAdapter.parentHandler = m_handler;
			list_agency.setAdapter( listAdapter );
		}
		
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		
		if( dataModel.manager_list.size() > 0 ){
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}

		if ( dataModel.manager_list.size() > 0 ){
			null_pager.setVisibility( View.GONE );
		}else{
			listAdapter.notifyDataSetChanged();
			null_pager.setVisibility( View.VISIBLE );
		}		
	}
	
	@Override
	protected void onDestroy() {
		// The listeners are removed before the activity is torn down, so neither model calls back
		// into a destroyed screen.
		dataModel.removeResponseListener(this);
		reqModel.removeResponseListener(this);
		super.onDestroy();
	}

	// implements BusinessResponse
	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		if (url.endsWith("/search/manager_list")) {
			updateData();
		}  else if (url.endsWith("/oldcar/req_question")) {
			// succeed == 1 is the only success case; any other value shows error_desc and keeps
			// the screen open.
			if ( reqModel.lastStatus.succeed == 1 ){
				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else{
				errorMsg( reqModel.lastStatus.error_desc );
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}

	@Override
	public void onLoadMore(int id) {		
		// Uses the same arguments as requestData; the reply also ends in updateData through the
		// manager_list URL.
		dataModel.getManagerListMore( manager_type , "0" );
	}
}
