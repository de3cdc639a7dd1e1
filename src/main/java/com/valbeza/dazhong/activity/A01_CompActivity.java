/*
 * Presents six category tiles. Tapping one opens A01_CompListActivity with that category's number
 * (1 to 6) and its label as the title. Back and home both close the screen. onCreate also fires a
 * trouble-phone request through InsuranceModel, but no response listener is registered in this
 * class, so the result is not handled here.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.InsuranceModel;

public class A01_CompActivity extends BaseActivity implements View.OnClickListener {

	View button_back;
	View button_home;
	
	View layout_1, layout_2, layout_3, layout_4, layout_5, layout_6;
	
	InsuranceModel insuranceModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a01_comp);
		
		initControls();
		
		insuranceModel = new InsuranceModel(this);
		// The request is fired with no listener attached, so nothing in this class reacts to its
		// response.
		insuranceModel.getTroublePhone();
	}
	
	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		layout_1 = findViewById(R.id.layout_1);
		layout_1.setOnClickListener(this);
		
		layout_2 = findViewById(R.id.layout_2);
		layout_2.setOnClickListener(this);
		
		layout_3 = findViewById(R.id.layout_3);
		layout_3.setOnClickListener(this);
		
		layout_4 = findViewById(R.id.layout_4);
		layout_4.setOnClickListener(this);
		
		layout_5 = findViewById(R.id.layout_5);
		layout_5.setOnClickListener(this);
		
		layout_6 = findViewById(R.id.layout_6);
		layout_6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_back:
			{
				finish();
			}
				break;
				
			case R.id.button_home:
			{
				// Home closes this screen exactly as back does.
				finish();
			}
				break;
				
			case R.id.layout_1:
			{
				clickButton(1, "汽车");
			}
				break;
				
			case R.id.layout_2:
			{
				clickButton(2, "金融");
			}
				break;
				
			case R.id.layout_3:
			{
				clickButton(3, "餐饮");
			}
				break;
				
			case R.id.layout_4:
			{
				clickButton(4, "养生");
			}
				break;
				
			case R.id.layout_5:
			{
				clickButton(5, "娱乐");
			}
				break;
				
			case R.id.layout_6:
			{
				clickButton(6, "其他");
			}
				break;
		}
	}
	
	private void clickButton(int compCat, String title)
	{
		// Passes the tile number under comp_cat and its label under title. For example, the fourth
		// tile sends 4 and its own label.
		Intent intent = new Intent(this, A01_CompListActivity.class);
		
		intent.putExtra("comp_cat", compCat);
		intent.putExtra("title", title);
		startActivity(intent);
	}
}
