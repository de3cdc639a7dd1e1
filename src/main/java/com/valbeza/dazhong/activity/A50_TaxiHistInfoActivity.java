/*
 * Shows one taxi order's details and its comments. onCreate rebuilds an ORDER from the "req" JSON
 * extra and creates a TaxiOrderDetailModel for its req_id. Each onResume asks the model for the
 * detail, and the "/tax/order_detail" response fills the content and comment text views from the
 * model's order_info and comments_list. The write button opens the comment screen with the same
 * order.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.data.ORDER_INFO;
import com.valbeza.dazhong.api.data.TAXI_COMMENT;
import com.valbeza.dazhong.api.model.TaxiOrderDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A50_TaxiHistInfoActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	View button_back;
	View button_home;
	View button_write;
	
	TextView text_content;
	TextView text_comment;
	
	TaxiOrderDetailModel dataModel;
	ORDER req;
	int proc_type = 0;
	double distance = 0;
	double addprice = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a50_taxi_hist_info);
		
		proc_type = getIntent().getIntExtra("proc_type", 0);
		req = new ORDER();
		try {
			// A parse failure is only printed, not rethrown, so the screen still opens with the
			// ORDER as created above.
			req.fromJson(new JSONObject(getIntent().getStringExtra("req")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		initControls();
		
		// Must follow the parse, since the model is bound to req.req_id. It also has to exist
		// before onResume, which calls getOrderDetail on it.
		dataModel = new TaxiOrderDetailModel(this, req.req_id);
		dataModel.addResponseListener(this);
	}
	
	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_home = findViewById(R.id.button_home);
		button_write = findViewById(R.id.button_write);
		button_back.setOnClickListener(this);
		button_home.setOnClickListener(this);
		button_write.setOnClickListener(this);
		
		text_content = (TextView)findViewById(R.id.text_content);
		text_comment = (TextView)findViewById(R.id.text_comment);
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
		case R.id.button_write:
		{
			Intent intent = new Intent(A50_TaxiHistInfoActivity.this, A50_TaxiCommentActivity.class);
			try {
				// Passes the order on in the same JSON form this screen received it in.
				intent.putExtra("req", req.toJson().toString());
				startActivityForResult(intent, 10);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		default:
			break;
		}		
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException 
	{
		if(url.endsWith("/tax/order_detail"))
		{
			updateData();
		}
	}
	
	private void updateData()
	{
		// The detail block is written only when the returned phone is non-empty; otherwise
		// text_content keeps its layout text.
		if(dataModel.order_info.phone.length() > 0)
		{
			ORDER_INFO orderInfo = dataModel.order_info;
			
			String content = "";
			// Driver name, contact and booking time come from the ORDER passed in the intent.
			// Every other field comes from the server's order_info.
			content += "司机姓名：" + req.manager + "\n\n";
			content += "联系方式：" + req.mngr_phone + "\n\n";
			content += "车牌号：" + orderInfo.carnum + "\n\n";
			content += "预约时间：" + req.addtime + "\n\n";
			content += "完成时间：" + orderInfo.endtime + "\n\n";
			content += "预约起点：" + orderInfo.start + "\n\n";
			content += "预约终点：" + orderInfo.end + "\n\n";
			content += "总里程：" + orderInfo.mileage + "km\n\n";
			content += "附加费用总和：" + orderInfo.addprice + "元\n\n";
			content += "总计：" + orderInfo.allprice + "元\n";
			text_content.setText(content);
		}
		
		if(dataModel.comments_list.size() > 0)
		{
			String content = "评价详细：";
			for(TAXI_COMMENT comment : dataModel.comments_list)
			{
				// Comment type 0 is shown as the passenger's; any other type is shown as the
				// driver's.
				if(comment.type == 0)
				{
					content += "\n乘客：" + comment.contents;
				}
				else
				{
					content += "\n司机：" + comment.contents;
				}
			}
			text_comment.setText(content);
		}
		else
		{
			text_comment.setText("评价内容；~暂无记录~");
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		// Fetching here instead of in onCreate reloads the detail every time the screen comes back
		// to the front, including after the comment screen started by the write button closes.
		dataModel.getOrderDetail();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	
	}
}
