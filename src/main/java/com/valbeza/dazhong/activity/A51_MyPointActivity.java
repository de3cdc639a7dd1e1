/*
 * Shows the signed-in user's point figures and links to the points shop and the point-in and
 * point-out log screens. onCreate opens the "userInfo" SharedPreferences, and setUserInfo reads
 * "uid" from it, loads that USER row from the local ActiveAndroid database and writes four point
 * fields into the text views. With no stored uid, the views keep their layout text.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.USER;

public class A51_MyPointActivity extends BaseActivity implements View.OnClickListener
{
	View button_back;
	View button_home;
	View layout_shop;
	View text_log_0;
	View text_log_1;
	TextView text_cur;
	TextView text_prev;
	TextView text_spand;
	TextView text_total;
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private USER user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a51_point);
		shared = getSharedPreferences("userInfo", 0);
		editor = shared.edit();
		initControls();
	}
	
	private void initControls()
	{
		button_back = (ImageView)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = (ImageView)findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		layout_shop = findViewById(R.id.layout_shop);
		layout_shop.setOnClickListener(this);
		text_log_0 = findViewById(R.id.text_log_0);
		text_log_0.setOnClickListener(this);
		text_log_1 = findViewById(R.id.text_log_1);
		text_log_1.setOnClickListener(this);
		text_cur = (TextView)findViewById(R.id.text_cur);
		text_prev = (TextView)findViewById(R.id.text_prev);
		text_spand = (TextView)findViewById(R.id.text_spand);
		text_total = (TextView)findViewById(R.id.text_total);

		setUserInfo();
	}
	
	private void setUserInfo(){
		String uid = shared.getString("uid", "");
		// A missing "uid" key yields the empty-string default, which skips the lookup.
		if(!"".equals(uid)){
			user = userInfo(uid);
			// Appending "" turns each numeric field into text for setText.
			text_cur.setText(user.pay_points  + "");
			text_prev.setText(user.prev_month + "");
			text_spand.setText(user.spand_points + "");
			text_total.setText(user.rank_points + "");
		}
	}
	
	public static USER userInfo(String uid) {
		// Looks up the single USER row whose USER_id column equals uid, bound as a query
		// parameter. The method is static, so it needs no activity instance.
		return new Select().from(USER.class).where("USER_id = ?",uid).executeSingle();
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
		case R.id.layout_shop:
			clickShop();
			break;
		case R.id.text_log_0:
			clickLog0();
			break;
		case R.id.text_log_1:
			clickLog1();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Each of these handlers starts its screen with startActivity on top of this one, without
	 * waiting for a result.
	 */
	private void clickShop()
	{
		Intent intent = new Intent(A51_MyPointActivity.this, A51_ProductListActivity.class);
		startActivity(intent);
	}
	
	private void clickLog0()
	{
		Intent intent = new Intent(A51_MyPointActivity.this, A51_PointInActivity.class);
		startActivity(intent);
	}

	private void clickLog1()
	{
		Intent intent = new Intent(A51_MyPointActivity.this, A51_PointOutActivity.class);
		startActivity(intent);
	}
}
