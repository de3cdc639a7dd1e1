/*
 * Shows ten insurance options as checkable rows and computes each selected option's premium from
 * named CALC parameters loaded by CalcModel, together with the car price passed in the "money"
 * extra. Four options (0, 2, 3, 6) also have a row list in a sliding Panel, where a tap picks
 * which detail row the formula uses. Checkbox state and chosen rows live in arrays shared with
 * B20_CalcActivity, so edits made here are kept there. Values are recomputed after every toggle or
 * pick, and again when the calcprice_info response arrives, because nothing can be computed before
 * the parameter list is loaded.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class B21_CalcBaoxianActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	View button_back;
	View button_home;
	A10_SelBrandAdapter listAdapter0;
	A10_SelFamilyAdapter listAdapter1;
	A10_SelCarAdapter listAdapter2;
	SildingFinishLayout mSildingFinishLayout;
	Panel mainPanel;
	PanelListView list_select;
	View tab_bg;

	/**
	 * OPT_CNT sizes layout_option, opt_name, the value array and the adapter cache. Index i means
	 * the same option in each of them and in the shared isSelected and selPosOpt arrays.
	 */
	static final int OPT_CNT = 10;
    ViewGroup layout_option[] = new ViewGroup[OPT_CNT];
	/**
	 * This holds the same array object as B20_CalcActivity.isSelected, so toggling a checkbox here
	 * changes the state that class holds.
	 */
	boolean[] isSelected = B20_CalcActivity.isSelected;
    final String [] opt_name = {"交通强制险", "车损", "三者", "座位", "盗抢", "玻璃", "划痕", "自燃", "涉水", "不计免赔"};

	/**
	 * Closes the panel when a slide ends, unless clickTab has just opened it and set bManual. The
	 * flag is cleared either way, so only the first finish after opening is ignored.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {
		
		@Override
		public void onSildingFinish() {
			if (mainPanel.isOpen() && !bManual)
				mainPanel.setOpen(false, false);
			bManual = false;
		}
	};
	
	/**
	 * Cases 0–2 take a brand, family or car position, and a new brand or family resets the
	 * positions below it. Cases 3, 5, 6 and 9 come from updateList as option index + 3 (options 0,
	 * 2, 3, 6). Their row is already stored in selPosOpt, so updateTab only recomputes and closes
	 * the panel.
	 */
	Handler m_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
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
			case 5:
			case 6:
			case 9:
				updateTab(msg.what);
				break;
			}
		}
	};

	boolean bManual = false;
	String carbrand_id = "0";
	String family_id = "0";
	double carinfo_price = 0.0;
	double m_money = 0.0;
	
	int opt_chehan = 1; 

	int selPosBrand = 0;
	String selNameBrand = "全部品牌";
	int selPosFamily = 0;
	String selNameFamily = "品牌";
	int selPosCar = 0;
	String selNameCar = "不限";
	
	/**
	 * The parameter request is sent before the views are set up. updateStateData here fills values
	 * only if the model already holds a list; otherwise OnMessageResponse fills them later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b21_calc_baoxian);
		m_money = getIntent().getDoubleExtra("money", 0);
		calcModel = new CalcModel(this);
		calcModel.addResponseListener(this);
		calcModel.getCalcInfo();  // 获取计算相关数据
		
		initControls();
		
		updateStateData();
	}
	
	CalcModel calcModel;
	
	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_select = (PanelListView) findViewById(R.id.list_select);
		list_select.parentView = mainPanel.getContent();
		
        mainPanel.setOnPanelListener(new Panel.OnPanelListener() {        	
    		@Override
    		public void onPanelClosed(Panel panel) {
    			tab_bg.setVisibility(View.GONE);
    		}
    		
    		@Override
    		public void onPanelOpened(Panel panel) {
    			tab_bg.setVisibility(View.VISIBLE);
    		}
    	});
        
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
        mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
        mSildingFinishLayout.setTouchView(list_select);

		layout_option[0] = (ViewGroup) findViewById(R.id.layout_option_0);
		layout_option[1] = (ViewGroup) findViewById(R.id.layout_option_1);
		layout_option[2] = (ViewGroup) findViewById(R.id.layout_option_2);
		layout_option[3] = (ViewGroup) findViewById(R.id.layout_option_3);
		layout_option[4] = (ViewGroup) findViewById(R.id.layout_option_4);
		layout_option[5] = (ViewGroup) findViewById(R.id.layout_option_5);
		layout_option[6] = (ViewGroup) findViewById(R.id.layout_option_6);
		layout_option[7] = (ViewGroup) findViewById(R.id.layout_option_7);
		layout_option[8] = (ViewGroup) findViewById(R.id.layout_option_8);
		layout_option[9] = (ViewGroup) findViewById(R.id.layout_option_9);
		
		for (int i = 0; i < OPT_CNT; i++) {
			View vCheck = layout_option[i].findViewById(R.id.img_opt_check);
			vCheck.setSelected(isSelected [i]);
		}
        
        // cc is a final copy of i, so each listener keeps its own option index.
        for (int i = 0; i < OPT_CNT; i++) {
        	final int cc = i;
        	layout_option[cc].findViewById(R.id.img_opt_check).setOnClickListener(new View.OnClickListener() {

        		public void onClick(View v) {
        			clickCheck(v, cc);
        		}
        	});
        	layout_option[cc].setOnClickListener(new View.OnClickListener() {

        		public void onClick(View v) {
        			clickOption((ViewGroup) v, cc);
        		}
        	});
        	((TextView)layout_option[cc].findViewById(R.id.text_opt_name)).setText(opt_name[i]);
        }
	}
	
	/**
	 * Rows 0, 2, 3 and 6 open their row list as tab cc + 3 (row 2 opens tab 5). A tap on a row
	 * only checks an unchecked option; unchecking needs the checkbox itself.
	 */
	void clickOption(ViewGroup vCheck, int cc) {
		if (cc==0 || cc==2 || cc==3 || cc==6)
			clickTab(cc + 3);
		
		if (!isSelected [cc])
			clickCheck(layout_option[cc].findViewById(R.id.img_opt_check), cc);
	}

	/**
	 * The view's toggled state is written into the shared array, then every value is recomputed.
	 */
	void clickCheck(View vCheck, int index) {
		vCheck.setSelected(!vCheck.isSelected());
		isSelected [index] = vCheck.isSelected();
		updateStateData();
	}
	
	/**
	 * tabNo is not read. Every tab recomputes all options and closes the panel.
	 */
	void updateTab(int tabNo)
	{
		updateStateData();
		
		if (mainPanel.isOpen())
			mainPanel.setOpen(false, false);
		bManual = false;
	}
	
	/**
	 * Each selected option gets a value from its parameters, and percent rates are scaled by 0.01.
	 * An unselected option, or one whose parameters are missing, stays 0. Nothing runs until the
	 * model holds a parameter list.
	 */
	void updateStateData()
	{
		final String[] valName = 
				{"TrafficInsurance", "DamageBase", "Liability", "SeatCount", "TheftInsBase"
				, "GlassCover", "ScratchRisk", "RiskRatio", "WadingInsRatio", "ExcludingInsRatio1"};
				
				
		if (calcModel.data.calc_list.size() == 0)
			return;
		double[] mValue = new double [OPT_CNT];
		
		CALC calc, calc1;
		calc = calcModel.findCalc(valName [0]);  // 交通强制险 
		if(calc != null)
			if (isSelected [0])
			mValue [0] = (int) calc.info_detail.get(selPosOpt [0]).detail_value;
		
		// Damage is the base plus price times the rate percent, truncated by the int cast. For
		// example, base 500, rate 1.2 and price 100000 give 500 + 1200 = 1700.
		calc = calcModel.findCalc(valName [1]);  // 车辆损失险
		calc1 = calcModel.findCalc("DamageRatio");
		if(calc!=null && calc1!=null)
			if (isSelected [1])
				mValue [1] = (int) (calc.info_value + m_money * calc1.info_value * 0.01);
		calc = calcModel.findCalc(valName [2]);  // 第三者责任险
		if(calc!=null)
			if (isSelected [2])
				mValue [2] = (int) calc.info_detail.get(selPosOpt [2]).detail_value;
		// Seat cover is the sum of two floored terms: ratio0 % × ratio1 × detail_value1 of the
		// chosen row, plus ratio0 % × ratio2 × detail_value of the same row.
		calc = calcModel.findCalc(valName [3]);  // 车上人员
		calc1 = calcModel.findCalc("SeatInsRatio0");
		CALC calc2 = calcModel.findCalc("SeatInsRatio1");
		CALC calc3 = calcModel.findCalc("SeatInsRatio2");
		if(calc!=null && calc1!=null && calc2!=null && calc3!=null)
			if (isSelected [3])
				mValue [3] = (int) (Math.floor(calc1.info_value*0.01 * calc2.info_value * 
						calc.info_detail.get(selPosOpt [3]).detail_value1) 
						+ Math.floor(calc1.info_value*0.01 * calc3.info_value *
								calc.info_detail.get(selPosOpt [3]).detail_value));
		calc = calcModel.findCalc(valName [4]);  // 盗抢险
		calc1 = calcModel.findCalc("TheftInsRatio");
		if(calc!=null && calc1!=null)
			if (isSelected [4])
				mValue [4] = (int) Math.floor(calc.info_value + m_money * calc1.info_value * 0.01);
		calc = calcModel.findCalc(valName [5]);  // 玻璃险
		if(calc != null)
			if (isSelected [5])
				mValue [5] = (int) Math.floor(m_money * calc.info_value * 0.01) ;
		calc = calcModel.findCalc(valName [6]);  // 划痕险
		if(calc!=null)
			if (isSelected [6])
				mValue [6] = (int) calc.info_detail.get(selPosOpt [6]).detail_value;
		calc = calcModel.findCalc(valName [7]);  // 自燃损失险
		if(calc!=null)
			if (isSelected [7])
				mValue [7] = (int) Math.floor(m_money * calc.info_value * 0.01);
		// Wading is a percentage of mValue[1], so it has to come after damage, and it is 0 when
		// damage is unselected. For example, 1700 at rate 5 gives 85.
		calc = calcModel.findCalc(valName [8]);  // 涉水行驶损失险
		if(calc!=null)
			if (isSelected [8])
				mValue [8] = mValue [1] * calc.info_value * 0.01;

		// This applies ExcludingInsRatio1 to options 1, 2, 3 and 6 and ExcludingInsRatio2 to
		// options 4 and 8, so it must be computed after all of them. The result is not floored.
		calc = calcModel.findCalc(valName [9]);  // 不计免赔的计算
		calc1 = calcModel.findCalc("ExcludingInsRatio2");
		if(calc!=null && calc1!=null)
			if (isSelected [9])
				mValue [9] = mValue [1] * calc.info_value * 0.01
						+ mValue [2] * calc.info_value * 0.01
						+ mValue [3] * calc.info_value * 0.01
						+ mValue [4] * calc1.info_value * 0.01
						+ mValue [6] * calc.info_value * 0.01
						+ mValue [8] * calc1.info_value * 0.01; 
		// Each row shows its value through Utils.strMoney, or empty text when m_money is negative.
		// The value is added into sum in both cases.
		double sum = 0;
		for (int i = 0; i < OPT_CNT; i++)
	    {
			if (m_money >=0 )
			{
				((TextView)layout_option[i].findViewById(R.id.text_opt_value)).setText(Utils.strMoney(mValue [i]));
			}
			else
			{
				((TextView)layout_option[i].findViewById(R.id.text_opt_value)).setText("");
			}
			sum += mValue [i];
	    }
		calc = calcModel.findCalc("DepositeRate");  // 折旧率
		
		double deposit = 0;
		if (calc!=null)
			deposit = calc.info_value;
	}
	
    @Override
    public void onClick(View v)  {

        // Clicks on layout_brand, layout_family and layout_car call clickTab 0–2, and updateList
        // returns at once for these because only tabs 3–12 have lists.
        switch (v.getId()) {
        case R.id.button_back:
            finish();
            break;
        case R.id.button_home:
            gotoHome();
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
        default:
            break;
        }
    }
    
	int nCurrentTab = 0;
	
	/**
	 * This is the same array object as B20_CalcActivity.selPosOpt. It holds the chosen detail row
	 * per option, used both as the formula index and as the adapter's highlighted row.
	 */
	int [] selPosOpt = B20_CalcActivity.selPosOpt;
    /**
     * Tabs 3–12 map to option index tab − 3. If the parameter list is still empty, it is requested
     * again and OnMessageResponse refills the list. bManual stays true only when scrollOrigin is
     * non-zero, so the slide finish that follows does not close the panel just opened.
     */
    private void clickTab(int tabNo) {
    	nCurrentTab = tabNo;
    	if (tabNo >=3 && tabNo<13)
    	{
    		if (calcModel.data.calc_list.size() == 0)
    		{
    			calcModel.getCalcInfo();  // 获取计算相关数据
    		}
    	}
		updateList();
        	
		if (!mainPanel.isOpen())
			mainPanel.setOpen(true, false);
		bManual = true;
		if (mSildingFinishLayout.scrollOrigin() == 0)
			bManual = false;
    }
    
    /**
     * One adapter per option, built on first use and then reused. updateList fills only slots 0,
     * 2, 3 and 6.
     */
    B21_SelCalcAdapter [] listAdapter = new B21_SelCalcAdapter[OPT_CNT];
    void updateList()
    {
    	String varName = "";
    	int cc = nCurrentTab - 3;
    	if (nCurrentTab < 3 || nCurrentTab >= 13)
    		return;
    	// Only these four options have a row list. Any other index leaves varName empty and
    	// returns.
    	if (cc == 0)
    	{
    		varName = "TrafficInsurance";
    	}
		else if (cc==2)
    	{
    		varName = "Liability";
    	}
		else if (cc==3)
    	{
    		varName = "SeatCount";
    	}
		else if (cc==6)
    	{
    		varName = "ScratchRisk";  // 划痕
    	}

		if ("".equals(varName))
			return;
		
		// A cached adapter whose list is empty is rebuilt, so a list built before the data arrived
		// gets replaced.
		if (listAdapter[cc] == null || listAdapter[cc].list.size() == 0)
		{
			CALC calcOpt = calcModel.findCalc(varName);
			if (calcOpt == null)
				return;
			listAdapter[cc] = new B21_SelCalcAdapter(this, calcOpt.info_detail);
			listAdapter[cc].selPos = selPosOpt[cc]; 
			listAdapter[cc].parentHandler = m_handler;
			list_select.setAdapter(listAdapter[cc]);
			list_select.setPullRefreshEnable(false);
			list_select.setPullLoadEnable(false);
		}
		// selPos is refreshed on every call because selPosOpt may have changed since the adapter
		// was built.
		listAdapter[cc].selPos = selPosOpt[cc];
		if (list_select.getAdapter() != listAdapter[cc])
			list_select.setAdapter(listAdapter[cc]);
		else
			listAdapter[cc].notifyDataSetChanged();
		
		// The listener is set again on every call, so it always carries the current cc.
		list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Log.e("position=", position + "");
				// Position 0 is ignored and rows map to index position − 1. For example, on option
				// 2, position 3 stores selPosOpt[2] = 2 and sends what 5.
				if (position <= 0) 
					return;
				if (position > listAdapter[cc].list.size())
					return;

				Message message = new Message();
				message.what = cc + 3;
				message.arg1 = position - 1;
				selPosOpt[cc] = position - 1;
				m_handler.sendMessage(message);
							
			}
		});
    }

	@Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Always returns RESULT_OK with an empty intent. The choices made here are held in the shared
     * arrays.
     */
    @Override
    public void finish() {

        Intent data = new Intent();

        setResult(RESULT_OK, data);

        super.finish();
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The car and search URLs only refresh the list. The calcprice_info response also recomputes
     * all values, since updateStateData does nothing until the list is loaded.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/car/family_info")) {
        	updateList();
        }
        else if (url.endsWith("/search/brand_list")) {
        	updateList();
        }
        else if (url.endsWith("/search/family_list")) {
        	updateList();
        }
        else if (url.endsWith("/other/calcprice_info")) {
        	updateStateData();
        	updateList();
        }
    }
}
