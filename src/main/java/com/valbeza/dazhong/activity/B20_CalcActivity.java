/*
 * Computes the cost of buying a car, both paid in full and in instalments, from a price the user
 * types or picks from a brand, family and car list. Taps on the selector rows go through clickTab,
 * which loads any missing model data and opens a sliding panel, and updateList, which binds the
 * matching adapter and an item listener. A picked item is posted as a Message to m_handler, which
 * stores the position and calls updateTab to resolve names and ids and then recompute. Network
 * replies arrive in OnMessageResponse, which refreshes the panel list, and every recompute runs
 * through updateStateData, which calls the insurance and extra-fee calculations first.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A10_SelBrandAdapter;
import com.valbeza.dazhong.adapter.A10_SelCarAdapter;
import com.valbeza.dazhong.adapter.A10_SelFamilyAdapter;
import com.valbeza.dazhong.adapter.B21_SelCalcAdapter;
import com.valbeza.dazhong.api.data.CALC;
import com.valbeza.dazhong.api.model.CalcModel;
import com.valbeza.dazhong.api.model.FamilyInfoModel;
import com.valbeza.dazhong.api.model.SearchModel;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

//分期计算

public class B20_CalcActivity extends BaseActivity implements BusinessResponse, View.OnClickListener{
	
	View button_back, button_home;

	View tab_bg, layout_brand, layout_family, layout_car, layout_firstpro, layout_limityear, layout_baoxian;
	Panel mainPanel;
	PanelListView list_select;
	SearchModel searchModel;
	CalcModel calcModel;
	FamilyInfoModel infoModel;
	
	View layout_result0, layout_result1, layout_tab_0, layout_tab_1, layout_option2;
	TextView text_result0, text_result1, text_val11, text_val12, text_val13;
	TextView text_needmoney, text_baoxian;
	TextView text_firstpro, text_limityear, text_brand, text_family, text_car;
	EditText edit_money;
	View layout_needmoney;
	SildingFinishLayout mSildingFinishLayout;
	/**
	 * When a slide gesture finishes and the panel is open, the panel is closed without animation
	 * unless clickTab has just opened it (bManual). The flag is cleared afterwards, so only the
	 * first slide after an open is ignored.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener(){
		public void onSildingFinish() {
			if (mainPanel.isOpen()) {
				if (bManual) {
					;
				}
				else {
					mainPanel.setOpen(false, false);
				}
			}
			bManual = false;
		}
	};

	A10_SelBrandAdapter listAdapter0;
	A10_SelFamilyAdapter listAdapter1;
	A10_SelCarAdapter listAdapter2;
	B21_SelCalcAdapter listAdapter3, listAdapter4;
	
    /**
     * Each message type carries a picked position in arg1 and writes it into one selection field.
     * A new brand resets family and car to 0 ("unlimited"), and a new family resets the car, so a
     * choice further down the chain is never kept under a parent it does not belong to.
     */
    Handler  m_handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				selPosBrand = msg.arg1;
				
				selPosFamily = 0;
				selPosCar = 0;
				
				updateTab(0);
				break;
			case 1:
				selPosFamily = msg.arg1;
				selPosCar = 0;
				
				updateTab(1);
				break;
			case 2:
				selPosCar = msg.arg1;
				
				updateTab(2);
				break;
			case 3:
				selPosPro = msg.arg1;
				
				updateTab(3);
				break;
			case 4:
				selPosYear = msg.arg1;
				
				updateTab(4);
				break;
				
			default:
				break;
			}
		}
    };
	
	
	//fen qi
	static final public int OPT_CNT = 10;
	/**
	 * Static, so these survive across instances of this screen and can be changed from outside it.
	 * Slots 0 to 9 are fixed, one per insurance item in updateBaoxian; isSelected switches an item
	 * on, and selPosOpt picks its option row where the item has options.
	 */
	static public int[] selPosOpt = new int[OPT_CNT];
	static public boolean[] isSelected = new boolean[OPT_CNT];
	/**
	 * Option index into the VehicleTax detail list, read by updateNeed.
	 */
	static public int opt_chehan = 1;
	
	/**
	 * Set while clickTab has just opened the panel, so the first slide-finish event does not close
	 * it again.
	 */
	boolean bManual = false;
	/**
	 * The price read from edit_money, and the fee and insurance totals that updateStateData adds
	 * to it.
	 */
	double m_money = 0;
	int sumNeed = 0;
	int sumBaoxian = 0;
	
	int nCurrentTab = 0;
	/**
	 * For brand, family and car, 0 means "all" or "unlimited", and k at least 1 selects entry k-1
	 * of the model list. For selPosPro and selPosYear the value indexes the calc detail list
	 * directly.
	 */
	int selPosBrand = 0;
	String selNameBrand = "全部品牌";
	String carbrand_id = "0";
	int selPosFamily = 0;
	String selNameFamily = "品牌";
	String family_id = "0";
	int selPosCar = 0;
	String selNameCar = "不限";
	double carinfo_price = 0;	
	int selPosPro = 0;
	/**
	 * Selects the third repayment option by default, so the RepaymentPeriod detail list needs at
	 * least three entries or get(selPosYear) throws.
	 */
	int selPosYear = 2;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b20_calc);
		
        // Views must exist before setTab toggles them. calcModel must exist before updateStateData
        // runs, because that method reads calcModel.data first.
        initControls();

        setTab(0);
        
        searchModel = new SearchModel(this);
		searchModel.addResponseListener(this);
        
		calcModel = new CalcModel(this);
		calcModel.addResponseListener(this);
		calcModel.getCalcInfo();
        
        updateStateData();
    }
    
    private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		layout_tab_0 = findViewById(R.id.layout_tab_0);
		layout_tab_0.setOnClickListener(this);
		layout_tab_1 = findViewById(R.id.layout_tab_1);
		layout_tab_1.setOnClickListener(this);

		layout_result0 = findViewById(R.id.layout_result0);
		text_result0 = (TextView)findViewById(R.id.text_result0);
		layout_result1 = findViewById(R.id.layout_result1);
		text_result1 = (TextView)findViewById(R.id.text_result1);
		text_val11 = (TextView)findViewById(R.id.text_val11);
		text_val12 = (TextView)findViewById(R.id.text_val12);
		text_val13 = (TextView)findViewById(R.id.text_val13);

		layout_brand = findViewById(R.id.layout_brand);
		layout_brand.setOnClickListener(this);
		layout_family = findViewById(R.id.layout_family);
		layout_family.setOnClickListener(this);
		layout_car = findViewById(R.id.layout_car);
		layout_car.setOnClickListener(this);
		text_brand = (TextView)findViewById(R.id.text_brand);
		text_family = (TextView)findViewById(R.id.text_family);
		text_car = (TextView)findViewById(R.id.text_car);
		
		edit_money = (EditText)findViewById(R.id.edit_money);
		// Every keystroke in the price field recomputes all totals. This includes the price that
		// updateTab writes into the field.
		edit_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateStateData();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		layout_needmoney = findViewById(R.id.layout_needmoney);
		layout_needmoney.setOnClickListener(this);
		layout_baoxian = findViewById(R.id.layout_baoxian);
		layout_baoxian.setOnClickListener(this);
		text_needmoney = (TextView)findViewById(R.id.text_needmoney);
		text_baoxian = (TextView)findViewById(R.id.text_baoxian);
		
		layout_option2 = findViewById(R.id.layout_option2);
		
		layout_firstpro = findViewById(R.id.layout_firstpro);
		layout_firstpro.setOnClickListener(this);
		layout_limityear = findViewById(R.id.layout_limityear);
		layout_limityear.setOnClickListener(this);
		text_firstpro = (TextView)findViewById(R.id.text_firstpro);
		text_limityear = (TextView)findViewById(R.id.text_limityear);	
		
		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		mainPanel = (Panel)findViewById(R.id.mainPanel);
		list_select = (PanelListView)findViewById(R.id.list_select);
		list_select.parentView = mainPanel.getContent();
		
		mainPanel.setOnPanelListener(new Panel.OnPanelListener() {
			
			@Override
			public void onPanelOpened(Panel panel) {
				tab_bg.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPanelClosed(Panel panel) {
				tab_bg.setVisibility(View.GONE);
			}
		});
		
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
		mSildingFinishLayout.setTouchView(list_select);


    }
    
    /**
     * Tab 0 shows the full-payment result. Tab 1 shows the instalment result and its down-payment
     * and period selectors (layout_option2).
     */
    private void setTab(int tab) {
    	layout_tab_0.setSelected(tab == 0);
    	layout_tab_1.setSelected(tab == 1);
    	
    	if (tab == 0) {
    		layout_result0.setVisibility(View.VISIBLE);
    		layout_result1.setVisibility(View.GONE);
    		
    		layout_option2.setVisibility(View.GONE);
    	}
    	else {
    		layout_result0.setVisibility(View.GONE);
    		layout_result1.setVisibility(View.VISIBLE);
    		
    		layout_option2.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Turns the stored positions into display names and ids, falling back to defaults when a
     * position is 0 or beyond its list. An invalid brand also resets the family position, but the
     * car is resolved on its own. The panel is then closed and totals recomputed.
     */
    void updateTab(int tabNo) {
    	if (selPosBrand == 0 || selPosBrand > searchModel.brand_list.size()) {
    		selNameBrand = "全部品牌";
    		carbrand_id = "0";
    		
    		selPosFamily = 0;
    	}
    	else {
    		selNameBrand = searchModel.brand_list.get(selPosBrand - 1).carbrand_name;
    		carbrand_id = searchModel.brand_list.get(selPosBrand - 1).carbrand_id;
    	}
    	
    	if (selPosFamily == 0 || selPosFamily > searchModel.family_list.size()) {
    		selNameFamily = "不限";
    		family_id = "0";
    	}
    	else {
    		selNameFamily = searchModel.family_list.get(selPosFamily - 1).family_name;
    		family_id = searchModel.family_list.get(selPosFamily - 1).family_id;
    	}
    	
    	if (selPosCar == 0 || selPosCar > infoModel.data.carinfo_list.size()) {
    		selNameCar = "不限";
    		carinfo_price = 0;
    	}
    	else {
    		selNameCar = infoModel.data.carinfo_list.get(selPosCar - 1).carinfo_name;
    		// The car price is stored scaled down by 10000, so 12.5 becomes 125000 here.
    		carinfo_price = infoModel.data.carinfo_list.get(selPosCar - 1).carinfo_price * 10000;
    	}   	
    	
		text_brand.setText(selNameBrand);
		text_family.setText(selNameFamily);
		text_car.setText(selNameCar);
	
		// Only a car pick writes its price into the field; it is truncated, so 125000.7 shows as
		// 125000.
		if (tabNo == 2) {
			edit_money.setText(new StringBuilder().append((int)carinfo_price).toString());
		}

    	// Runs even when the edit above has already triggered a recompute through the TextWatcher,
    	// so the result is the same either way.
    	updateStateData();
    	if (mainPanel.isOpen()) {
    		mainPanel.setOpen(false, false);
    	}
    	bManual = false;
    }
    
    /**
     * Does nothing until calc info has loaded, leaving earlier text in place. Otherwise it works
     * out insurance and extra fees, the full-payment total and the instalment figures from the
     * selected down-payment and period options.
     */
    void updateStateData() {
    	if (calcModel.data.calc_list.size() == 0) {	//没有数据
    		return;
    	}
    	
    	m_money = Utils.getDouble(edit_money);
    	
    	updateBaoxian();
    	updateNeed();	//更新完几项附加费用
    	
    	//更新总价格
    	int total = (int)(m_money + sumNeed + sumBaoxian);
    	
		text_result0.setText(Utils.strIntMoney(total));
		
		int m1 = 0, m2, m3 = 0, m4 = 0;
		
		CALC calc = calcModel.findCalc("DownPayment");
		if (null != calc) {
			// Down payment is the price times the chosen percentage: 100000 with a detail_value of
			// 30 gives 30000. text_firstpro shows that percentage, not the amount.
			m1 = (int)Math.round(m_money * 0.01 * calc.info_detail.get(selPosPro).detail_value);
			
			text_firstpro.setText(Utils.strIntMoney((int)calc.info_detail.get(selPosPro).detail_value));
		}
		
		// The financed remainder, 70000 in the example above.
		m2 = (int)(m_money - m1);
		
		calc = calcModel.findCalc("RepaymentPeriod");
		if (null != calc) {
			// detail_value is an interest percentage and detail_value1 a number of years. With 10
			// and 3 on 70000, interest m4 is 7000 and the monthly payment m3 is round(77000 / 36)
			// = 2139.
			m4 = (int)Math.round(m2 * 0.01 * calc.info_detail.get(selPosYear).detail_value);
			m3 = (int)Math.round( (((float)(m2 + m4)) / (12 * calc.info_detail.get(selPosYear).detail_value1)));
			if (m3 < 0) {
				m3 = 0;
			}
			
			text_limityear.setText(new StringBuilder().append((int)calc.info_detail.get(selPosYear).detail_value1).toString());
		}
		
		// A negative price blanks the instalment figures instead of showing negative amounts.
		if (m_money >= 0) {
			text_val11.setText(Utils.strIntMoney(m1));
			text_val12.setText(Utils.strIntMoney(m3));
			text_val13.setText(Utils.strIntMoney(m4));

			// The instalment grand total is the full-payment total plus the interest.
			text_result1.setText(Utils.strIntMoney(total + m4)); 
		}
		else {
			text_val11.setText("");
			text_val12.setText("");
			text_val13.setText("");
			
			text_result1.setText("");
		}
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
		case R.id.layout_tab_0:
			setTab(0);
			break;
		case R.id.layout_tab_1:
			setTab(1);
			break;
		case R.id.tab_bg:
			mainPanel.setOpen(false, true);
			break;
		case R.id.layout_brand:
			clickTab(0);
			break;
		case R.id.layout_family:
			clickTab(1);
			break;
		case R.id.layout_car:
			clickTab(2);
			break;
		case R.id.layout_firstpro:
			clickTab(3);
			break;
		case R.id.layout_limityear:
			clickTab(4);
			break;
			
		// Both detail screens receive the current price and use request code 1, which
		// onActivityResult answers with a recompute.
		case R.id.layout_needmoney: {
			Intent it = new Intent(this, B21_CalcNeedActivity.class);
			it.putExtra("money", m_money);
			startActivityForResult(it, 1);
			} break;
		case R.id.layout_baoxian: {
			Intent it = new Intent(this, B21_CalcBaoxianActivity.class);
			it.putExtra("money", m_money);
			startActivityForResult(it, 1);
			} break;
		default:
			break;
		}
	}
	
	/**
	 * Switches the panel to one selector. Brand data is fetched if empty; family data needs a
	 * chosen brand and is refetched when the brand differs from the one last loaded. Car data
	 * needs a chosen family, and the calc options are refetched if missing. The list is then
	 * rebound and the panel opened.
	 */
	private void clickTab(int tabNo) {
		int prevTab = nCurrentTab;
		nCurrentTab = tabNo;
		if (nCurrentTab == 0) {
			if (searchModel.brand_list.size() == 0) {
				searchModel.getBrandList();
			}
		}
		else if (nCurrentTab == 1) {
			// Returns before the panel opens, though nCurrentTab already holds 1.
			if ("".equals(carbrand_id) || "0".equals(carbrand_id)) {
				errorMsg("首先选择品牌~");
				return;
			}
			
			if ((searchModel.family_list.size() == 0) || (!searchModel.brandID.equals(carbrand_id))) {
				searchModel.family_list.clear();
				
				searchModel.getFamilyList(carbrand_id);
			}
		}
		else if (nCurrentTab == 2) {
			if ("".equals(family_id) || "0".equals(family_id)) {
				errorMsg("请选择车系~");
				// Restores the previous tab so later list refreshes stay on the selector that is
				// still shown.
				nCurrentTab = prevTab;
				return;
			}

			// A new FamilyInfoModel is made only when the family changed. The adapter is bound to
			// its still-empty car list before the fetch, so the reply fills the same list and
			// updateList only has to refresh it.
			if ((null == infoModel) || (! family_id.equals(infoModel.familyID))) {
				infoModel = new FamilyInfoModel(this, family_id);
				infoModel.addResponseListener(this);
				
				listAdapter2 = new A10_SelCarAdapter(this, infoModel.data.carinfo_list);
				listAdapter2.selPos = selPosCar;
				listAdapter2.parentHandler = m_handler;
				list_select.setAdapter(listAdapter2);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
	
				infoModel.getFamilyInfo();
			}
		}
		else if ((nCurrentTab == 3) || (nCurrentTab == 4)) {
			if (calcModel.data.calc_list.size() == 0) {
				calcModel.getCalcInfo();
			}
		}
		
		// Runs before any reply arrives, so a just-requested list shows empty at first;
		// OnMessageResponse calls updateList again once data is in.
		updateList();
		
    	if (!mainPanel.isOpen()) {
    		mainPanel.setOpen(true, false);
    	}
    	// When scrollOrigin() returns 0, the flag is cleared right away, so the next slide-finish
    	// may close the panel.
    	bManual = true;
    	
    	if (mSildingFinishLayout.scrollOrigin() == 0) {
    		bManual = false;
    	}
	}
	
	/**
	 * Binds the adapter for nCurrentTab, creating it on first use. It then syncs its highlighted
	 * row with the stored selection and either swaps the adapter in or, if already shown, only
	 * notifies it. A fresh item listener is set each time, so it always matches the shown list.
	 */
	void updateList() {
		if (nCurrentTab == 0) {
			if (null == listAdapter0) {
				listAdapter0 = new A10_SelBrandAdapter(this, searchModel.brand_list);
				listAdapter0.selPos = selPosBrand;
				listAdapter0.parentHandler = m_handler;
				list_select.setAdapter(listAdapter0);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			
			listAdapter0.selPos = selPosBrand;
			if (list_select.getAdapter() != listAdapter0) {
				list_select.setAdapter(listAdapter0);
			}
			else {
				listAdapter0.notifyDataSetChanged();
			}
			
	        list_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", new StringBuilder().append(position).toString());
					// Positions are shifted down by one before posting. Tapping position 3 gives
					// selPosBrand 2, which updateTab resolves to brand_list.get(1); position 1
					// gives 0, meaning all brands. The bound allows one row beyond the list for
					// that "all" entry.
					if (position > 0 && position <= searchModel.brand_list.size() + 1) {
						Message msg = new Message();
						msg.what = 0;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}	
	        });
		}
		else if (nCurrentTab == 1) {
			if (null == listAdapter1) {
				listAdapter1 = new A10_SelFamilyAdapter(this, searchModel.family_list);
				listAdapter1.selPos = selPosFamily;
				listAdapter1.parentHandler = m_handler;
				list_select.setAdapter(listAdapter1);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			
			listAdapter1.selPos = selPosFamily;
			if (list_select.getAdapter() != listAdapter1) {
				list_select.setAdapter(listAdapter1);
			}
			else {
				listAdapter1.notifyDataSetChanged();
			}
			
	        list_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", new StringBuilder().append(position).toString());
					if (position > 0 && position <= searchModel.family_list.size() + 1) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}	
	        });
			
		}
		else if (nCurrentTab == 2) {
			if (null == listAdapter2) {
				listAdapter2 = new A10_SelCarAdapter(this, infoModel.data.carinfo_list);
				listAdapter2.selPos = selPosCar;
				listAdapter2.parentHandler = m_handler;
				list_select.setAdapter(listAdapter2);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			
			listAdapter2.selPos = selPosCar;
			if (list_select.getAdapter() != listAdapter2) {
				list_select.setAdapter(listAdapter2);
			}
			else {
				listAdapter2.notifyDataSetChanged();
			}
			
	        list_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", new StringBuilder().append(position).toString());
					if (position > 0 && position <= infoModel.data.carinfo_list.size() + 1) {
						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}	
	        });
			
		}
		else if (nCurrentTab == 3) {
			// Rebuilt while its option list is empty. If the DownPayment entry has not loaded yet,
			// nothing is bound and the branch returns.
			if (null == listAdapter3 || listAdapter3.list.size() == 0) {
				CALC calc = calcModel.findCalc("DownPayment");
				if (null == calc) {	//计算数据尚未加载
					return;
				}
				listAdapter3 = new B21_SelCalcAdapter(this, calc.info_detail);
				listAdapter3.selPos = selPosPro;
				listAdapter3.parentHandler = m_handler;
				list_select.setAdapter(listAdapter3);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			
			listAdapter3.selPos = selPosPro;
			if (list_select.getAdapter() != listAdapter3) {
				list_select.setAdapter(listAdapter3);
			}
			else {
				listAdapter3.notifyDataSetChanged();
			}
			
	        list_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", new StringBuilder().append(position).toString());
					// Calc option lists have no "all" row, so position 1 maps straight to detail
					// index 0 and the bound is the list size.
					if (position > 0 && position <= listAdapter3.list.size()) {
						Message msg = new Message();
						msg.what = 3;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}	
	        });
			
		}
		else if (nCurrentTab == 4) {
			if (null == listAdapter4 || listAdapter4.list.size() == 0) {
				CALC calc = calcModel.findCalc("RepaymentPeriod");
				if (null == calc) {	//计算数据尚未加载
					return;
				}
				listAdapter4 = new B21_SelCalcAdapter(this, calc.info_detail);
				listAdapter4.selPos = selPosYear;
				listAdapter4.parentHandler = m_handler;
				list_select.setAdapter(listAdapter4);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			
			listAdapter4.selPos = selPosYear;
			if (list_select.getAdapter() != listAdapter4) {
				list_select.setAdapter(listAdapter4);
			}
			else {
				listAdapter4.notifyDataSetChanged();
			}
			
	        list_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", new StringBuilder().append(position).toString());
					if (position > 0 && position <= listAdapter4.list.size()) {
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = position - 1;
						m_handler.sendMessage(msg);
					}
				}	
	        });
			
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Dispatches on the URL suffix. Every reply only refreshes the current panel list, except calc
	 * info, which is also needed for the totals.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/car/family_info")) {
			updateList();
		}
		else if (url.endsWith("/search/brand_list")) {
			updateList();
		}
		else if (url.endsWith("/car/family_list")) {
			updateList();
		}
		else if (url.endsWith("/other/calcprice_info")) {
			updateList();
			updateStateData();
		}

	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  	
		super.onActivityResult(requestCode, resultCode, data);  		
			
		// Recompute after either detail screen returns, whatever its result code, since shared
		// static options may have changed.
		if (1 == requestCode) {
			updateStateData();
		}
	}
	
		
	//附加费用
	void updateNeed() {
		// Extra fees are purchase tax, a fixed CALC.SHANG_PAI amount and the vehicle tax for
		// option opt_chehan. Their sum goes into sumNeed, which updateStateData adds to the total.
		if (calcModel.data.calc_list.size() == 0) {
			return;
		}
		
		int[] mValue = new int[3];	//固定序号
		
		CALC calc = calcModel.findCalc("PurchaseTax");
		if (null != calc) {
			// Tax is the price divided by info_value, rounded down: 117000 / 11.7 gives 10000.
			mValue[0] = (int)Math.floor(m_money / calc.info_value);
		}
		
		mValue[1] = CALC.SHANG_PAI;
		
		calc = calcModel.findCalc("VehicleTax");
		if (null != calc) {
			mValue[2] = (int)calc.info_detail.get(opt_chehan).detail_value;
		}
		
		sumNeed = 0;
		// With a negative price sumNeed stays 0 and the shown fee text is left as it was.
		if (m_money >= 0) {
			sumNeed += mValue[0];
			sumNeed += mValue[1];
			sumNeed += mValue[2];
			
			text_needmoney.setText(Utils.strIntMoney(sumNeed));
		}
	}
	
	//保险
	void updateBaoxian() {
		// Adds up the selected insurance items, each in its fixed slot, and scales the sum by
		// DepositeRate (1.0 if missing). An item counts only when isSelected is set for its slot
		// and the data it needs has loaded; all other slots stay 0.
		if (calcModel.data.calc_list.size() == 0) {
			return;
		}
		
		int i;
		double[] mValue = new double[OPT_CNT];	//固定序号
		//交强险
		CALC calc = calcModel.findCalc("TrafficInsurance");
		if (null != calc && isSelected[0]) {
			mValue[0] = (int)calc.info_detail.get(selPosOpt[0]).detail_value;
		}
		
		//机动车损失保险(车损险)
		calc = calcModel.findCalc("DamageBase");
		CALC aux_calc = calcModel.findCalc("DamageRatio");
		if (null != calc && null != aux_calc && isSelected[1]) {
			// Base plus a percentage of the price: base 500 and ratio 1.2 on 100000 give 1700.
			mValue[1] = (int)((calc.info_value + m_money * aux_calc.info_value * 0.01));
		}
		
		//第三者责任险
		calc = calcModel.findCalc("Liability");
		if (null != calc && isSelected[2]) {
			mValue[2] = (int)calc.info_detail.get(selPosOpt[2]).detail_value;
		}
		
		//车上人员责任险：司机险(驾驶人责任险)、乘客险(乘客责任)
		calc = calcModel.findCalc("SeatCount");
		aux_calc = calcModel.findCalc("SeatInsRatio0");
		CALC aux_calc1 = calcModel.findCalc("SeatInsRatio1");
		CALC aux_calc2 = calcModel.findCalc("SeatInsRatio2");
		if (null != calc && null != aux_calc && null != aux_calc1 && null != aux_calc2 && isSelected[3]) {
			// Two parts, each rounded down on its own: SeatInsRatio0 percent times SeatInsRatio1
			// times the option's detail_value1, plus the same percent times SeatInsRatio2 times
			// its detail_value.
			mValue[3] = (int)(Math.floor(aux_calc.info_value * 0.01 * aux_calc1.info_value * calc.info_detail.get(selPosOpt[3]).detail_value1) +
					Math.floor(aux_calc.info_value * 0.01 * aux_calc2.info_value * calc.info_detail.get(selPosOpt[3]).detail_value));
		}
		
		//盗抢险(全车盗抢险)
		calc = calcModel.findCalc("TheftInsBase");
		aux_calc = calcModel.findCalc("TheftInsRatio");
		if (null != calc && null != aux_calc && isSelected[4]) {
			mValue[4] = (int)Math.floor(calc.info_value + m_money * aux_calc.info_value * 0.01);
		}
		
		//玻璃破碎险
		calc = calcModel.findCalc("GlassCover");
		if (null != calc && isSelected[5]) {
			mValue[5] = (int)Math.floor(m_money * calc.info_value * 0.01);
		}
		
		//划痕险
		calc = calcModel.findCalc("ScratchRisk");
		if (null != calc && isSelected[6]) {
			mValue[6] = (int)calc.info_detail.get(selPosOpt[6]).detail_value;
		}
		
		calc = calcModel.findCalc("RiskRatio");
		if (null != calc && isSelected[7]) {
			mValue[7] = (int)Math.floor(m_money * calc.info_value * 0.01);
		}

		//涉水险
		calc = calcModel.findCalc("WadingInsRatio");
		if (null != calc && isSelected[8]) {
			// A percentage of slot 1, so slot 1 must be computed first; it is 0 when slot 1 is not
			// selected.
			mValue[8] = mValue[1] * calc.info_value * 0.01;
		}
		
		//不计免赔特约险
		calc = calcModel.findCalc("ExcludingInsRatio1");
		aux_calc = calcModel.findCalc("ExcludingInsRatio2");
		if (null != calc && null != aux_calc && isSelected[9]) {
			// Applies ExcludingInsRatio1 percent to slots 1, 2, 3 and 6 and ExcludingInsRatio2
			// percent to slots 4 and 8. This slot must come after all of those.
			mValue[9] = mValue[1] * calc.info_value * 0.01 + mValue[2] * calc.info_value * 0.01 + mValue[3] * calc.info_value * 0.01 + mValue[4] * aux_calc.info_value * 0.01 + mValue[6] * calc.info_value * 0.01 + mValue[8] * aux_calc.info_value * 0.01;
		}
		
		double sum = 0;
		double m_baoxianRatio = 1.0;
		
		for (i = 0; i < OPT_CNT; i++) {
			sum += mValue[i];
		}
		
		calc = calcModel.findCalc("DepositeRate");
		if (null != calc) {
			m_baoxianRatio = calc.info_value;
		}
		// With a sum of 5000 and a rate of 0.9, sumBaoxian is 4500. A negative price sets it to 0
		// instead.
		if (m_money >= 0) {		
			sumBaoxian = (int)(sum * m_baoxianRatio);
			text_baoxian.setText(Utils.strIntMoney(sumBaoxian));
		}
		else {
			sumBaoxian = 0;
			text_baoxian.setText("0");
		}
	}


}
