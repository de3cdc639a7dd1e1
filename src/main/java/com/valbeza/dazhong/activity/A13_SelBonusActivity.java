/*
 * Lets the user choose a payment channel and an optional coupon for a maintenance order, shows the
 * resulting price, then submits the order and opens a payment screen. With a serialized "request"
 * extra a new order is built and sent through maintainModel.maintainReq; without it an existing
 * order req_id is paid, directly or after maintainAfterPay. The coupon list comes from
 * dataModel.getBonusList, and every server reply arrives in OnMessageResponse, which picks by URL
 * suffix between refreshing the list, starting payment and cleanup. Payment screens report back in
 * onActivityResult, where a failure deletes a new order or restores the coupon of an existing one.
 * UnionPay goes through a background thread that posts the transaction number to m_handler, which
 * starts the plugin.
 */
package com.valbeza.dazhong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A13_SelBonusAdapter;
import com.valbeza.dazhong.api.data.BONUS;
import com.valbeza.dazhong.api.data.USER;
import com.valbeza.dazhong.api.maintainRequest;
import com.valbeza.dazhong.api.model.BonusModel;
import com.valbeza.dazhong.api.model.MaintainModel;
import com.valbeza.dazhong.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A13_SelBonusActivity extends BaseActivity implements View.OnClickListener, BusinessResponse,XListView.IXListViewListener, Runnable{
	View button_back;
	View button_home;
	TextView text_title;
	View button_go;
	TextView text_mode;
	TextView text_money;
	TextView text_first;
	TextView text_service;
	TextView show;
	RadioButton radio_0;
	RadioButton radio_1;
	RadioButton radio_2;
	RadioButton radio_3;
	XListView list_agency;
	BonusModel dataModel;
	maintainRequest request;
	MaintainModel maintainModel;
	/**
	 * 0 for routine maintenance, 1 otherwise; after a successful new order OnMessageResponse
	 * clears is_first1 for 0 and is_first2 for 1.
	 */
	int first_type;
	/**
	 * Thirty minutes in milliseconds: 30*60*1000 = 1,800,000.
	 */
	int BUFFER_TIME = 30*60*1000;
	/**
	 * Order price before any coupon; updateBonus derives dispMoney from it.
	 */
	double totalPrice = 0;
	/**
	 * Read from the "is_first" extra; when above 0 it is the amount sent to the payment screens
	 * and checkCardRule expires every coupon.
	 */
	double first_price = 0;
	String type = "";
	/**
	 * Id of an existing order, used only when no request extra was passed.
	 */
	String req_id = "";
	String bonus_name = "";
	int pay_type = 0;/*0-支付宝，1-银联，2-微信*/
	private SharedPreferences.Editor editor;
	private SharedPreferences shared;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a13_sel_bonus);
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		mContext = this;
		mHandler = new Handler(this);
		String req_str = getIntent().getStringExtra("request");
		// Defaulting to "" lets the length test below choose between new-order and existing-order
		// mode without a null check.
		if (req_str == null) req_str = "";
		type = getIntent().getStringExtra("type");
		req_id = getIntent().getStringExtra("req_id");
		bonus_name = getIntent().getStringExtra("bonus_name");
		if (bonus_name == null) bonus_name = "";
		first_price = getIntent().getDoubleExtra("is_first",0);
		totalPrice = getIntent().getDoubleExtra("totalPrice",0);
		dataModel = new BonusModel(this);
		dataModel.addResponseListener(this);
		dataModel.payamount = totalPrice;
		// A new order picks coupon type and model mode from req_type: 1 gives bonus_type 1 and
		// mode 0, 2 gives 2 and 1, any other value gives 0 and 2.
		if (req_str.length()>0)
		{
			request = new maintainRequest();
			try {
				// A JSON error is only printed; request stays non-null with whatever fromJson had
				// set, and the branches below still run.
				request.fromJson(new JSONObject(getIntent().getStringExtra("request")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (request.req_type==1)
			{
				dataModel.bonus_type = 1;
				maintainModel = new MaintainModel(this,0);
			}
			else
			if (request.req_type==2)
			{
				dataModel.bonus_type = 2;
				maintainModel = new MaintainModel(this,1);
			}
			else
			{
				dataModel.bonus_type = 0;
				maintainModel = new MaintainModel(this,2);
			}
		}
		else
		{
			request = null;
			// Only the exact routine-maintenance text selects bonus_type 1; any other type, null
			// included, gets bonus_type 2.
			if ("常规保养".equals(type))
			{
				dataModel.bonus_type = 1;
				maintainModel = new MaintainModel(this,0);
			}
			else
			{
				dataModel.bonus_type = 2;
				maintainModel = new MaintainModel(this,1);
			}
		}
		// Listeners are added before requestData so the coupon reply reaches OnMessageResponse,
		// and initControls must run before clickZhifu, which uses the radio buttons and list.
		maintainModel.addResponseListener(this);
		initControls();
		clickZhifu(0);
		requestData();
	}
	
	/**
	 * Starts the UnionPay plugin with transaction number tn; its result comes back through
	 * onActivityResult under a request code other than 6 or 7.
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode)
	{
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
		System.out.print("hah1233124");
		
	}
	
	private void initControls() {

		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		button_go = findViewById(R.id.button_go);
		button_go.setOnClickListener(this);

		// The header holds the price, mode and radio views and is added as the list header, so it
		// scrolls with the coupons.
		ViewGroup header_layout = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.a13_sel_bonus_header, null);
		text_mode = (TextView)header_layout.findViewById(R.id.text_mode);
		text_money = (TextView)header_layout.findViewById(R.id.text_money);
		text_first = (TextView)header_layout.findViewById(R.id.text_first);
		text_service = (TextView)header_layout.findViewById(R.id.text_service);
		radio_0 = (RadioButton)header_layout.findViewById(R.id.radio_0);
		radio_1 = (RadioButton)header_layout.findViewById(R.id.radio_1);
		radio_2 = (RadioButton)header_layout.findViewById(R.id.radio_2);
		radio_3 = (RadioButton)header_layout.findViewById(R.id.radio_3);
		radio_0.setOnClickListener(this);
		radio_1.setOnClickListener(this);
		radio_2.setOnClickListener(this);
		radio_3.setOnClickListener(this);
		// radio_1 is hidden for an existing order because clickZhifu(1) only sets
		// request.is_afterpay and onClick leaves pay_type unchanged for it.
		if (request==null)
		{
			radio_1.setVisibility(View.GONE);
		}
		// A req_type other than 1 or 2 leaves first_type at 0 and text_service with its layout
		// text.
		if (request!=null)
		{
			if (request.req_type==1)
			{
				first_type = 0;
				text_service.setText("常规保养");
			}
			else
			if (request.req_type==2)
			{
				first_type = 1;
				text_service.setText("内饰清洗");
			}
		}
		else
		{
			if ("常规保养".equals(type))
				first_type = 0;
			else
				first_type = 1;
			text_service.setText(type);
		}	
		
		list_agency = (XListView) findViewById(R.id.list_agency);
		list_agency.addHeaderView(header_layout);
		// No adapter yet; updateData attaches one when the first coupon list arrives.
		list_agency.setAdapter(null);
		list_agency.setPullLoadEnable(false);
	}
	
	/**
	 * index is the radio position, not the pay type: radio_3 stands for pay_type 1. Indices 0, 2
	 * and 3 show the coupon list and set is_afterpay to 0, index 1 hides it and sets 1. An
	 * existing order with a preset bonus_name always hides the list and shows that name. Before
	 * the first reply listAdapter is null, so setAdapter gets null.
	 */
	private void clickZhifu(int index)
	{
		radio_0.setChecked(index==0);
		radio_1.setChecked(index==1);
		radio_2.setChecked(index==2);
		radio_3.setChecked(index==3);
		if (request==null&&bonus_name.length()>0)
		{
			list_agency.setAdapter(null);
			text_mode.setText("优惠方式："+bonus_name);
		}
		else
		if (index==0)
		{
			list_agency.setAdapter(listAdapter);
			text_mode.setText("可用优惠券");
			if (request!=null)
				request.is_afterpay = 0;
		}
		else 
		if (index==2)
		{
			list_agency.setAdapter(listAdapter);
			text_mode.setText("可用优惠券");
			if (request!=null)
				request.is_afterpay = 0;
		}
		else 
		if (index==3)
		{
			list_agency.setAdapter(listAdapter);
			text_mode.setText("可用优惠券");	
			if (request!=null)
				request.is_afterpay = 0;
		}
		else
		{
			list_agency.setAdapter(null);
			text_mode.setText("");
			if (request!=null)
				request.is_afterpay = 1;
		}
		// The checked radio just changed, so the coupon, bonus_id and displayed price are
		// recomputed.
		updateBonus();
	}
	
	void requestData()
	{
		dataModel.getBonusList();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_home:
			gotoHome();
			break;
		// Existing order without a coupon: Alipay and WeChat open at once for req_id, UnionPay
		// first calls maintainAfterPay to get a transaction number. With a coupon,
		// maintainAfterPay always runs first and its reply opens the payment screen. A new order
		// copies pay_type and is submitted.
		case R.id.button_go:
		{
        	if (request==null) {
        		if ("".equals(bonus_id))
        		{
        			if (pay_type==0)			
        				showAlipayDialog(req_id);  
        			else
        			if (pay_type==2)			
        			{       				
        				showWeixinDialog(req_id);  
        			}	
        			else
        			if (pay_type==1)			
        			{
        				maintainModel.maintainAfterPay(req_id,bonus_id,1);
        			}	
        		}
        		else
        			maintainModel.maintainAfterPay(req_id,bonus_id,pay_type);
        			
        	}
        	else {
           		request.paytype = pay_type;
        		maintainModel.maintainReq(request);
        	}
		}
			break;
		case R.id.radio_0:
			// Radio to pay type: radio_0 is 0, radio_2 is 2, radio_3 is 1, matching the codes on
			// pay_type.
			pay_type = 0;
			clickZhifu(0);
			break;
		case R.id.radio_2:
			pay_type = 2;
			clickZhifu(2);
			break;
		case R.id.radio_3:
			pay_type = 1;
			clickZhifu(3);
			break;
		case R.id.radio_1:
			clickZhifu(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		

		super.onResume();
	}

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	private static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
	/**
	 * Built while the activity is constructed, with the activity as context.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	PayReq req;
	private final String mMode = "00";
	Map<String,String> resultunifiedorder; 
    StringBuffer sb;
    String tn = null;
    
    /**
     * Created on the thread that constructs the activity, so its messages run there. what 1
     * recomputes the price when the coupon selection changes (updateData hands this handler to the
     * adapter as parentHandler); what 3 carries the tn posted by run().
     */
    Handler m_handler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);    		
            switch (msg.what) {
            case 1:
            	updateBonus();
            	break;
	        case 2:
	        	int error = msg.arg1;
	        	break;
            case 3:
            	UnpompPay(msg);
            	break;
        	}
    	}
    };
	
	int startpay(Activity act,String tn,int serverIdentifier)
	{
		return 0;
	}
	void UnpompPay(Message msg)
	{
		// A null or empty tn means no payment can start. A new order lastOrderNo is deleted, or the
		// coupon of an existing order is restored, before the error is shown.
		if (msg.obj==null||((String) msg.obj).length()==0)
		{
			if (request!=null)
				maintainModel.deleteOrder(maintainModel.lastOrderNo);
			else
				maintainModel.restoreBonus(req_id);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
                        @Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		else
		{
			String tn = (String) msg.obj;
            doStartUnionPayPlugin(this, tn, "00");
			
		}
		
	}

	double dispMoney = 0;
	/**
	 * The four radio branches are identical: a checked radio and selPos inside bonus_list apply
	 * that coupon. bonus_sale above 0 is counted in tenths, so 200 at sale 8 gives 200*8*0.1 =
	 * 160; otherwise the amount is subtracted, 200 - 50 = 150. With no valid selection bonus_id
	 * becomes "", which button_go reads as no coupon.
	 */
	void updateBonus()
	{
		dispMoney = totalPrice;
		if ( radio_0.isChecked() && listAdapter!=null && listAdapter.selPos>=0 && listAdapter.selPos<dataModel.bonus_list.size())
		{
			if (dataModel.bonus_list.get(listAdapter.selPos).bonus_sale>0)
				dispMoney = totalPrice * dataModel.bonus_list.get(listAdapter.selPos).bonus_sale * 0.1;
			else
				dispMoney = totalPrice - dataModel.bonus_list.get(listAdapter.selPos).bonus_amount;
			bonus_id = dataModel.bonus_list.get(listAdapter.selPos).bonus_id;
			if (request!=null)
				request.bonus = bonus_id;
		}
		else
		if ( radio_1.isChecked() && listAdapter!=null && listAdapter.selPos>=0 && listAdapter.selPos<dataModel.bonus_list.size())
		{
			if (dataModel.bonus_list.get(listAdapter.selPos).bonus_sale>0)
				dispMoney = totalPrice * dataModel.bonus_list.get(listAdapter.selPos).bonus_sale * 0.1;
			else
				dispMoney = totalPrice - dataModel.bonus_list.get(listAdapter.selPos).bonus_amount;
			bonus_id = dataModel.bonus_list.get(listAdapter.selPos).bonus_id;
			if (request!=null)
				request.bonus = bonus_id;
		}
		else
		if ( radio_2.isChecked() && listAdapter!=null && listAdapter.selPos>=0 && listAdapter.selPos<dataModel.bonus_list.size())
		{
			if (dataModel.bonus_list.get(listAdapter.selPos).bonus_sale>0)
				dispMoney = totalPrice * dataModel.bonus_list.get(listAdapter.selPos).bonus_sale * 0.1;
			else
				dispMoney = totalPrice - dataModel.bonus_list.get(listAdapter.selPos).bonus_amount;
			bonus_id = dataModel.bonus_list.get(listAdapter.selPos).bonus_id;
			if (request!=null)
				request.bonus = bonus_id;
		}
		else
		if ( radio_3.isChecked() && listAdapter!=null && listAdapter.selPos>=0 && listAdapter.selPos<dataModel.bonus_list.size())
		{
			if (dataModel.bonus_list.get(listAdapter.selPos).bonus_sale>0)
				dispMoney = totalPrice * dataModel.bonus_list.get(listAdapter.selPos).bonus_sale * 0.1;
			else
				dispMoney = totalPrice - dataModel.bonus_list.get(listAdapter.selPos).bonus_amount;
			bonus_id = dataModel.bonus_list.get(listAdapter.selPos).bonus_id;
			if (request!=null)
				request.bonus = bonus_id;
		}
        else
        {
        	bonus_id = "";
			if (request!=null)
				request.bonus = bonus_id;
        }
		// A fixed amount larger than the price goes negative, e.g. 30 - 50 = -20, and is shown as
		// 0.
		if (dispMoney<0) dispMoney = 0;
		text_money.setText(Utils.strMoney(dispMoney)+"元");
		if (first_price>0)
		{
			text_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// first_price is shown with its fractional part. The coupon price stays
			// visible but struck through.
			text_first.setText(Utils.strMoney(first_price)+"元");
			text_first.setVisibility(View.VISIBLE);
		}
		else
		{
			// setFlags replaces every paint flag, so 0 removes the strike-through and any other
			// flag on this paint.
			text_money.getPaint().setFlags(0);
			text_first.setVisibility(View.GONE);
		}
	}
	
	/**
	 * "" means no coupon chosen; updateBonus keeps it in step with request.bonus.
	 */
	String bonus_id = "";
	
    // 加载优惠券列表
	private void updateData() {
		checkCardRule();
		// The adapter is created only on the first bonus-list response. Later responses just
		// notify it. clickZhifu then re-applies the option that is currently checked.
		if(listAdapter == null)
		{
			listAdapter = new A13_SelBonusAdapter(this,dataModel.bonus_list);
			list_agency.setPullLoadEnable(false);
			list_agency.setPullRefreshEnable(true);		
			list_agency.setXListViewListener(this,0);	
			listAdapter.parentHandler = m_handler;
		    list_agency.setAdapter(listAdapter);
			clickZhifu(radio_1.isChecked() ? 1 : radio_2.isChecked() ? 2 : radio_3.isChecked() ? 3 : 0);
		}
		list_agency.stopRefresh();
		list_agency.stopLoadMore();
		if (dataModel.bonus_list.size()>0) {
			list_agency.setRefreshTime();
		}
		listAdapter.notifyDataSetChanged();
	}
	
    A13_SelBonusAdapter listAdapter;	

	/**
	 * Marks coupons unusable: all of them when first_price is above 0, else fixed-amount coupons
	 * (bonus_sale 0) worth more than the order, e.g. 120 against 100. Nothing here sets expired
	 * back to 0.
	 */
	private void checkCardRule() {
		for (BONUS card : dataModel.bonus_list) {
			if (first_price>0)
				card.expired = 1;
			else
			if (card.bonus_sale==0&&card.bonus_amount > totalPrice) {
				card.expired = 1;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes both listeners so the models stop calling back into a destroyed activity.
		dataModel.removeResponseListener(this);
		maintainModel.removeResponseListener(this);
		super.onDestroy();
	}
	
	/**
	 * Sends first_price when above 0, else dispMoney, with the service label as subject; the
	 * answer returns under REQUEST_WEIXIN.
	 */
	private void showWeixinDialog(String orderNo) {
		Intent intent = new Intent(this,WXPayEntryActivity.class);
		if (first_price>0)
			intent.putExtra("dispMoney", first_price);
		else
			intent.putExtra("dispMoney", dispMoney);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("subject", text_service.getText().toString());
		startActivityForResult(intent, REQUEST_WEIXIN);
	}
	
	/**
	 * Same extras as the WeChat screen; the answer returns under REQUEST_ALIPAY.
	 */
	private void showAlipayDialog(String orderNo) {
		Intent intent = new Intent(this,AlixPayActivity.class);
		if (first_price>0)
			intent.putExtra("dispMoney", first_price);
		else
			intent.putExtra("dispMoney", dispMoney);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("subject", text_service.getText().toString());
		startActivityForResult(intent, REQUEST_ALIPAY);
	}
	
	private static final int REQUEST_WEIXIN = 6;
	private static final int REQUEST_ALIPAY = 7;
	
	/**
	 * Looks up the stored user by the "uid" preference and saves both first-order flags; does
	 * nothing when uid is empty or no row matches.
	 */
	private void setFlag(int flag1,int flag2) {
		String userId = shared.getString("uid", "");
		if (!"".equals(userId))
		{	
			USER user = null;		
			user = userInfo(userId);
			if (user!=null)
			{
				user.is_first1 = flag1;
				user.is_first2 = flag2;
				user.save();
			}
		}
	}
	
	/**
	 * Returns 0 when there is no uid or no matching user.
	 */
	private int GetFlag1() {
		String userId = shared.getString("uid", "");
		if (!"".equals(userId))
		{	
			USER user = null;		
			user = userInfo(userId);
			if (user!=null)
			{
				return user.is_first1;
			}
		}	
		return 0;
	}
	
	private int GetFlag2() {
		String userId = shared.getString("uid", "");
		if (!"".equals(userId))
		{	
			USER user = null;		
			user = userInfo(userId);
			if (user!=null)
				return user.is_first2;
		}	
		return 0;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For codes 6 and 7 a null data Intent is ignored, and any pay_result other than "success"
		// deletes a new order or restores the coupon of an existing one.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==REQUEST_WEIXIN)
		{
			if (data!=null)
	        {
				String str = data.getStringExtra("pay_result");
				if ("success".equals(str))
				{
					Intent intent = new Intent();
					intent.putExtra("success", true);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				else
				{
					if (request!=null) 
						maintainModel.deleteOrder(maintainModel.lastOrderNo);
					else
						maintainModel.restoreBonus(req_id);
				}
	        }
		}
		else
		if (requestCode==REQUEST_ALIPAY)
		{
			if (data!=null)
	        {
				String str = data.getStringExtra("pay_result");
				if ("success".equals(str))
				{
					Intent intent = new Intent();
					intent.putExtra("success", true);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				else
				{
					if (request!=null) 
						maintainModel.deleteOrder(maintainModel.lastOrderNo);
					else
						maintainModel.restoreBonus(req_id);
				}
	        }
		}
		else
		{
		  // Every request code other than 6 and 7 is read as a UnionPay result, handled as the
		  // WeChat and Alipay results are: "fail" and "cancel" delete a new order or restore the
		  // coupon of an existing one.
		  if(data==null)
			  return;
		  
		  Bundle bundle = data.getExtras();
		  String str = bundle.getString("pay_result");  
		  if(str.equalsIgnoreCase("success"))
		  {
		      //银联支付成功
			  Intent intent = new Intent();
			  intent.putExtra("success", true);
			  setResult(Activity.RESULT_OK, intent);
			  finish();
		  }
		  else
		  if(str.equalsIgnoreCase("fail"))
		  {
			  if (request!=null) 
				  maintainModel.deleteOrder(maintainModel.lastOrderNo);
			  else
				  maintainModel.restoreBonus(req_id);
		      //银联支付失败
		  }
		  else 
		  if(str.equalsIgnoreCase("cancel"))
		  {
			  if (request!=null) 
				  maintainModel.deleteOrder(maintainModel.lastOrderNo);
			  else
				  maintainModel.restoreBonus(req_id);
		      //用户取消了银联支付操作
		  }
		  return;
		}
	}
	   
    
    /**
     * ActiveAndroid query for the first USER row whose USER_id matches; callers treat a null
     * result as no user.
     */
    public static USER userInfo(String userId)
    {
    	return new Select().from(USER.class).where("USER_id = ?",userId).executeSingle();
    }
    
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are told apart only by the suffix of their URL.
		if (url.endsWith("/user/my_bonus"))
		{
			updateData();
		}
		else
		if (url.endsWith("/maintain/request"))
		{
			// A successful new order clears the first-order flag of the service just ordered and
			// keeps the other. Payment opens only when is_afterpay is 0 and dispMoney is above 0;
			// a coupon that brings the price to 0, or pay-later, finishes with success at once.
			if (maintainModel.lastStatus.succeed==1) 
			{
				if (first_type==0)
				{
					setFlag(0, GetFlag2());
				}
				else
				{
					setFlag(GetFlag1(), 0);
				}
				if (request.is_afterpay==0  && pay_type==0 && dispMoney>0)
					showAlipayDialog(maintainModel.lastOrderNo);
				else
				if (request.is_afterpay==0  && pay_type==1 && dispMoney>0)
            	{
	            	// The UnionPay transaction number comes from the model and is handed to run()
	            	// on a new thread, which posts it back to m_handler.
	            	mGoodsIdx = 3;
	            	tn = maintainModel.tnnum;

	                new Thread(this).start();
            	}
				else
				if (request.is_afterpay==0  && pay_type==2 && dispMoney>0)
					showWeixinDialog(maintainModel.lastOrderNo);
				else
				{
					Intent intent = new Intent();
					intent.putExtra("success", true);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			else
				errorMsg(maintainModel.lastStatus.error_desc);
		}
		else
		if (url.endsWith("/maintain/request_afterpay"))
		{
			// The existing order was updated on the server, so the chosen channel now opens for
			// req_id.
			if (maintainModel.lastStatus.succeed==1) 
			{
				if (pay_type==0)			
        			showAlipayDialog(req_id);  
				else
				if (pay_type==2)			
					showWeixinDialog(req_id);	
				else
				if (pay_type==1)			
				{	
					mGoodsIdx = 3;
					tn = maintainModel.tnnum;

					new Thread(this).start();
				}
			}
			else
				errorMsg(maintainModel.lastStatus.error_desc);
		}
		else
		if (url.endsWith("/maintain/delete_request"))
		{
			if (maintainModel.lastStatus.succeed==1) 
			{
				// After a cancelled order the first-order flags are reset to the values the model
				// returned.
				setFlag(maintainModel.is_first1,maintainModel.is_first2);
				errorMsg("订单被取消");
			}
			else
				errorMsg(maintainModel.lastStatus.error_desc);
		}
		else
		if (url.endsWith("/maintain/restore_bonus"))
		{
			// A restored coupon needs no message; only a failure is reported.
			if (maintainModel.lastStatus.succeed==1) 
			{
				;
			}
			else
				errorMsg(maintainModel.lastStatus.error_desc);
		}
		
	}

	@Override
	public void onRefresh(int id) {
		// A pull-to-refresh reloads the list; updateData keeps the existing adapter and only
		// notifies it.
		requestData();
	}

	@Override
	public void onLoadMore(int id) {
		dataModel.getBonusListMore();
	}
	@Override
	public void run() {
		String tn1 = null;
		tn1 = tn;
        Message msg = m_handler.obtainMessage();
        msg.obj = tn1;
        msg.what = 3;
        m_handler.sendMessage(msg);
		Log.v("ninini12123","结束"+tn1);
	}
	
	private Context mContext = null;
	private int mGoodsIdx = 0;
}
