/*
 * Shows the detail of one car buy/sell order passed in as a JSON "req" intent extra, and enables
 * its action buttons according to the order's state. onCreate parses the extra into an ORDER,
 * wires the views, then asks an OrderDetailModel for the detail, with this activity registered as
 * the response listener. When the response for /admin/order_oldcar arrives, updateData reads the
 * model's order_old, builds one text block and sets which of the cancel, accept and done buttons
 * are enabled. The phone button opens the dialer with the customer number from that loaded detail.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.MyDialog;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.data.ORDER_ERSHOU;
import com.valbeza.dazhong.api.model.OrderDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class D02_BuyActivity  extends BaseActivity implements View.OnClickListener, BusinessResponse {
  
	TextView text_title;
	TextView text_content;
	TextView button_accept;
	TextView button_cancel;
	TextView button_ok;
	TextView button_phone;
	View button_back;
	View button_home;

	/**
	 * Order summary parsed from the "req" extra; its req_id keys the detail request and its type
	 * becomes the first line of the content text.
	 */
	ORDER req;
	MyDialog mLogoutDialog;
	/**
	 * Fetches the order detail and holds it in order_old, which updateData and callPhone read
	 * after the response has arrived.
	 */
	OrderDetailModel dataModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d02_buy);

		req = new ORDER();
		try {
			req.fromJson(new JSONObject(getIntent().getStringExtra("req")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Views are looked up before the request is sent because the response handler writes into
		// text_content and the action buttons.
		initControls();
		
		dataModel = new OrderDetailModel(this, req.req_id);
		dataModel.addResponseListener(this);
		dataModel.getOrderOldDetail();
    }
	
    private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_title = (TextView) findViewById(R.id.text_title);
		
		text_content = (TextView) findViewById(R.id.text_content);

		button_phone = (TextView)findViewById(R.id.button_phone);
		button_phone.setOnClickListener(this);
		button_accept = (TextView)findViewById(R.id.button_accept);
		button_accept.setOnClickListener(this);
		// Accept, cancel and done start disabled and are only enabled by updateData once a detail
		// with a req_id has been loaded.
		button_accept.setEnabled(false);
		button_cancel = (TextView)findViewById(R.id.button_cancel);
		button_cancel.setOnClickListener(this);
		button_cancel.setEnabled(false);
		button_ok = (TextView)findViewById(R.id.button_ok);
		button_ok.setOnClickListener(this);
		button_ok.setEnabled(false);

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
		case R.id.button_cancel:
			clickCancel();
			break;
		case R.id.button_accept:
			clickAccept();
			break;
		case R.id.button_ok:
			clickOK();
			break;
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
		// Numbers of six characters or fewer are ignored; ACTION_DIAL only pre-fills the dialer
		// and does not place the call.
		if (dataModel.order_old.phone.length() > 6) {
			Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:" + dataModel.order_old.phone));
			startActivity(intent);
		}
	}
	
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the order-detail endpoint triggers a refresh; responses for any other URL are
		// ignored.
		if (url.endsWith("/admin/order_oldcar")) {
			updateData();
		}
    }
	
	private void updateData() {
		ORDER_ERSHOU info = dataModel.order_old;
		// Without a req_id in the loaded detail nothing is changed, so the layout's text stays and
		// all three action buttons stay disabled.
		if (info.req_id != null) {
			String content = "";
			content += "预约类型：" + req.type;
			content += "\n预约时间：" + info.addtime;
			content += "\n客户姓名：" + info.username;
			content += "\n客户电话：" + info.phone;
			
			// The buy section appears only when a car name is present, and each optional field
			// adds a line only when non-empty; for example, carname "X" with every other field
			// empty adds just the heading and "车型：X" after a blank line.
			if (info.buycar.carname.length() > 0) {
				content += "\n\n买车信息";
				content += "\n车型：" + info.buycar.carname;
				
				if (info.buycar.color.length() > 0) {
					content +=  "\n颜色：" + info.buycar.color;
				}
				
				if (info.buycar.displace.length() > 0) {
					content +=  "\n排量：" + info.buycar.displace;
				}
				
				if (info.buycar.price.length() > 0) {
					content +=  "\n价格：" + info.buycar.price + "万元";
				}
				
				if (info.buycar.gearbox.length() > 0) {
					content +=  "\n变速器：" + info.buycar.gearbox;
				}
				
				if (info.buycar.mileage.length() > 0) {
					content +=  "\n表显里程：" + info.buycar.mileage;
				}
				
				if (info.buycar.opentime.length() > 0) {
					content +=  "\n上牌时间：" + info.buycar.opentime;
				}
				
				if (info.buycar.MOT.length() > 0) {
					content +=  "\n年检到期：" + info.buycar.MOT;
				}
				
				if (info.buycar.instime1.length() > 0) {
					content +=  "\n强险到期：" + info.buycar.instime1;
				}

				if (info.buycar.instime2.length() > 0) {
					content +=  "\n商险到期：" + info.buycar.instime2;
				}

				if (info.buycar.assperiod.length() > 0) {
					content +=  "\n质保到期：" + info.buycar.assperiod + "个月";
				}
				
				if (info.buycar.address.length() > 0) {
					content +=  "\n所在地：" + info.buycar.address;
				}
				
				if (info.buycar.detail.length() > 0) {
					content +=  "\n留言：" + info.buycar.detail;
				}
			}			

			// The sell section follows the same rule but has its own field set and units, such as
			// mileage suffixed with "公里".
			if (info.sellcar.carname.length() > 0) {
				content += "\n\n卖车信息";
				content += "\n车系：" + info.sellcar.carname;
				
				if (info.sellcar.color.length() > 0) {
					content +=  "\n颜色：" + info.sellcar.color;
				}
				
				if (info.sellcar.displace.length() > 0) {
					content +=  "\n排量：" + info.sellcar.displace;
				}
				
				if (info.sellcar.price.length() > 0) {
					content +=  "\n价格：" + info.sellcar.price + "万";
				}
				
				if (info.sellcar.gearbox.length() > 0) {
					content +=  "\n变速箱：" + info.sellcar.gearbox;
				}
				
				if (info.sellcar.mileage.length() > 0) {
					content +=  "\n行驶里程：" + info.sellcar.mileage + "公里";
				}
				
				if (info.sellcar.opentime.length() > 0) {
					content +=  "\n上牌时间：" + info.sellcar.opentime;
				}
				
				if (info.sellcar.address.length() > 0) {
					content +=  "\n所在地：" + info.sellcar.address;
				}
				
				if (info.sellcar.comment.length() > 0) {
					content +=  "\n留言：" + info.sellcar.comment;
				}
			}
			
			text_content.setText(content);
			
			// State 0 enables all three buttons, state 1 disables only accept, and any other value
			// disables all three.
			if (info.state == 0) {				//未受理
				button_cancel.setEnabled(true);
				button_accept.setEnabled(true);
				button_ok.setEnabled(true);
			} else if (info.state == 1) {		//已受理
				button_cancel.setEnabled(true);
				button_accept.setEnabled(false);
				button_ok.setEnabled(true);
			} else {
				button_cancel.setEnabled(false);
				button_accept.setEnabled(false);
				button_ok.setEnabled(false);
			}
		}
	}
}
