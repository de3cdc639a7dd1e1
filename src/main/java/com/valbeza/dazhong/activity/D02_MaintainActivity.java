/*
 * Shows the detail of one service booking passed in as a JSON "req" intent extra, including price,
 * maintenance items, payment state and the customer's rating. onCreate parses the extra, looks up
 * the views and registers this activity with an OrderDetailModel, but the detail request itself is
 * sent from onResume. That request therefore repeats each time the screen comes back to the front,
 * and again from onActivityResult when the comment or payment screen returns data. Each response
 * for /admin/order_maintain runs updateData, which rebuilds all the text and resets the visibility
 * of the payment and rating areas from the model's order_repair.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.MyDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.data.ORDER_REPAIR;
import com.valbeza.dazhong.api.model.OrderDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class D02_MaintainActivity  extends BaseActivity implements View.OnClickListener, BusinessResponse {
  
	TextView text_title;
	TextView text_content;
	View layout_content1;
	TextView text_content1;
	TextView text_content2;
	TextView text_paystate;
	View text_zhifu;
	TextView button_accept;
	TextView button_cancel;
	TextView button_ok;
	TextView button_phone;
	View button_back;
	View button_home;
	
	/**
	 * Rating panel with the three marks and the comment text, shown only for a rated order in
	 * state 2.
	 */
	View layout_estimate;
	RatingBar rate_1;
	RatingBar rate_2;
	RatingBar rate_3;
	TextView text_comment;
	View button_comment;
	
	/**
	 * Order summary from the "req" extra; supplies req_id to the model, and its type and
	 * agency_type decide whether the payment and rating areas are shown.
	 */
	ORDER req;
	MyDialog  mLogoutDialog;
	OrderDetailModel dataModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d02_repair);
		
		req = new ORDER();
		try {
			req.fromJson(new JSONObject(getIntent().getStringExtra("req")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		initControls();

		// The model is created here and not in onResume, so the request sent from the first
		// onResume already finds it initialised with the listener attached.
		dataModel = new OrderDetailModel(this, req.req_id);
		dataModel.addResponseListener(this);
    }
	
	@Override
	protected void onResume() {
		// Reloading on every resume keeps payment and rating state current after returning from
		// the comment or payment screens.
		dataModel.getOrderRepairDetail();
		super.onResume();
	}

    private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView) findViewById(R.id.text_title);

		text_content = (TextView) findViewById(R.id.text_content);
		
		layout_content1 = findViewById(R.id.layout_content1);
		text_content1 = (TextView) findViewById(R.id.text_content1);
		text_content2 = (TextView) findViewById(R.id.text_content2);
		text_paystate = (TextView) findViewById(R.id.text_paystate);
		
		text_zhifu = findViewById(R.id.text_zhifu);
		text_zhifu.setOnClickListener(this);
		
		layout_estimate = findViewById(R.id.layout_estimate);
		rate_1 = (RatingBar) findViewById(R.id.rate_1);
		rate_2 = (RatingBar) findViewById(R.id.rate_2);
		rate_3 = (RatingBar) findViewById(R.id.rate_3);
		text_comment = (TextView) findViewById(R.id.text_comment);
		button_comment = findViewById(R.id.button_comment);
		button_comment.setOnClickListener(this);
		button_phone = (TextView) findViewById(R.id.button_phone);
		button_phone.setOnClickListener(this);
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			this.finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.button_phone:
			callPhone();
			break;
		case R.id.button_comment:
			clickComment();
			break;
		case R.id.button_cancel:
			clickCancel();
			break;
		case R.id.button_accept:
			clickAccept();
			break;
		case R.id.button_ok:
			clickOK();
			break;
		case R.id.text_zhifu:
			clickZhifu();
			break;
		}
	}

	private void clickComment() {
		// Forwards req under the same "req" key this class reads in onCreate, with request code 1
		// so onActivityResult reloads the detail when data comes back.
		Intent intent = new Intent(this, D02_MaintainCommentActivity.class);
		try {
			intent.putExtra("req", req.toJson().toString());
			startActivityForResult(intent, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void clickCancel(){
		mLogoutDialog = new MyDialog(this, "提问", "您确定取消单子吗？" );
		mLogoutDialog.show();
		mLogoutDialog.positive.setOnClickListener(new  View.OnClickListener()
		{
			 public void onClick(View v) 
			 {
				 mLogoutDialog.dismiss();
			 }
		});
		mLogoutDialog.negative.setOnClickListener(new  View.OnClickListener()
		 {
			 public void onClick(View v) 
			 {
				 mLogoutDialog.dismiss();
			 }
		 });
	}
	
	void clickAccept(){
		mLogoutDialog = new MyDialog(this, "提问", "您要接受这个单子？" );
		mLogoutDialog.show();
		mLogoutDialog.positive.setOnClickListener(new  View.OnClickListener()
		{
			 public void onClick(View v) 
			 {
				 mLogoutDialog.dismiss();
			 }
		});
		mLogoutDialog.negative.setOnClickListener(new  View.OnClickListener()
		 {
			 public void onClick(View v) 
			 {
				 mLogoutDialog.dismiss();
			 }
		 });
	}

	void clickOK(){
		mLogoutDialog = new MyDialog(this, "提问", "您已经处理好了？" );
		mLogoutDialog.show();
		mLogoutDialog.positive.setOnClickListener(new  View.OnClickListener()
		{
			 public void onClick(View v) 
			 {
				 mLogoutDialog.dismiss();
			 }
		});
		mLogoutDialog.negative.setOnClickListener(new  View.OnClickListener()
		 {
			 public void onClick(View v) 
			 {
				 mLogoutDialog.dismiss();
			 }
		 });
	}

	private void callPhone() {
		// Numbers of six characters or fewer are ignored; ACTION_DIAL only pre-fills the dialer.
		if (dataModel.order_repair.phone.length() > 6) {
			Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:" + dataModel.order_repair.phone));
			startActivity(intent);
		}
	}
	
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the repair-detail endpoint triggers a refresh; other responses are ignored.
		if (url.endsWith("/admin/order_maintain")) {
			updateData();
		}
    }	
	
	private void updateData() {
		ORDER_REPAIR info = dataModel.order_repair;
		if (info.req_id != null) {
			String content = "";
			content += "预约类型：" + req.type;
			content += "\n预约时间：" + info.addtime;
			content += "\n客户姓名：" + info.username;
			content += "\n客户电话：" + info.phone;
			content += "\n经销商：" + info.agency_name;
			// A price of zero or less is shown as paying at the shop, not as an amount.
			if (info.req_price > 0) {
				content += "\n价格：" + Utils.strMoney(info.req_price) + "元";
			} else {
				content += "\n价格：到店支付";
			}
			if (info.req_family.length() > 0) {
				content += "\n车型：" + info.req_family;
			}
			if (info.req_carnum.length() > 0) {
				content += "\n车牌号：" + info.req_carnum;
			}
			if (info.req_time.length() > 0) {
				content += "\n服务时间：" + info.req_time;
			}
			text_content.setText(content);
			
			String content1 = "";
			// Comma-separated items become one per line: "A,B" becomes "A\nB", gets a trailing
			// newline, and the panel is shown; an empty or one-character value hides the panel.
			if (info.req_maintain.length() > 0) {
				content1 = info.req_maintain.replace(",", "\n");
			} 
			if (content1.length() > 1) {
				content1 += "\n";
				layout_content1.setVisibility(View.VISIBLE);
				text_content1.setText(content1);
			} else {
				layout_content1.setVisibility(View.GONE);
			}
			
			// Every optional line starts with "\n" so lines can be appended in any combination;
			// the leading newline of the first one is then removed.
			String content2 = "";
			if (info.req_comment.length() > 0) {
				content2 += "\n留言：" + info.req_comment;
			}
			if (info.req_address.length() > 0) {
				content2 += "\n客户位置：" + info.req_address;
			}
			
			if (info.bonus_name.length() > 0) {
				content2 += "\n优惠方式：" + info.bonus_name;
			}
			if (info.bonus_price > 0) {
				content2 += "\n优惠金额：" + Utils.strMoney(info.bonus_price) + "元";
			}
			if (info.pay_price > 0) {
				content2 += "\n应支付金额：" + Utils.strMoney(info.pay_price) + "元";
			}
			if (content2.length() > 0) {
				// For example, only an address of "X" gives "\n客户位置：X", which becomes "客户位置：X".
				content2 = content2.substring(1);
			}
			text_content2.setText(content2);
			
			// Both payment views are hidden first so that a reload does not keep visibility left
			// over from an earlier response.
			text_zhifu.setVisibility(View.GONE);
			text_paystate.setVisibility(View.GONE);
			
			// Only these two service types show payment info. The pay entry appears only when
			// paystate is 0 or 1 and the state from the reloaded detail is below 3. A paystate
			// other than 0, 1 or 2 shows the label with empty text.
			if ("内饰清洗".equals(req.type) || "常规保养".equals(req.type)) {		//需要支付
				if ((info.req_paystate == 0 || info.req_paystate == 1) && info.state < 3) {
					text_zhifu.setVisibility(View.VISIBLE);
				}
				
				String payState = "";
				if (info.req_paystate == 0) {
					payState = "支付状态：未支付";
				} else if (info.req_paystate == 1) {
					payState = "支付状态：到店支付";
				} else if (info.req_paystate == 2) {
					payState = "支付状态：已支付";
				}
				text_paystate.setText(payState);
				text_paystate.setVisibility(View.VISIBLE);
			}
			
			//用户评价
			if (info.state == 2 && "VV".equals(req.agency_type)) {
				// A negative first mark takes the unrated path: the panel is hidden and the
				// comment button is shown and clickable; otherwise the marks are shown and the
				// button is disabled.
				if (info.user_mark1 >= 0) {
					rate_1.setRating(info.user_mark1);
					rate_2.setRating(info.user_mark2);
					rate_3.setRating(info.user_mark3);
					text_comment.setText(info.user_comment);
					layout_estimate.setVisibility(View.VISIBLE);
					button_comment.setEnabled(false);
					button_comment.setVisibility(View.VISIBLE);
				} else {
					layout_estimate.setVisibility(View.GONE);
					button_comment.setEnabled(true);
					button_comment.setVisibility(View.VISIBLE);
				}
			} else {
				layout_estimate.setVisibility(View.GONE);
				button_comment.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Opens the bonus and payment screen with the order type, id, current bonus name and the
	 * amount due, using request code 1 so returned data triggers a reload.
	 */
	void clickZhifu(){
		ORDER_REPAIR info = dataModel.order_repair;
		if (info != null) {
			Intent intent = new Intent(this, A13_SelBonusActivity.class);
			intent.putExtra("type", req.type);
			intent.putExtra("req_id", info.req_id);
			intent.putExtra("bonus_name", info.bonus_name); 
			intent.putExtra("totalPrice", info.pay_price);
			startActivityForResult(intent, 1);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the comment and payment screens use request code 1; a result without data, such as
		// a plain back press, does not reload here, although onResume still sends a request.
		if (requestCode == 1 && data != null) {
			dataModel.getOrderRepairDetail();
		}
	}
}
