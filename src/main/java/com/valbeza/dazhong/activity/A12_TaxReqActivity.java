/*
 * Collects a taxi order: passenger name and phone, departure time, and start and end points picked
 * on B02_GetPositionActivity under request codes 1 and 2. Each time a point comes back, calc
 * starts a Baidu driving-route search once both points are set, and the route listener stores
 * truncated distance and duration strings that send requires. send validates the form in a fixed
 * order and posts a taxiOrderRequest carrying the company_id and req_code received from the login
 * screen. A successful reply returns RESULT_OK with data and finishes. The code button asks the
 * server for an invitation code and shows it in A12_ViewCodeDlg.
 */
package com.valbeza.dazhong.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.ToastView;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.api.model.TaxiReqModel;
import com.valbeza.dazhong.api.taxiOrderRequest;
import com.valbeza.dazhong.component.DateTimePickDialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class A12_TaxReqActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse
{
	View button_back;
	View button_home;
	View button_req;
	View button_code;
	TextView text_time;
	TextView text_from;
	TextView text_to;
	TextView text_detail;

	EditText edit_name;
	EditText edit_phone;
	A12_ViewCodeDlg mDlg;

	TaxiReqModel dataModel;
	
	String company_id = "";
	String req_code = "";
	
	/**
	 * Created once in onCreate with the company and invitation code; send fills the remaining
	 * fields on each attempt, so a resend overwrites them.
	 */
	taxiOrderRequest request;
	
	
	RoutePlanSearch mSearch;
	
	@Override
	protected void onDestroy()
	{
		// Releases the route search created in onCreate.
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a12_tax_req);
		company_id = getIntent().getStringExtra("company_id");
		req_code = getIntent().getStringExtra("req_code");

		initControls();

		dataModel = new TaxiReqModel(this);
		dataModel.addResponseListener(this);
		AppUtils.loadData(this);
		
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(listener);
		
		request = new taxiOrderRequest();
		request.company_id = company_id;
		request.req_code = req_code;
	}
	
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener()
	{
		
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result)
		{
			
		}
		
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result)
		{
			
		}
		
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult DrivingRouteResult)
		{
			// A null result or one with no route lines leaves strDist and strTime empty, so send
			// keeps refusing with the distance-calculating message.
			if (DrivingRouteResult == null || DrivingRouteResult.getRouteLines().size() <= 0)
			{
				return;
			}
			// Uses the first returned route line. Integer division truncates, e.g. 12500 and 1790
			// become "12" km and "29" minutes.
			int sumDist = 0;
			int sumTime = 0;
			DrivingRouteLine line = DrivingRouteResult.getRouteLines().get(0);
			sumDist += line.getDistance();
			sumTime += line.getDuration();
			String res = "运行总距离预算:  " + sumDist / 1000 + "km";
			res += "\n运行总时间预算:  " + sumTime / 60 + "分钟";
			
			text_detail.setText(res);
			
			// These strings are what send checks and submits as mileage and forecaseTime.
			strDist = sumDist / 1000 + "";
			strTime = sumTime / 60 + "";
		}
	};
	
	/**
	 * x holds longitude and y latitude, since calc builds LatLng(y, x); suffix 1 is the start
	 * point, suffix 2 the end, and 0 means not picked yet.
	 */
	double x1 = 0;
	double y1 = 0;
	double x2 = 0;
	double y2 = 0;
	String addr1 = "";
	String addr2 = "";
	
	/**
	 * Cleared by calc before each search and set by the route listener; empty means no estimate is
	 * available yet.
	 */
	String strTime = "";
	String strDist = "";
	String openTime = "";

	private void initControls()
	{
		button_back = findViewById(R.id.button_back);
		button_home = findViewById(R.id.button_home);

		text_time = (TextView)findViewById(R.id.text_time);
		text_from = (TextView)findViewById(R.id.text_from);
		text_to = (TextView)findViewById(R.id.text_to);
		text_detail = (TextView)findViewById(R.id.text_detail);
		button_req = findViewById(R.id.button_req);
		button_code = findViewById(R.id.button_code);
		
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		
		edit_name.setText(AppUtils.getMyName(this));
		edit_phone.setText(AppUtils.getMyPhone(this));
		

		button_back.setOnClickListener(this);
		button_home.setOnClickListener(this);

		text_time.setOnClickListener(this);
		text_from.setOnClickListener(this);
		text_to.setOnClickListener(this);
		button_req.setOnClickListener(this);
		button_code.setOnClickListener(this);
		
		// The invitation-code button only appears when this screen was opened with an empty
		// req_code, as the login screen sends after a company-code login.
		if ("".equals(req_code))
			button_code.setVisibility(View.VISIBLE);
		else
			button_code.setVisibility(View.GONE);
	}
	
	 public void CloseKeyBoard() {
			edit_name.clearFocus();
			 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
		    }
	 @Override
		protected void onPause()
		{
			CloseKeyBoard();
			super.onPause();
		}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_back:
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.button_home:
			gotoHome();
			break;
		case R.id.button_req:
			send();
			break;
		case R.id.text_time:
			clickTime();
			break;
		case R.id.text_from:
			getFromPosition();
			break;
		case R.id.text_to:
			getToPosition();
			break;
		case R.id.button_code:
			clickCode();
			break;
		}
	}
	
	private void clickCode()
	{
		// The reply arrives in OnMessageResponse under the req_code URL and is shown by dispCode.
		dataModel.reqCode(company_id);
	}
	
	private void dispCode(String code)
	{

		getBaseContext().getResources();
		String msg = "您本次生成的邀请码为 " + code + "，请您记录完成后点击确定。";
		// The dialog ignores back and outside taps, so the yes button's dismiss is the way to
		// close it.
		mDlg = new A12_ViewCodeDlg(A12_TaxReqActivity.this, msg);
		mDlg.show();
		
		mDlg.yes.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				mDlg.dismiss();
			}
		});
		
		mDlg.copy.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{

		        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
		        
		        
		        // Copies the model's code field, the same value dispCode was called with.
		        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, dataModel.code));   
		        
		        ToastView toast = new ToastView(A12_TaxReqActivity.this, "邀请码已复制到剪贴板");  
		     	toast.setGravity(Gravity.CENTER, 0, 0); 
		     	toast.show();  

			}
		});
	}

	private void send()
	{
		String name = edit_name.getText().toString();
		if (name == null) name = "";
		String phone = edit_phone.getText().toString();
		if (phone == null) phone = "";
		
		// Reads the label first so that the placeholder text counts as no time chosen.
		refreshTime();

		// Checks run in this order and stop at the first failure; the last two block sending while
		// a route search is still pending.
		if (name.length() < 1)
			errorMsg("请输入姓名~");
		else if (phone.length() < 1)
			errorMsg("请输入手机号~");
		else if (openTime.length() < 1)
			errorMsg("请选择出发时间");
		else if (addr1.length() < 1)
			errorMsg("请设置起点");
		else if (addr2.length() < 1)
			errorMsg("请设置终点");
		else if (strDist.length() < 1)
			errorMsg("距离计算中，等一会儿~");
		else if (strTime.length() < 1)
			errorMsg("时间计算中，等一会儿~");
		else 
		{
			request.username = name;
			request.phone = phone;
			// Converts the Chinese date label to the hyphenated form built by replaceTime.
			request.reqtime = replaceTime(openTime);
			request.start_posX = x1;
			request.start_posY = y1;
			request.end_posX = x2;
			request.end_posY = y2;
			request.start_addr = addr1;
			request.end_addr = addr2;
			request.mileage = strDist;
			request.forecaseTime = strTime;
			
			dataModel.taxiOrder(request);
	
		}
		
	}
	/**
	 * Turns a label such as "Y年M月D日 hh:mm" into "Y-M-D hh:mm:00" by swapping 年 and 月 for hyphens,
	 * dropping 日 and appending seconds; a null or empty argument yields "".
	 */
	String replaceTime(String open)
	{
		String res = "";
		if (open != null && !"".equals(open))
		{
			res = openTime.replace("年", "-");
			res = res.replace("月", "-");
			res = res.replace("日", "");
			res = res + ":00";
		}

		return res;
	}

	private void getToPosition()
	{
		// Passes the current end point so the picker can start from it; the result comes back
		// under request code 2.
		Intent intent = new Intent(this, B02_GetPositionActivity.class);
		intent.putExtra("x", x2);
		intent.putExtra("y", y2);
		intent.putExtra("addr", addr2);
		
		startActivityForResult(intent, 2);
	}
	private void getFromPosition()
	{
		Intent intent = new Intent(this, B02_GetPositionActivity.class);
		intent.putExtra("x", x1);
		intent.putExtra("y", y1);
		intent.putExtra("addr", addr1);
		
		startActivityForResult(intent, 1);
	}
	
	// 刷新一下日期
	void refreshTime()
	{
		openTime = text_time.getText().toString();
		// The label's initial prompt text means no time has been chosen.
		if (openTime.equals("什么时候出发"))
		{
			openTime = "";
		}
	}
	private void clickTime()
	{
		refreshTime();
		// Seeds the picker with the current choice; the dialog writes its result into text_time,
		// which refreshTime reads later.
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this,
				openTime, 1);
		dateTimePicKDialog.dateTimePicKDialog(text_time);
		
		CloseKeyBoard();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		if (url.endsWith("/tax/req_order"))
		{
			if (dataModel.lastStatus.succeed == 1)
			{
				// errorMsg is used here to show the success notice just before finishing.
				errorMsg("提交成功！");
				Intent intent = new Intent();
				// Returning data makes A12_TaxLoginActivity finish too when it started this
				// screen.
				intent.putExtra("success", true);
				setResult(RESULT_OK, intent);
				finish();
			}
			else
			{
				errorMsg(dataModel.lastStatus.error_desc);
			}
		}
		else if (url.endsWith("/tax/req_code"))
		{
			if (dataModel.lastStatus.succeed == 1)
			{
				dispCode(dataModel.code);
			}
			else
			{
				errorMsg(dataModel.lastStatus.error_desc);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{
			if (data != null)
			{
				// A missing extra keeps the previous coordinate as the default.
				x1 = data.getDoubleExtra("x", x1);
				y1 = data.getDoubleExtra("y", y1);
				addr1 = data.getStringExtra("addr");
				text_from.setText(addr1);
				
				// Recomputes the route as soon as either end changes.
				calc();
				
			}
		}
		else if (requestCode == 2)
		{
			if (data != null)
			{
				x2 = data.getDoubleExtra("x", x2);
				y2 = data.getDoubleExtra("y", y2);
				addr2 = data.getStringExtra("addr");
				text_to.setText(addr2);
				
				calc();
			}
		}
	}

	private void calc()
	{
		// Searches only when all four coordinates are positive, e.g. with only the start chosen x2
		// is still 0 and no search starts.
		if (x1 > 0 && x2 > 0 && y1 > 0 && y2 > 0)
		{
			LatLng pt_start = new LatLng(y1, x1);
			LatLng pt_end = new LatLng(y2, x2);
			PlanNode stNode = PlanNode.withLocation(pt_start);
			PlanNode enNode = PlanNode.withLocation(pt_end);
			
			// Old estimates are cleared first so send cannot submit a stale distance while the new
			// search runs.
			strDist = "";
			strTime = "";
			mSearch.drivingSearch((new DrivingRoutePlanOption())
	                .from(stNode)
	                .to(enNode));
		}
	}
}
