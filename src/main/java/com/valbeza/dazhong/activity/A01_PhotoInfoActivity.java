/*
 * Shows one photo, passed in as a JSON string in the "photo" extra. The screen displays its
 * address line and its thumbnail image under a title taken from the "title" extra, or a fixed
 * default title. onCreate also calls bbsCounting with the photo id, but no response listener is
 * registered, so this screen does nothing with the reply.
 */
package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.BBS_PHOTO;
import com.valbeza.dazhong.api.model.BBsPhotoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_PhotoInfoActivity extends BaseActivity implements
		View.OnClickListener{
	View button_back;
	View button_home;
	TextView text_title;
	ImageView img_main;
	TextView text_addr;
	String title;
	BBS_PHOTO photo;
	BBsPhotoModel dataModel;
	ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a01_photo_info);
		
		photo = new BBS_PHOTO();
		// If parsing fails the error is only printed, and the screen goes on with the freshly
		// built BBS_PHOTO and its default fields.
		try {
			photo.fromJson(new JSONObject(getIntent().getStringExtra("photo")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		title = getIntent().getStringExtra("title");
		// A missing or empty title extra falls back to the built-in default title.
		if (title == null || title.length()==0 ){
			title = "景点照片";
		}

		initControls();
		dataModel = new BBsPhotoModel(this);
		dataModel.bbsCounting(photo.photo_id);
		// updateHeader must run after initControls, because it writes to text_addr and img_main.
		updateHeader();
	}
	private void updateHeader(){
		// The address row is hidden entirely when the address is empty.
		if (photo.address.length()>0){
			text_addr.setText(photo.address);
			text_addr.setVisibility(View.VISIBLE);
		}
		else {
			text_addr.setVisibility(View.GONE);
		}
		imageLoader.displayImage(photo.photo_img.thumb, img_main, DazhongApp.options);
	}
	private void initControls(){
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText(title);
		text_addr = (TextView) findViewById(R.id.text_addr);
		img_main = (ImageView) findViewById(R.id.img_main);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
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

	public void onResume(){
		super.onResume();
	}
}
