/*
 * Runs an online consultation chat for a type and target taken from the intent, backed by
 * ChatModel. onCreate builds the model and requests the message list, and each /chat/chat_list
 * response redraws the list through updateData. write needs non-empty text and a signed-in user;
 * it keeps the text in sentComment and calls sendMessage. After a successful /chat/send_message
 * response, addData inserts a local copy built from the template chat, which onResume fills from
 * the stored user. Pulling down asks the model for more of the list.
 */
package com.valbeza.dazhong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.B13_ChatAdapter;
import com.valbeza.dazhong.api.data.CHAT;
import com.valbeza.dazhong.api.data.PHOTO;
import com.valbeza.dazhong.api.data.USER;
import com.valbeza.dazhong.api.model.ChatModel;

import org.json.JSONException;
import org.json.JSONObject;

public class B13_ChatActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener
{
	View button_back;
	View button_home;
	TextView text_title;
	
	EditText edit_comment;
	View button_write;
	
	XListView list_agency; 
	B13_ChatAdapter listAdapter;
	ChatModel dataModel;	
	
	View null_pager;
	   
	/**
	 * Template message rebuilt on every onResume; addData copies it for each confirmed message.
	 */
	CHAT chat;
	
	// The text of the last message sent, which a confirmed send adds to the list
	String sentComment = "";
	
	String title;
	int chat_type;
	String chat_target;
	
	/**
	 * The "userInfo" preferences file, read for the signed-in uid.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private USER user;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.b13_chat);
		
		shared = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        
		// chat_type defaults to 2 when the extra is missing.
		chat_type = getIntent().getIntExtra("chat_type",2);
		chat_target = getIntent().getStringExtra("chat_target");
		
		// A missing or empty target becomes "0" before the model is built.
		if(chat_target==null || "".equals(chat_target))
		{
			chat_target = "0";
		}
		
		title = "在线咨询";
		
		initControls();
		
		dataModel = new ChatModel(this, chat_type, chat_target);
		dataModel.addResponseListener(this);
		requestData();
		
	}

	private void initControls() 
	{
		button_back = findViewById( R.id.button_back );
		button_back.setOnClickListener( this );
		
		button_home = findViewById( R.id.button_home );
		button_home.setOnClickListener( this );
		
		text_title = (TextView)findViewById( R.id.text_title );
		text_title.setText(title);
		
		edit_comment = (EditText)findViewById( R.id.edit_comment);
		button_write = findViewById( R.id.button_write);
		button_write.setOnClickListener( this );
		
		list_agency = (XListView)findViewById( R.id.list_agency);		
		null_pager = findViewById(R.id.null_pager);
		list_agency.setPullLoadEnable(false);
		// No adapter exists until the first chat_list response, when updateData creates one.
		list_agency.setAdapter(null);
	}
	
	void requestData()
	{
		dataModel.getChatList();	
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
		case R.id.button_write:
			write();
			break;
		}
	}

	
	private void write()
	{
		String comment = edit_comment.getText().toString();
		if(comment==null){
			comment = "";
		}
		if("".equals(comment)) return;
		// If the user is not signed in, checkLogin has already opened the sign-in screen and
		// nothing is sent.
		if(checkLogin() == false ) return;

		CloseKeyBoard();
		// Each send overwrites this, so only the latest sent text is available when a success
		// response arrives.
		sentComment = comment;
		dataModel.sendMessage(comment );
		
	}

	boolean checkLogin() 
	{
		if(AppUtils.isLogin(this)){
			return true;
		}else{
			Intent it = new Intent(this, B01_SigninActivity.class);
			this.startActivity(it);
			return false;
		}
	}
	
	
	@Override
	public void onResume() 
	{
		// Rebuilt on each resume, so a user who signs in and comes back gets a filled template.
		initMyData();
		super.onResume();
	}
	
	// Template for locally added messages, filled from the signed-in user
	private void initMyData()
	{
		chat = new CHAT();
		
		// With no uid, or no stored USER row, the template keeps the values a new CHAT has, and
		// added messages carry no name or picture.
		String uid = shared.getString("uid", "");
		if( !"".equals(uid) )
		{
			user = userInfo(uid);
			if( user != null )
			{
				chat.nickname = user.nickname;
				chat.user_id = user.id;
				chat.user_img = new PHOTO();
				chat.user_img.thumb = user.user_img;
			}
		}
	}

	private void updateData() 
	{
		if(listAdapter == null){
			
			listAdapter = new B13_ChatAdapter(this, dataModel.chat_list);
			
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);
			list_agency.setXListViewListener(this, 0);
			list_agency.setAdapter(listAdapter);
		}

		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		if(dataModel.chat_list.size() > 0){
			list_agency.setRefreshTime();
			listAdapter.notifyDataSetChanged();
		}
		
		// Pull-down loads more messages, so it is turned off once the server reports no more
		// pages.
		if(dataModel.paginated.more==0)
		{
			list_agency.setPullRefreshEnable(false);
		}else{
			list_agency.setPullRefreshEnable(true);
		}
	}  
	 
	
	public  void CloseKeyBoard()
	{
		edit_comment.clearFocus();
		InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);  
	}
	
	@Override
	protected void onPause() 
	{
		CloseKeyBoard();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		// Detaching the listener keeps late responses from calling into a destroyed activity.
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException 
	{
		if(url.endsWith("/chat/chat_list"))
		{
			updateData();
		}
		else if(url.endsWith("/chat/send_message"))
		{
			if(dataModel.lastStatus.succeed==1)
			{
				// addData() takes the text that was sent, not the field's current text.
				addData();
				// The field is cleared only after the server confirms the send; on failure the
				// text stays for another try.
				edit_comment.setText("");
			}
			else
			{
				errorMsg(dataModel.lastStatus.error_desc);
			}
		}
	}
	
	private void addData() 
	{
		String comment = sentComment;	
		
		CHAT ch = new CHAT();
		
		try {
			// The template is copied through a JSON round trip, so each added message is its own
			// object and the template stays unchanged.
			ch.fromJson(chat.toJson() );
			ch.content = comment;
			
			// Index 0 puts the new message at the front of chat_list, and updateData then redraws
			// the list.
			dataModel.chat_list.add(0, ch);
			
			updateData();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// Pulling down loads older messages
	@Override
	public void onRefresh(int id) 
	{
		dataModel.getChatListMore();
	}

	@Override
	public void onLoadMore(int id) 
	{
	}
	
	/**
	 * Looks up the locally stored USER row whose USER_id equals uid; executeSingle gives the first
	 * match, or null when none exists.
	 */
	public static USER userInfo(String uid)
	{
		return new Select()
                .from(USER.class).where("USER_id = ?", uid)
                .executeSingle();
	} 
}
