package com.valbeza.dazhong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.BaiduNaviManager;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.dazhong.R;

/**
 * Guidance for the trip that BaiduNaviManager.launchNavigator hands to its listener: the openers
 * pass its Bundle as the extras (keys BaiduNaviManager.KEY_*). It shows the start, the end and
 * the straight distance between them; the turn-by-turn engine belongs to the device.
 */
public class B12_BNavigatorActivity extends BaseActivity implements View.OnClickListener {
	View button_back;
	TextView text_start;
	TextView text_end;
	TextView text_distance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b12_navigator);

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		text_start = (TextView) findViewById(R.id.text_start);
		text_end = (TextView) findViewById(R.id.text_end);
		text_distance = (TextView) findViewById(R.id.text_distance);

		Bundle params = getIntent().getExtras();
		if (params == null)
			params = new Bundle();
		text_start.setText(params.getString(BaiduNaviManager.KEY_START_NAME));
		text_end.setText(params.getString(BaiduNaviManager.KEY_END_NAME));
		LatLng start = new LatLng(params.getDouble(BaiduNaviManager.KEY_START_LATITUDE),
				params.getDouble(BaiduNaviManager.KEY_START_LONGITUDE));
		LatLng end = new LatLng(params.getDouble(BaiduNaviManager.KEY_END_LATITUDE),
				params.getDouble(BaiduNaviManager.KEY_END_LONGITUDE));
		text_distance.setText(Utils.strDistance((int) DistanceUtil.getDistance(start, end)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}
}
