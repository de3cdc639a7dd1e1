/*
 * Shows one forum post with its replies and lets a logged-in user reply to it. onCreate parses the
 * post from the "bbs" intent extra as JSON, builds the list and its header, registers with a
 * BBsModel and asks it for the replies under the post's bbs_id. The model answers through
 * OnMessageResponse, which routes by URL suffix either to updateData or to the reply outcome. The
 * adapter is bound to dataModel.bbs_list, so later responses only need a notify to show new rows.
 * onDestroy removes the listener that onCreate added.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A01_BBsSubAdapter;
import com.valbeza.dazhong.api.data.BBS;
import com.valbeza.dazhong.api.model.BBsModel;
import com.valbeza.dazhong.view.SelectableRoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_BBsInfoActivity  extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	View hearderView;
	
	View button_back;
	View button_home;
	TextView text_title;
	
	TextView text_htitle;
	TextView text_content;
	
	ImageView img_data;
	
	SelectableRoundedImageView img_touxiang;
	
	View button_write;
	EditText edit_comment;

	XListView list_agency;
	A01_BBsSubAdapter listAdapter;
	View null_pager;
	
	/**
	 * Post being shown. Its id drives every request, and its nickname, content, avatar and photos
	 * fill the header.
	 */
	BBS bbs;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	BBsModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a01_bbs_info);
		
		bbs = new BBS();
		// If the extra is not valid JSON, the stack trace is printed and bbs stays a freshly built
		// BBS, so later reads see its defaults.
		try {
			bbs.fromJson(new JSONObject(getIntent().getStringExtra("bbs")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Controls must exist before updateHeader writes into the header views.
		initControls();
		
		dataModel = new BBsModel(this);
		dataModel.addResponseListener(this);
		
		updateHeader();
		
		requestData();
	}
	
	private void updateHeader() {
		text_htitle.setText(bbs.nickname);
		text_content.setText(bbs.content);
		imageLoader.displayImage(bbs.user_img.thumb, img_touxiang, DazhongApp.options);
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title =  (TextView)findViewById(R.id.text_title); 
		
		edit_comment = (EditText)findViewById(R.id.edit_comment);
		
		button_write = findViewById(R.id.button_write);
		button_write.setOnClickListener(this);
		
		list_agency = (XListView)findViewById(R.id.list_agency);
		
		// The header is inflated with no parent and added above the reply rows, so it scrolls with
		// them.
		hearderView = LayoutInflater.from(this).inflate(R.layout.a01_bbs_info_header, null);
		
		text_htitle = (TextView)hearderView.findViewById(R.id.text_htitle);
		text_content = (TextView)hearderView.findViewById(R.id.text_content);
		img_touxiang = (SelectableRoundedImageView)hearderView.findViewById(R.id.img_touxiang);
		img_data = (ImageView)hearderView.findViewById(R.id.img_data);

		list_agency.addHeaderView(hearderView);
		
		null_pager = findViewById(R.id.null_pager);
		
		list_agency.setPullLoadEnable(false);
		// There is no adapter yet; updateData creates it on the first list response.
		list_agency.setAdapter(null);
	}
	
	void requestData() {
		dataModel.getBBsList(bbs.bbs_id);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.button_write:
			write();
			break;
		}
		
	}
	
	/**
	 * Empty text returns quietly before the login check, so a blank tap never opens the sign-in
	 * screen. The reply is sent under the post's bbs_id with an empty file path.
	 */
	private void write() {
		String comment = edit_comment.getText().toString();
		if(comment == null)
			comment = "";
		
		if("".equals(comment))
			return;
		
		if(!checkLogin())
			return;
			
		CloseKeyBoard();
		
		dataModel.bbsWrite(bbs.bbs_id, comment, "");
	}
	
	/**
	 * Returns true when logged in. Otherwise it starts B01_SigninActivity and returns false,
	 * leaving the typed text in place.
	 */
	boolean checkLogin() {
		boolean isLogin = false;
		if(AppUtils.isLogin(this))
			isLogin = true;
		else {
			Intent intent = new Intent(this, B01_SigninActivity.class);
			startActivity(intent);	
		}
		return isLogin;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	/**
	 * The adapter, pull-to-refresh and listener are wired only once, on the first response.
	 * Pull-up loading is on only while paginated.more is non-zero; for example, more = 0 after the
	 * last page turns it off.
	 */
	private void updateData() {
		if (listAdapter == null) {
			listAdapter = new A01_BBsSubAdapter(this, dataModel.bbs_list);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}
		
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		
		if(dataModel.bbs_list.size() > 0) {
			list_agency.setRefreshTime();
		}
		listAdapter.notifyDataSetChanged();
		if (dataModel.paginated.more == 0) {
			list_agency.setPullLoadEnable(false);
		} else {
			list_agency.setPullLoadEnable(true);
		}
		
		// The post's first photo, if any, shows in the header image; otherwise the image is
		// removed from the layout.
		if (bbs.photos.size()>0)	{
			imageLoader.displayImage(bbs.photos.get(0).thumb, img_data, DazhongApp.options);
			img_data.setVisibility(View.VISIBLE);
		} else 
			img_data.setVisibility(View.GONE);
		
	}
	
	public void CloseKeyBoard() {
		edit_comment.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
	}
	
	@Override
	protected void onPause() {
		CloseKeyBoard();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both requests report to this one listener, so only the URL suffix tells them apart.
		if(url.endsWith("/club/bbs_list")) {
			updateData();
		} else 
		if(url.endsWith("/club/bbs_write")) {
			if(dataModel.lastStatus.succeed == 1){
				// After a successful reply, the whole list is fetched again and the input is
				// cleared. On failure the text is kept and the server's error_desc is shown.
				requestData();
				
				edit_comment.setText("");
			} else {
				errorMsg(dataModel.lastStatus.error_desc);
			}
		}
		
	}

	@Override
	public void onRefresh(int id) {
		requestData();
	}
	
	@Override
	public void onLoadMore(int id) {
		// Appends the next page for the same post; updateData then refreshes the rows and the
		// load-more state.
		dataModel.getBBsListMore(bbs.bbs_id);
	}

}
