/*
 * Composes a new forum post, optionally with one picture, under the parent id given by the caller.
 * A tap on the image opens the system picker. onActivityResult resolves the chosen content or file
 * URI to a path, keeps it in m_fileName and shows a downsampled preview. send passes the text,
 * parent id and path to BBsModel.bbsWrite. When the server reports success, OnMessageResponse
 * returns RESULT_OK with a "success" extra and closes the screen.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.BBsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_BBsWriteActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	View button_back;
	View button_home;
	
	View button_req;
	
	EditText edit_content;
	
	ImageView img_selected;
	/**
	 * Preview bitmap. The previous one is recycled before each new decode, so only one preview is
	 * held at a time.
	 */
	Bitmap bmTouxiang;
	
	BBsModel dataModel;
	
	/**
	 * Replaced in onCreate by the "parent_id" extra.
	 */
	String parent_id = "";
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a01_bbs_write);
		
		parent_id = getIntent().getStringExtra("parent_id");
				
		initControls();
		
		dataModel = new BBsModel(this);
		dataModel.addResponseListener(this);
	}
	
	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_home = findViewById(R.id.button_home);
		
		button_req = findViewById(R.id.button_req);

		edit_content = (EditText) findViewById(R.id.edit_content); 

		button_back.setOnClickListener(this);
		button_home.setOnClickListener(this);
		
		button_req.setOnClickListener(this);
	
		img_selected = (ImageView)findViewById(R.id.img_selected);
		img_selected.setOnClickListener(this);
	}
	
	public void CloseKeyBoard() {
		edit_content.clearFocus();
		
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
	}
	
	@Override
	protected void onPause() {
		CloseKeyBoard();
		super.onPause();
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
		case R.id.img_selected:
			selectPhotoes();
			break;
		case R.id.button_req:
			send();
			break;
		}
	}
	
	private void selectPhotoes() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 2 identifies the picker result in onActivityResult.
		startActivityForResult(intentFromGallery, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK && requestCode == 2) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					// For content URIs, the file path is read from the "_data" column of the first
					// row. A missing column or an empty cursor gives a null path, and nothing
					// changes.
					if ("content".equalsIgnoreCase(uri.getScheme())) {
						String[] projection = { "_data" };
						
						Cursor cursor = null;
						
						cursor = managedQuery(uri, projection, null, null, null);
						
						if (cursor != null) {
							int column_index = cursor.getColumnIndex(projection[0]);
							String path = (column_index >= 0 && cursor.moveToFirst()) ? cursor.getString(column_index) : null;
							if (path != null && path.length() > 0) {
							m_fileName = path;
							
							if (bmTouxiang != null && bmTouxiang.isRecycled() == false) {
								bmTouxiang.recycle();
								System.gc();
								bmTouxiang = null;
							}
							
							BitmapFactory.Options options = new BitmapFactory.Options();
							// inSampleSize 10 decodes at a fraction of the width and height, so a
							// large photo gives only a small preview bitmap. The upload still uses
							// the full file by its path.
							options.inSampleSize = 10;
							bmTouxiang = BitmapFactory.decodeFile(m_fileName, options);
							
							img_selected.setImageBitmap(bmTouxiang);
							
							}
							
							try {
								// The cursor comes from managedQuery. It is closed here only when
								// the SDK level is below 14, and any error while parsing the level
								// or closing is ignored.
								if (Integer.parseInt(Build.VERSION.SDK) < 14) {
									cursor.close();
								}
							} catch (Exception e) {

							}
						}
					} else if ("file".equalsIgnoreCase(uri.getScheme())) {
						// File URIs are accepted only when the path ends in jpg or png in
						// all-lower or all-upper case. For example, "a.JPG" passes, while "a.Jpg"
						// and "a.jpeg" are ignored.
						String file = uri.getPath();
						if (file.endsWith("jpg") || file.endsWith("JPG") || file.endsWith("png") || file.endsWith("PNG")) {
							m_fileName = uri.getPath();
							
							if (bmTouxiang != null && bmTouxiang.isRecycled() == false) {
								bmTouxiang.recycle();
								System.gc();
								bmTouxiang = null;
							}
							
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 10;
							bmTouxiang = BitmapFactory.decodeFile(m_fileName, options);
							
							img_selected.setImageBitmap(bmTouxiang);
						}
					}
				}
			}
		}
	}
	

	/**
	 * Blank text shows a prompt and stops. Otherwise the post is sent with m_fileName, which stays
	 * "" when no picture was picked.
	 */
	private void send() {
		String content = edit_content.getText().toString();
		if(content == null)
			content = "";
		
		if(content.length() < 1) {
			errorMsg("请输入内容");
			return;
		}
		
		dataModel.bbsWrite(parent_id, content, m_fileName);
	}
	
	/**
	 * Path of the picked picture. It is set only by onActivityResult and read by send.
	 */
	String m_fileName = "";
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		if(url.endsWith("/club/bbs_write")) {
			if(dataModel.lastStatus.succeed == 1) {
				errorMsg("发布成功！");
				
				Intent intent=new Intent();
				// A01_ClubBBsListActivity reloads its list only when it gets back a non-null
				// intent, which this result provides.
				intent.putExtra("success", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				errorMsg(dataModel.lastStatus.error_desc);
			}
		}
	}
}
