/*
 * Drives an insurance price estimator screen: the user picks a car brand, then a family, then a
 * model, fills in an amount, and ticks up to ten cover options, some of which have their own level
 * list. One sliding Panel holds a single PanelListView, and each selection tab swaps in its own
 * adapter. Taps on list items become Handler messages, which update the selection fields and rerun
 * the premium calculation. That calculation reads rates from CalcModel by key, so it does nothing
 * until the calc list has loaded. SearchModel and FamilyInfoModel supply the brand, family and car
 * lists, and their responses refresh the open list.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.valbeza.dazhong.view.Panel.OnPanelListener;
import com.valbeza.dazhong.view.SildingFinishLayout;
import com.valbeza.dazhong.view.SildingFinishLayout.OnSildingFinishListener;

import org.json.JSONException;
import org.json.JSONObject;

public class B22_CalcActivity extends BaseActivity implements OnClickListener,
		BusinessResponse {

	View button_back;
	View button_home;
	SildingFinishLayout mSildingFinishLayout;

	View layout_result;
	TextView text_result;

	View layout_brand;
	View layout_family;
	View layout_car;

	TextView text_brand;
	TextView text_family;
	TextView text_car;

	View text_call;
	TextView text_phone;

	EditText edit_money;

	View tab_bg;
	Panel mainPanel;
	PanelListView list_select;
	/**
	 * Ten options, indexed 0 to 9 in the same order as opt_name; layout_option, isSelected,
	 * selPosOpt and listAdapter are all parallel arrays of this size.
	 */
	static final int OPT_CNT = 10;
	ViewGroup[] layout_option = new ViewGroup[OPT_CNT];
	boolean[] isSelected = new boolean[OPT_CNT];
	final String[] opt_name = { "交通强制险", "车损", "三者", "座位", "盗抢", "玻璃", "划痕",
			"自燃", "涉水", "不计免赔" };

	SearchModel searchModel;
	A10_SelBrandAdapter listAdapter0;
	A10_SelFamilyAdapter listAdapter1;
	A10_SelCarAdapter listAdapter2;

	/**
	 * Closes the panel when a slide finishes, except for the one slide that clickTab flags through
	 * bManual; either way the flag is cleared so only that one slide is ignored.
	 */
	OnSildingFinishListener slidingListener = new OnSildingFinishListener() {
		@Override
		public void onSildingFinish() {
			if (mainPanel.isOpen() && bManual == false)
				mainPanel.setOpen(false, false);
			bManual = false;
		}
	};

	/**
	 * what 0 to 2 carry the new brand, family or car position in arg1; choosing a brand resets
	 * family and car to 0, and choosing a family resets car. what 3, 5, 6 and 9 come from the
	 * option level lists as 3 + option index for options 0, 2, 3 and 6, and selPosOpt is already
	 * set before they are sent.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
				updateTab(3);
				break;
			case 5:
				updateTab(5);
				break;
			case 6:
				updateTab(6);
				break;
			case 9:
				updateTab(9);
				break;
			default:
				break;
			}
		}
	};

	CalcModel calcModel;
	FamilyInfoModel infoModel;
	boolean bManual = false;

	/**
	 * "0" means no brand or family is chosen; clickTab refuses the next tab while the id is "" or
	 * "0".
	 */
	String carbrand_id = "0";
	String family_id = "0";
	double carinfo_price = 0;
	double m_money = 0;
	int opt_chehan = 1;

	int nCurrentTab = 0;

	/**
	 * Selection positions are 1-based, with 0 meaning none or all; updateTab reads list entry pos
	 * - 1, so selPosBrand 3 maps to brand_list.get(2).
	 */
	int selPosBrand = 0;
	String selNameBrand = "全部品牌";
	int selPosFamily = 0;
	String selNameFamily = "品牌";
	int selPosCar = 0;
	String selNameCar = "不限";
	int[] selPosOpt = new int[OPT_CNT];

	B21_SelCalcAdapter[] listAdapter = new B21_SelCalcAdapter[OPT_CNT];

	String phone = "4001234567";

	/**
	 * updateStateData runs straight after the calc info request; while calc_list is still empty it
	 * returns at once, and the calcprice_info response runs it again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b22_calc);

		initControls();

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

		layout_result = findViewById(R.id.layout_result);
		text_result = (TextView) findViewById(R.id.text_result);

		layout_brand = findViewById(R.id.layout_brand);
		layout_brand.setOnClickListener(this);
		layout_family = findViewById(R.id.layout_family);
		layout_family.setOnClickListener(this);
		layout_car = findViewById(R.id.layout_car);
		layout_car.setOnClickListener(this);

		text_brand = (TextView) findViewById(R.id.text_brand);
		text_family = (TextView) findViewById(R.id.text_family);
		text_car = (TextView) findViewById(R.id.text_car);

		text_call = findViewById(R.id.text_call);
		text_call.setOnClickListener(this);

		text_phone = (TextView) findViewById(R.id.text_phone);

		edit_money = (EditText) findViewById(R.id.edit_money);
		// Every edit to the amount recomputes all premiums, including the text that updateTab
		// writes when a car is picked.
		edit_money.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				updateStateData();
			}
		});

		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_select = (PanelListView) findViewById(R.id.list_select);
		// Gives the list the panel content view it sits in.
		list_select.parentView = mainPanel.getContent();

		mainPanel.setOnPanelListener(new OnPanelListener() {
			public void onPanelClosed(Panel panel) {
				tab_bg.setVisibility(View.GONE);
			}

			public void onPanelOpened(Panel panel) {
				tab_bg.setVisibility(View.VISIBLE);
			}
		});

		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
		// The list is passed as the touch view so the sliding layout knows which view's touches it
		// is handling.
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

		// cc is copied into a final local so each listener keeps its own option index.
		for (int i = 0; i < OPT_CNT; i++) {
			final int cc = i;

			layout_option[cc].findViewById(R.id.img_opt_check)
					.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							clickCheck(v, cc);
						}
					});
			layout_option[cc].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOption((ViewGroup) v, cc);
				}
			});

			((TextView) layout_option[cc].findViewById(R.id.text_opt_name))
					.setText(opt_name[i]);
		}
	}

	/**
	 * Tapping a row opens the level list for the four options that have one (tab cc + 3, so option
	 * 3 opens tab 6). It also ticks the option if it is unticked; a row tap never unticks it.
	 */
	void clickOption(ViewGroup vCheck, int cc) {
		if (cc == 0 || cc == 2 || cc == 3 || cc == 6) {
			clickTab(cc + 3);
		}

		if (isSelected[cc] == false) {
			clickCheck(layout_option[cc].findViewById(R.id.img_opt_check), cc);
		}
	}

	/**
	 * Flips the check view's selected state and mirrors it into isSelected, which updateStateData
	 * uses to decide whether the option is charged.
	 */
	void clickCheck(View vCheck, int cc) {
		vCheck.setSelected(!vCheck.isSelected());
		isSelected[cc] = vCheck.isSelected();

		updateStateData();
	}

	/**
	 * Turns the stored positions into display names, ids and price, refreshes the labels and
	 * totals, and closes the panel. When no brand is set, the family position is forced back to 0
	 * so a stale family cannot outlive its brand.
	 */
	void updateTab(int cc) {
		if (selPosBrand != 0 && selPosBrand <= searchModel.brand_list.size()) {
			selNameBrand = searchModel.brand_list.get(selPosBrand - 1).carbrand_name;
			carbrand_id = searchModel.brand_list.get(selPosBrand - 1).carbrand_id;
		} else {
			selNameBrand = "全部品牌";
			carbrand_id = "0";
			selPosFamily = 0;
		}

		if (selPosFamily != 0
				&& selPosFamily <= searchModel.family_list.size()) {
			selNameFamily = searchModel.family_list.get(selPosFamily - 1).family_name;
			family_id = searchModel.family_list.get(selPosFamily - 1).family_id;
		} else {
			selNameFamily = "不限";
			family_id = "0";
		}

		if (selPosCar != 0 && selPosCar <= infoModel.data.carinfo_list.size()) {
			selNameCar = infoModel.data.carinfo_list.get(selPosCar - 1).carinfo_name;
			// The car price is scaled by 10000 before use, so a listed 12.5 becomes 125000.
			carinfo_price = infoModel.data.carinfo_list.get(selPosCar - 1).carinfo_price * 10000;
		} else {
			selNameCar = "不限";
			carinfo_price = 0;
		}

		text_brand.setText(selNameBrand);
		text_family.setText(selNameFamily);
		text_car.setText(selNameCar);

		// Only a car pick (tab 2) overwrites the amount field with the whole-number price; the
		// text watcher then recomputes again.
		if (cc == 2) {
			edit_money.setText(String.valueOf((int) carinfo_price));
		}

		updateStateData();

		if (mainPanel.isOpen())
			mainPanel.setOpen(false, false);

		bManual = false;
	}

	/**
	 * Builds one premium per ticked option from named CalcModel entries, then shows each value and
	 * the total. An option that is unticked, or whose entries are missing, stays 0.
	 */
	void updateStateData() {
		if (calcModel.data.calc_list.size() == 0)
			return;

		m_money = Utils.getDouble(edit_money);

		double[] mValue = new double[OPT_CNT];

		CALC calc = calcModel.findCalc("TrafficInsurance");
		if (calc != null && isSelected[0] == true) {
			// Fixed-price options take detail_value of the level chosen in selPosOpt; a level
			// index of 0 means the first entry.
			mValue[0] = (int) calc.info_detail.get(selPosOpt[0]).detail_value;
		}

		calc = calcModel.findCalc("DamageBase");
		CALC calc1 = calcModel.findCalc("DamageRatio");
		if (calc != null && calc1 != null && isSelected[1] == true) {
			// Base plus a percentage of the amount: base 500, ratio 1.2 and amount 100000 give 500
			// + 100000 × 1.2 × 0.01 = 1700, truncated to int.
			mValue[1] = (int) (calc.info_value + m_money * calc1.info_value
					* 0.01);
		}

		calc = calcModel.findCalc("Liability");
		if (calc != null && isSelected[2] == true) {
			mValue[2] = (int) calc.info_detail.get(selPosOpt[2]).detail_value;
		}

		calc = calcModel.findCalc("SeatCount");
		calc1 = calcModel.findCalc("SeatInsRatio0");
		CALC calc2 = calcModel.findCalc("SeatInsRatio1");
		CALC calc3 = calcModel.findCalc("SeatInsRatio2");
		if (calc != null && calc1 != null && calc2 != null && calc3 != null
				&& isSelected[3] == true) {
			// Two floored parts, each using ratio0 as a percent: ratio0 × ratio1 × the level's
			// detail_value1, plus ratio0 × ratio2 × the level's detail_value.
			mValue[3] = (int) (Math.floor(calc1.info_value * 0.01
					* calc2.info_value
					* calc.info_detail.get(selPosOpt[3]).detail_value1) + Math
					.floor(calc1.info_value * 0.01 * calc3.info_value
							* calc.info_detail.get(selPosOpt[3]).detail_value));
		}

		calc = calcModel.findCalc("TheftInsBase");
		calc1 = calcModel.findCalc("TheftInsRatio");
		if (calc != null && calc1 != null && isSelected[4] == true) {
			mValue[4] = (int) Math.floor(calc.info_value + m_money
					* calc1.info_value * 0.01);
		}

		calc = calcModel.findCalc("GlassCover");
		if (calc != null && isSelected[5] == true) {
			mValue[5] = (int) Math.floor(m_money * calc.info_value * 0.01);
		}

		calc = calcModel.findCalc("ScratchRisk");
		if (calc != null && isSelected[6] == true) {
			mValue[6] = (int) calc.info_detail.get(selPosOpt[6]).detail_value;
		}

		calc = calcModel.findCalc("RiskRatio");
		if (calc != null && isSelected[7] == true) {
			mValue[7] = (int) Math.floor(m_money * calc.info_value * 0.01);
		}

		calc = calcModel.findCalc("WadingInsRatio");
		if (calc != null && isSelected[8] == true) {
			// Option 8 is a percentage of option 1's premium, so it must be computed after
			// mValue[1]; it is 0 whenever option 1 is unticked.
			mValue[8] = mValue[1] * calc.info_value * 0.01;
		}

		calc = calcModel.findCalc("ExcludingInsRatio1");
		calc1 = calcModel.findCalc("ExcludingInsRatio2");
		if (calc != null && calc1 != null && isSelected[9] == true) {
			// The ratio1 entry applies to options 1, 2, 3 and 6, and the ratio2 entry to options 4
			// and 8, so this block must stay after all of them.
			mValue[9] = mValue[1] * calc.info_value * 0.01 + mValue[2]
					* calc.info_value * 0.01 + mValue[3] * calc.info_value
					* 0.01 + mValue[4] * calc1.info_value * 0.01 + mValue[6]
					* calc.info_value * 0.01 + mValue[8] * calc1.info_value
					* 0.01;
		}

		double sum = 0;
		for (int i = 0; i < OPT_CNT; i++) {
			// A negative amount blanks each value, but sum still adds them up.
			if (m_money >= 0)
				((TextView) layout_option[i].findViewById(R.id.text_opt_value))
						.setText(Utils.strMoney(mValue[i]));
			else
				((TextView) layout_option[i].findViewById(R.id.text_opt_value))
						.setText("");

			sum += mValue[i];
		}

		// The total is multiplied by DepositeRate when present, and by 1 otherwise.
		double rate = 1;
		calc = calcModel.findCalc("DepositeRate");
		if (calc != null) {
			rate = calc.info_value;
		}
		if (m_money >= 0)
			text_result.setText(Utils.strMoney(sum * rate));
		else
			text_result.setText("");
	}

	public void onClick(View v) {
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
		case R.id.text_call: {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			startActivity(intent);
		}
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

	/**
	 * Each tab loads its data only when needed, then opens the panel on that tab's list. Tab 1
	 * needs a brand and tab 2 needs a family; otherwise an error message is shown and the panel
	 * stays as it was.
	 */
	private void clickTab(int nTabNow) {
		nCurrentTab = nTabNow;
		if (nTabNow == 0) {
			if (searchModel.brand_list.size() == 0)
				searchModel.getBrandList();
		} else if (nTabNow == 1) {
			if ("".equals(carbrand_id) || "0".equals(carbrand_id)) {
				errorMsg("首先选择品牌~");
				return;
			}
			// The family list is refetched when it is empty or was loaded for another brand, so
			// switching brands never shows the old families.
			if (searchModel.family_list.size() == 0
					|| searchModel.brandID.equals(carbrand_id) == false) {
				searchModel.family_list.clear();
				searchModel.getFamilyList(carbrand_id);
			}
		} else if (nTabNow == 2) {
			if ("".equals(family_id) || "0".equals(family_id))  {
				errorMsg("请选择车系~");
				return;
			}
			// A new FamilyInfoModel is made when the family changes. Its adapter is rebuilt here
			// because the old adapter is bound to the previous model's car list.
			if (infoModel == null || family_id.equals(infoModel.familyID) == false) { // 车型
				infoModel = new FamilyInfoModel(this, family_id);
				infoModel.addResponseListener(this);

				listAdapter2 = new A10_SelCarAdapter(this,
						infoModel.data.carinfo_list);
				listAdapter2.selPos = selPosCar;
				listAdapter2.parentHandler = m_handler;
				list_select.setAdapter(listAdapter2);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);

				infoModel.getFamilyInfo();
			}
		} else if (nTabNow >= 3 && nTabNow < 3 + OPT_CNT) {
			if (calcModel.data.calc_list.size() == 0)
				calcModel.getCalcInfo();
		}

		updateList();

		if (mainPanel.isOpen() == false) {
			mainPanel.setOpen(true, false);
		}

		// bManual makes slidingListener skip closing on the next slide finish; it is cleared right
		// away when scrollOrigin reports 0.
		bManual = true;
		if (mSildingFinishLayout.scrollOrigin() == 0)
			bManual = false;
	}

	/**
	 * Binds the current tab's adapter to the shared list, creating it on first use, and keeps its
	 * selPos in step with the stored position. setAdapter runs only when another tab's adapter is
	 * showing; otherwise the data is just refreshed. The item click listener is replaced each time
	 * to match the tab.
	 */
	void updateList() {
		updatePhone();

		if (nCurrentTab == 0) {
			if (listAdapter0 == null) {
				listAdapter0 = new A10_SelBrandAdapter(this,
						searchModel.brand_list);
				listAdapter0.selPos = selPosBrand;
				listAdapter0.parentHandler = m_handler;
				list_select.setAdapter(listAdapter0);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter0.selPos = selPosBrand;
			if (list_select.getAdapter() != listAdapter0)
				list_select.setAdapter(listAdapter0);
			else
				listAdapter0.notifyDataSetChanged();

			list_select.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", position + "");
					// Item positions 1 to size + 1 map to selection 0 to size, so position 1 picks
					// selection 0 (all) and position 2 picks the first brand.
					if (position > 0
							&& position <= searchModel.brand_list.size() + 1) {
						Message message = new Message();
						message.what = 0;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 1) {
			if (listAdapter1 == null) {
				listAdapter1 = new A10_SelFamilyAdapter(this,
						searchModel.family_list);
				listAdapter1.selPos = selPosFamily;
				listAdapter1.parentHandler = m_handler;
				list_select.setAdapter(listAdapter1);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter1.selPos = selPosFamily;
			if (list_select.getAdapter() != listAdapter1)
				list_select.setAdapter(listAdapter1);
			else
				listAdapter1.notifyDataSetChanged();

			list_select.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0
							&& position <= searchModel.family_list.size() + 1) {
						Message message = new Message();
						message.what = 1;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab == 2) {
			if (listAdapter2 == null) {
				listAdapter2 = new A10_SelCarAdapter(this,
						infoModel.data.carinfo_list);
				listAdapter2.selPos = selPosCar;
				listAdapter2.parentHandler = m_handler;
				list_select.setAdapter(listAdapter2);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter2.selPos = selPosCar;
			if (list_select.getAdapter() != listAdapter2)
				list_select.setAdapter(listAdapter2);
			else
				listAdapter2.notifyDataSetChanged();

			list_select.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", position + "");
					if (position > 0
							&& position <= infoModel.data.carinfo_list.size() + 1) {
						Message message = new Message();
						message.what = 2;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		} else if (nCurrentTab >= 3 && nCurrentTab < 3 + OPT_CNT) {
			final int cc = nCurrentTab - 3;

			// Only options 0, 2, 3 and 6 have level lists; any other option returns and leaves the
			// list unchanged.
			String varName = "";
			if (cc == 0) {
				varName = "TrafficInsurance";
			} else if (cc == 2) {
				varName = "Liability";
			} else if (cc == 3) {
				varName = "SeatCount";
			} else if (cc == 6) {
				varName = "ScratchRisk";
			}
			else
				return;

			CALC optCalc = calcModel.findCalc(varName);
			if (optCalc == null)
				return;
			// The adapter is also rebuilt when its list is empty, because calc data that arrives
			// later lives in a new info_detail list.
			if (listAdapter[cc] == null || listAdapter[cc].list.size() == 0) {
				listAdapter[cc] = new B21_SelCalcAdapter(this,
						optCalc.info_detail);
				listAdapter[cc].selPos = selPosOpt[cc];
				listAdapter[cc].parentHandler = m_handler;
				list_select.setAdapter(listAdapter[cc]);
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter[cc].selPos = selPosOpt[cc];
			if (list_select.getAdapter() != listAdapter[cc])
				list_select.setAdapter(listAdapter[cc]);
			else
				listAdapter[cc].notifyDataSetChanged();

			list_select.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.e("position=", position + "");
					// Unlike the brand lists there is no "all" row here: position 1 becomes level
					// 0, which updateStateData reads as info_detail.get(0).
					if (position > 0
							&& position <= listAdapter[cc].list.size()) {
						Message message = new Message();
						message.what = 3 + cc;
						message.arg1 = position - 1;
						selPosOpt[cc] = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		}
	}

	/**
	 * Uses the InsurancePhone entry's info_desc, when present, in place of the default number; the
	 * dial action in onClick reads the same field.
	 */
	private void updatePhone() {
		CALC calc = calcModel.findCalc("InsurancePhone");
		if (calc != null)
			phone = calc.info_desc;
		text_phone.setText("此价格为估算\n详细价格请咨询" + phone);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Any brand, family or car list response redraws the current tab's list. The calc info
	 * response refreshes the phone text and recomputes the totals.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/car/family_info")) {
			updateList();
		} else if (url.endsWith("/search/brand_list")) {
			updateList();
		} else if (url.endsWith("/car/family_list")) {
			updateList();
		} else if (url.endsWith("/other/calcprice_info")) {
			updatePhone();
			updateStateData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with result data updates opt_chehan (default 1) and recomputes the
		// totals.
		if (requestCode == 1 && data != null) {
			opt_chehan = data.getIntExtra("opt_chehan", 1);
			updateStateData();
		}
	}
}
