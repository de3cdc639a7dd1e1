/*
 * Lets the user rate a repair order on three RatingBars, write a comment and submit both through
 * OrderDetailModel. onCreate parses the ORDER passed as a JSON string in the "req" extra before
 * initControls, because initControls reads req.mngr_phone. The model is then built with req.req_id
 * and this activity is registered as its listener, so replies come back to OnMessageResponse. A
 * successful estimate reply returns RESULT_OK with a "success" flag to the caller and closes the
 * screen.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.model.OrderDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class D02_MaintainCommentActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	View button_back;
	View button_home;
	TextView text_title;
	TextView text_phone;
	RatingBar rate_1;
	RatingBar rate_2;
	RatingBar rate_3;
	EditText edit_content;
	View button_comment;

	OrderDetailModel dataModel;

	ORDER req;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d02_repair_comment);

		// req is created before parsing so it is never null; if the extra is not valid JSON the
		// exception is only printed and req keeps ORDER's defaults.
		req = new ORDER();
		try {
			req.fromJson(new JSONObject(this.getIntent().getStringExtra("req")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initControls();

		dataModel = new OrderDetailModel(this, req.req_id);
		// The listener is registered before the first request is sent, so that request's reply can
		// reach OnMessageResponse.
		dataModel.addResponseListener(this);
		dataModel.getOrderRepairDetail();
	}

	private void initControls() {

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.text_title);

		text_phone = (TextView) findViewById(R.id.text_phone);
		text_phone.setText(req.mngr_phone);

		rate_1 = (RatingBar) findViewById(R.id.rate_1);
		rate_2 = (RatingBar) findViewById(R.id.rate_2);
		rate_3 = (RatingBar) findViewById(R.id.rate_3);
		edit_content = (EditText) findViewById(R.id.edit_content);

		button_comment = findViewById(R.id.button_comment);
		button_comment.setOnClickListener(this);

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
		case R.id.button_comment:
			clickComment();
			break;
		default:
			break;
		}
	}

	private void clickComment() {
		// Ratings can be fractional and ceil rounds each one up, e.g. 3.5 stars is sent as 4,
		// while 0 stays 0.
		int n1 = (int) Math.ceil(rate_1.getRating());
		int n2 = (int) Math.ceil(rate_2.getRating());
		int n3 = (int) Math.ceil(rate_3.getRating());
		String comment = edit_content.getText().toString();
		// An empty comment blocks the submit and shows a prompt, so ratings are never sent without
		// text.
		if (comment == null || "".equals(comment)) {
			errorMsg("请输入评价");
		} else {
			dataModel.estimateOrder(n1, n2, n3, comment);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are matched by the URL's ending, so the detail request's reply is ignored here.
		if (url.endsWith("/user/estimate_order")) {
			// Only succeed == 1 ends the screen; otherwise the server's error_desc is shown and
			// the user can edit and submit again.
			if (dataModel.lastStatus.succeed == 1) {
				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(RESULT_OK, intent);
				finish();
			} else
				errorMsg(dataModel.lastStatus.error_desc);
		}
	}
}
