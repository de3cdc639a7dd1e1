/*
 * Shows one of the user's saved cars in a form and lets the user pick another car, edit it, add a
 * new one or delete it. Three models fetch data, and each reply comes back through
 * OnMessageResponse, which fills the form through updateData or switches to add mode. A selector
 * field calls clickTab, which records the tab number, fetches that list if needed and opens a
 * panel whose list updateList binds to the matching adapter. A tap on a row sends m_handler a
 * Message whose what is the tab number; the handler stores the choice and updateTab writes the
 * name into the form and the shared request. Submitting copies the form into that request, and
 * isEditing marks add mode, where car_id is sent as 0.
 */
package com.valbeza.dazhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A10_CarColorAdapter;
import com.valbeza.dazhong.adapter.A10_SelBrandAdapter;
import com.valbeza.dazhong.adapter.A10_SelFamilyAdapter;
import com.valbeza.dazhong.adapter.A10_SelGearboxAdapter;
import com.valbeza.dazhong.adapter.A51_CarIDListAdapter;
import com.valbeza.dazhong.api.data.MY_CAR;
import com.valbeza.dazhong.api.model.CarColorModel;
import com.valbeza.dazhong.api.model.MyCarModel;
import com.valbeza.dazhong.api.model.SearchModel;
import com.valbeza.dazhong.api.mycarUpdate1Request;
import com.valbeza.dazhong.component.DateTimePickDialogUtil;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that MyCarModel, SearchModel and CarColorModel can all report
 * finished requests back through OnMessageResponse.
 */
public class A51_MyCarActivity extends BaseActivity  implements View.OnClickListener, BusinessResponse  {
	
	View button_back;
	View button_home;
	SearchModel searchModel;
	TextView text_title;
	TextView text_sel_brand;
	TextView text_family;
	TextView text_color;
	EditText edit_capcity;	
	TextView text_capcity_unit;
	TextView text_gearbox;
	EditText edit_long;
	EditText edit_my_long;
	EditText edit_address;
	EditText edit_carnum;
	EditText edit_framenum;
	EditText edit_carinfo;
	TextView text_date;
	View text_request;
	PanelListView list_select;
	Panel mainPanel;
	View text_addnew;
	View text_delete;
	View tab_bg;
	A10_SelBrandAdapter listAdapter0;
	A10_SelFamilyAdapter listAdapter1;
	A10_SelGearboxAdapter listAdapter2;
	A10_CarColorAdapter listAdapter3;
	/**
	 * Reuses the gearbox adapter type for the displacement unit list, searchModel.unit_list.
	 */
	A10_SelGearboxAdapter listAdapter4;	//distype
	A51_CarIDListAdapter listAdapter5;
	/**
	 * Created once in initControls and reused for every submit; updateTab and updateData also
	 * write to it between submits, so its fields carry over from earlier picks.
	 */
	mycarUpdate1Request request; //update_carinfo1
	CarColorModel colorModel;
	MyCarModel reqModel;
	
	/**
	 * Selection positions use 0 for nothing chosen; otherwise updateTab reads list entry selPos-1.
	 */
	int selPosBrand=0;
	String selNameBrand="";
	int selPosFamily=0;
	String selNameFamily="";
	int selPosGear=0;
	String selNameGear="";
	int selPosColor=0;
	String selNameColor="";
	int selPosUnit=0;
	String selNameUnit="";
	/**
	 * Id of the car shown in the form; 0 means no stored car, which clickDelete ignores.
	 */
	int selCarID=0;
	String selNameCar="";
	
	SildingFinishLayout mSildingFinishLayout;
	/**
	 * Closes the panel when the sliding layout finishes a slide, unless clickTab has just opened
	 * it and set bManual. The flag is then reset, so only the first slide after opening is
	 * skipped.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {
		
		public void onSildingFinish() {
			if(mainPanel.isOpen() && !bManual)
			{
				mainPanel.setOpen(false, false);
			}
			bManual = false;
		}
	};
	
	/**
	 * Set by clickTab right after opening the panel, so the slide-finish callback that the opening
	 * may cause does not close it again at once.
	 */
	boolean bManual = false;
	/**
	 * True while a new car is being entered; the back button then leaves add mode instead of
	 * closing the screen, and clickRequest sends car_id 0.
	 */
	boolean isEditing = false;
	String openTime = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.a51_mycar);
		
		// Views and the request object must exist before the first request, because its reply
		// writes into them.
		initControls();
		
		reqModel = new MyCarModel(this);
		reqModel.addResponseListener(this);
		
		searchModel = new SearchModel(this);
		searchModel.addResponseListener(this);
		
		colorModel = new CarColorModel(this);
		colorModel.addResponseListener(this);
		
		// Asks for car info with id 0 because no car is chosen yet; the my_carinfo reply either
		// fills the form or starts add mode.
		reqModel.getMyCarinfo(0);
	}
	
	private void initControls() {
		button_back = ( ImageView ) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		button_home = ( ImageView ) findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		
		text_sel_brand = (TextView) findViewById(R.id.text_sel_brand);
		text_sel_brand.setOnClickListener(this);
		
		text_family = (TextView) findViewById(R.id.text_family);
		text_family.setOnClickListener(this);
		
		text_color = (TextView) findViewById(R.id.text_color);
		text_color.setOnClickListener(this);
		
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setOnClickListener(this);
		
		edit_capcity = (EditText) findViewById(R.id.edit_capcity);
		
		text_capcity_unit = (TextView) findViewById(R.id.text_capcity_unit);
		text_capcity_unit.setOnClickListener(this);
		
		text_gearbox = (TextView) findViewById(R.id.text_gearbox);
		text_gearbox.setOnClickListener(this);
		
		edit_long = (EditText) findViewById(R.id.edit_long);
		edit_my_long = (EditText) findViewById(R.id.edit_my_long);
		
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_carnum = (EditText) findViewById(R.id.edit_carnum);
		edit_framenum = (EditText) findViewById(R.id.edit_framenum);
		edit_carinfo = (EditText) findViewById(R.id.edit_carinfo);
		
		text_date = ( TextView ) findViewById(R.id.text_date);
		text_date.setOnClickListener(this);
		
		text_request = findViewById(R.id.text_request);
		text_request.setOnClickListener(this);
		
		text_addnew = findViewById(R.id.text_addnew);
		text_addnew.setOnClickListener(this);
		
		text_delete = findViewById(R.id.text_delete);
		text_delete.setOnClickListener(this);
		
		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_select = (PanelListView) findViewById(R.id.list_select);
		list_select.parentView = mainPanel.getContent();
		// The dim background tab_bg is shown only while the panel is open; a tap on it closes the
		// panel through onClick.
		mainPanel.setOnPanelListener(new Panel.OnPanelListener() {
			
			public void onPanelOpened(Panel panel) {
				tab_bg.setVisibility(View.VISIBLE);
			}
			
			public void onPanelClosed(Panel panel) {
				tab_bg.setVisibility(View.GONE);
			}
		});
		
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.panelContent);
		mSildingFinishLayout.setOnSildingFinishListener(slidingListener);
		mSildingFinishLayout.setTouchView(list_select);
		
		request = new mycarUpdate1Request();
	}
	
	/**
	 * Tab numbers shared with updateList and m_handler: 0 brand, 1 family, 2 gearbox, 3 color, 4
	 * displacement unit, 5 the user's cars. Both the brand and family labels open tab 0; tab 1 is
	 * reached from updateTab after a brand is picked.
	 */
	public void onClick(View v) {
		switch( v.getId() ) {
		case R.id.button_back:
			CloseKeyBoard();
			// In add mode, back restores the last loaded car instead of closing.
			if(isEditing)
			{
				cancelEdit();
			}
			else
			{
				finish();
			}
			break;
		case R.id.text_title:
			clickTab(5);
			break;
		case R.id.button_home:
			gotoHome();
			break;
		
		case R.id.text_date:
			selectDate();
			break;
		case R.id.text_sel_brand:
			clickTab(0);
			break;
		case R.id.text_family:
			clickTab(0);
			break;
		case R.id.tab_bg:
			mainPanel.setOpen(false, true);
			break;
		case R.id.text_gearbox:
			clickTab(2);
			break;
		case R.id.text_request:
			clickRequest(selCarID);
			break;
		case R.id.text_capcity_unit:
			clickTab(4);
			break;
		case R.id.text_color:
			clickTab(3);
			break;
		case R.id.text_addnew:
			clickAdd();
			break;
		case R.id.text_delete:
			clickDelete(selCarID);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Hides add and delete while a new car is entered; initData blanks the form and sets selCarID
	 * to 0.
	 */
	private void clickAdd()
	{
		isEditing = true;
		text_addnew.setVisibility(View.GONE);
		text_delete.setVisibility(View.GONE);
		
		initData();
	}
	
	/**
	 * Refills the form from reqModel.car_info; updateData falls back to a blank form when that car
	 * has no family.
	 */
	private void cancelEdit()
	{
		text_addnew.setVisibility(View.VISIBLE);
		text_delete.setVisibility(View.VISIBLE);
		
		updateData();

		isEditing = false;
	}
	
	/**
	 * Ids of 0 or below are ignored; the result is handled under delete_carinfo in
	 * OnMessageResponse.
	 */
	private void clickDelete(int car_id)
	{
		if(car_id > 0)
		{
			reqModel.delete(car_id);
		}
	}
	
	/**
	 * The current date text is passed to the dialog as its starting value, and the dialog writes
	 * the chosen date back into text_date.
	 */
	private void selectDate()
	{
		openTime = text_date.getText().toString();
		DateTimePickDialogUtil dateTimePicKDialog =
			new DateTimePickDialogUtil(A51_MyCarActivity.this, openTime, 0);
		dateTimePicKDialog.dateTimePicKDialog(text_date);
	}
	
	/**
	 * Lists are fetched only when empty or out of date. Fetches finish later and OnMessageResponse
	 * calls updateList again, so the call below may first show the list before its data arrives.
	 */
	private void clickTab(int tabNo)
	{
		nCurrentTab = tabNo;
		
		if(tabNo == 0)
		{		
			if(searchModel.brand_list.size() == 0)
			{
				searchModel.getBrandList();
			}
		}
		else if(tabNo == 1)
		{
			// Families depend on a brand, and the list is fetched again when searchModel.brandID
			// differs from the brand now chosen.
			if(brand_id == null || "".equals(brand_id) || "0".equals(brand_id))
			{
				errorMsg("首先选择品牌~");
				return;
			}
			
			if(searchModel.family_list.size() == 0 || !searchModel.brandID.equals(brand_id))
			{
				// Emptied before the new fetch so that updateTab cannot match a family position
				// against the previous brand's list.
				searchModel.family_list.clear();
				searchModel.getFamilyList(brand_id);
			}
		}
		else if(tabNo == 2)
		{
			if(searchModel.gearbox_list.size() == 0)
			{
				searchModel.getGearboxList();
			}
		}
		else if(tabNo == 3)
		{
			// Colors depend on a family and are fetched again when the family changed since the
			// last fetch.
			if("".equals(family_id) || "0".equals(family_id))
			{
				errorMsg("请选择车系列");
				return;
			}
			
			if(colorModel.color_list.size() == 0 || !colorModel.family_id.equals(family_id))
			{
				colorModel.color_list.clear();
				colorModel.getColorList(family_id, "0");
			}
		}
		else if(tabNo == 5)
		{
			if(reqModel.car_list.size() == 0)
			{
				reqModel.getMyCarinfo(0);
			}
		}

		updateList();
		
		// Opens the panel only if it is shut, so a second tap on a selector keeps it open and just
		// switches its list.
		if(!mainPanel.isOpen())
		{
			mainPanel.setOpen(true, false);
		}
		
		// If scrollOrigin returns 0 the flag is cleared at once; otherwise it stays set until the
		// slide-finish callback uses it up, so that callback leaves the panel open.
		bManual = true;
		if(mSildingFinishLayout.scrollOrigin()==0){
			bManual = false;
		}
		CloseKeyBoard();
	}
	
	/**
	 * A family must be chosen first. Text fields are read straight from the form, while color and
	 * gearbox come from the stored selection names.
	 */
	private void clickRequest(int car_id)
	{
		if(isEditing)
		{
			car_id = 0;
		}
		
		String brand_name = text_sel_brand.getText().toString();
		if("".equals(family_id) || "0".equals(family_id))
		{
			errorMsg("请选择车系列");
			return;
		}
		
		// Holds 0 in add mode, from the check above.
		request.car_id = car_id;
		request.car_family = family_id;
		request.car_color = selNameColor;
		// The displacement unit is not read here; request.car_distype was already set by
		// updateTab, updateData or initData.
		request.car_displace = edit_capcity.getText().toString();
		
		request.car_gearbox = selNameGear;
		request.car_mileage = edit_long.getText().toString();
		request.car_my_mileage = edit_my_long.getText().toString();
		request.car_address = edit_address.getText().toString();
		request.car_info = edit_carinfo.getText().toString();
		request.car_number = edit_carnum.getText().toString();
		request.car_framenum = edit_framenum.getText().toString();
		openTime = text_date.getText().toString();
		// Converted to the dash form, for example YYYY年MM月DD日 becomes YYYY-MM-DD.
		request.car_opentime = replaceTime(openTime);
		
		reqModel.update1(request);
	}
	
	/**
	 * Null or empty gives "". Every 年 and 月 becomes a dash and every 日 is removed.
	 */
	String replaceTime(String open)
	{
		String res = "";
		if(open == null || "".equals(open))
		{
			return "";
		}
		
		res = open.replace("年", "-").replace("月", "-").replace("日", "");
		
		return res;
	}
	
	/**
	 * Reverse of replaceTime: only the first two dashes become 年 and 月, and 日 is added at the very
	 * end, so YYYY-MM-DD becomes YYYY年MM月DD日. Any text after the day stays in front of the 日.
	 */
	String repeatTime(String time)
	{
		String res = "";
		if(time == null || "".equals(time))
		{
			return "";
		}
		
		String res1 = time.replaceFirst("-", "年").replaceFirst("-", "月");
		res = new StringBuilder(res1).append("日").toString();
		
		return res;
	}
	
	/**
	 * For the tab in nCurrentTab, builds its adapter once over the model's list, refreshes the
	 * selection mark, and swaps the adapter in if another tab's adapter is showing or else just
	 * notifies it. The click listener is set again each time so it matches that tab.
	 */
	void updateList()
	{
		if(nCurrentTab == 0)
		{
			if(listAdapter0 == null)
			{
				listAdapter0 = new A10_SelBrandAdapter(this, searchModel.brand_list);
				listAdapter0.selPos = selPosBrand;
				listAdapter0.parentHandler = m_handler;
				list_select.setAdapter(listAdapter0);
	    		list_select.setPullRefreshEnable(false);
	    		list_select.setPullLoadEnable(false);
			}
			listAdapter0.selPos = selPosBrand;
			if(list_select.getAdapter() != listAdapter0) 
				list_select.setAdapter(listAdapter0);
			else
				listAdapter0.notifyDataSetChanged();
			// Position 0 is ignored and position-1 is sent. Tapping position 3 sends arg1 2, and
			// updateTab then reads brand_list.get(1); position 1 sends 0, which clears the brand.
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.e("position=", new StringBuilder().append(position).toString());
					if(position>0&&position <= searchModel.brand_list.size()+1){
						Message message = new Message();
						message.what = 0;
						message.arg1 = position-1;
						m_handler.sendMessage(message);
					}
				}
			});	
		}
		else if(nCurrentTab == 1)
		{
			if(listAdapter1 == null)
			{
				listAdapter1 = new A10_SelFamilyAdapter(this, searchModel.family_list);
				listAdapter1.selPos = selPosFamily;
				listAdapter1.parentHandler = m_handler;
				list_select.setAdapter(listAdapter1);
	    		list_select.setPullRefreshEnable(false);
	    		list_select.setPullLoadEnable(false);
			}
			listAdapter1.selPos = selPosFamily;
			if(list_select.getAdapter() != listAdapter1) 
				list_select.setAdapter(listAdapter1);
			else
				listAdapter1.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.e("position=", new StringBuilder().append(position).toString());
					if(position>0&&position <= searchModel.family_list.size()+1){
						Message message = new Message();
						message.what = 1;
						message.arg1 = position-1;
						m_handler.sendMessage(message);
					}
				}
			});	
		}
		else if(nCurrentTab == 2)
		{
			if(listAdapter2 == null)
			{
				listAdapter2 = new A10_SelGearboxAdapter(this, searchModel.gearbox_list);
				listAdapter2.selPos = selPosGear;
				listAdapter2.parentHandler = m_handler;
				list_select.setAdapter(listAdapter2);
	    		list_select.setPullRefreshEnable(false);
	    		list_select.setPullLoadEnable(false);
			}
			listAdapter2.selPos = selPosGear;
			if(list_select.getAdapter() != listAdapter2) 
				list_select.setAdapter(listAdapter2);
			else
				listAdapter2.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.e("position=", new StringBuilder().append(position).toString());
					if(position>0&&position <= searchModel.gearbox_list.size()+1){
						Message message = new Message();
						message.what = 2;
						message.arg1 = position-1;
						m_handler.sendMessage(message);
					}
				}
			});	
		}
		else if(nCurrentTab == 3)
		{			
			if(listAdapter3 == null)
			{
				listAdapter3 = new A10_CarColorAdapter(this, colorModel.color_list);
				listAdapter3.selPos = selPosGear;
				listAdapter3.parentHandler = m_handler;
				list_select.setAdapter(listAdapter3);
	    		list_select.setPullRefreshEnable(false);
	    		list_select.setPullLoadEnable(false);
			}
			listAdapter3.selPos = selPosColor;
			if(list_select.getAdapter() != listAdapter3) 
				list_select.setAdapter(listAdapter3);
			else
				listAdapter3.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.e("position=", new StringBuilder().append(position).toString());
					if(position>0&&position <= colorModel.color_list.size()+1){
						Message message = new Message();
						message.what = 3;
						message.arg1 = position-1;
						m_handler.sendMessage(message);
					}
				}
			});	
		}
		else if(nCurrentTab == 4)
		{			
			if(listAdapter4 == null)
			{
				listAdapter4 = new A10_SelGearboxAdapter(this, searchModel.unit_list);
				listAdapter4.selPos = selPosUnit;
				listAdapter4.parentHandler = m_handler;
				list_select.setAdapter(listAdapter4);
	    		list_select.setPullRefreshEnable(false);
	    		list_select.setPullLoadEnable(false);
			}
			listAdapter4.selPos = selPosUnit;
			if(list_select.getAdapter() != listAdapter4) 
				list_select.setAdapter(listAdapter4);
			else
				listAdapter4.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.e("position=", new StringBuilder().append(position).toString());
					if(position>0&&position <= searchModel.unit_list.size()+1){
						Message message = new Message();
						message.what = 4;
						message.arg1 = position-1;
						m_handler.sendMessage(message);
					}
				}
			});	
		}
		else if(nCurrentTab == 5)
		{			
			if(listAdapter5 == null)
			{
				listAdapter5 = new A51_CarIDListAdapter(this, reqModel.car_list);
				listAdapter5.selCarID = selCarID;
				listAdapter5.parentHandler = m_handler;
				list_select.setAdapter(listAdapter5);
	    		list_select.setPullRefreshEnable(false);
	    		list_select.setPullLoadEnable(false);
			}
			listAdapter5.selCarID = selCarID;
			if(list_select.getAdapter() != listAdapter5) 
				list_select.setAdapter(listAdapter5);
			else
				listAdapter5.notifyDataSetChanged();
			// For cars the message carries the car id itself rather than a position: position 1
			// sends the id of car_list.get(0).
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.e("position=", new StringBuilder().append(position).toString());
					if(position>0&&position <= reqModel.car_list.size()){
						Message message = new Message();
						message.what = 5;
						message.arg1 = reqModel.car_list.get(position-1).car_id;
						m_handler.sendMessage(message);
					}
				}
			});	
		}

	}
	
	/**
	 * The tab the panel list currently shows; clickTab sets it and updateList and updateTab's
	 * chaining read it.
	 */
	int nCurrentTab = 0;
	
	/**
	 * Turns a stored selection into a name and id, writes them to the form and the shared request,
	 * then closes the panel, except when a brand pick moves straight on to the family list.
	 */
	void updateTab(int item)
	{
		boolean isNotCloser = false;
		// A brand pick comes from m_handler with selPosFamily reset to 0, so the family is cleared
		// here. With no brand chosen, both ids return to "0".
		if(item == 0 || item == 1)
		{
			if(selPosBrand != 0 && selPosBrand <= searchModel.brand_list.size())
			{
				selNameBrand = searchModel.brand_list.get(selPosBrand-1).carbrand_name;
				brand_id = searchModel.brand_list.get(selPosBrand-1).carbrand_id;
			}
			else
			{
				selNameBrand = ""; //not limit
				brand_id = "0";
				family_id = "0";
				selPosFamily  = 0;  
			}
			if(selPosFamily != 0 && selPosFamily <= searchModel.family_list.size())
			{
				selNameFamily = searchModel.family_list.get(selPosFamily-1).family_name;
				family_id = searchModel.family_list.get(selPosFamily-1).family_id;
			}
			else
			{
				selNameFamily = ""; //not limit
				family_id = "0";
			}
			text_sel_brand.setText(selNameBrand);
			text_family.setText(selNameFamily);
			
			// After a brand is picked, go straight on to the family list and keep the panel open
			if(item == 0 && !"0".equals(brand_id))
			{
				clickTab(1);
				isNotCloser = true;
			}
		}
		else if(item == 2)
		{
			// The gearbox name is the chosen entry's infoval_value and is stored both for display
			// and on the request.
			if(selPosGear != 0 && selPosGear <= searchModel.gearbox_list.size())
			{
				selNameGear = searchModel.gearbox_list.get(selPosGear-1).infoval_value;
				request.car_gearbox = selNameGear;
			}
			else
			{
				selNameGear = "";
				request.car_gearbox = "";
			}
			text_gearbox.setText(selNameGear);
		}
		else if(item == 3)
		{
			// Color list entries are plain strings, used as both the shown name and the sent
			// value.
			if(selPosColor != 0 && selPosColor <= colorModel.color_list.size())
			{
				selNameColor = colorModel.color_list.get(selPosColor-1);
				request.car_color = colorModel.color_list.get(selPosColor-1);
			}
			else
			{
				selNameColor = "";
				request.car_color = "";
			}
			text_color.setText(selNameColor);
		}
		else if(item == 4)
		{
			// The unit is sent as car_distype, because clickRequest does not set that field
			// itself.
			if(selPosUnit != 0 && selPosUnit <= searchModel.unit_list.size())
			{
				selNameUnit = searchModel.unit_list.get(selPosUnit-1).infoval_value;
				request.car_distype = selNameUnit;
			}
			else
			{
				selNameUnit = "";
				request.car_distype = "";
			}
			text_capcity_unit.setText(selNameUnit);
		}
		else if(item == 5)
		{
			// Loads another car only when the id differs from the one already held; otherwise it
			// just refills the form.
			if(selCarID != reqModel.car_info.car_id)
			{
				reqModel.getMyCarinfo(selCarID);
			}
			else
			{
				updateData(); 
			}
		}
		
		if(mainPanel.isOpen() && !isNotCloser)
		{
			mainPanel.setOpen(false, false);
		}
	}
	
	/**
	 * An empty car_family means no car is loaded, and the form is blanked instead. Of the ids,
	 * only family_id is restored, so a submit without new picks sends the loaded family.
	 */
	void updateData()
	{
		if(!"".equals(reqModel.car_info.car_family))
		{
			MY_CAR car = reqModel.car_info;
			
			family_id = car.car_family;
			text_sel_brand.setText(car.brand_name); 
			text_family.setText(car.family_name);
			edit_carinfo.setText(car.car_info);
			text_color.setText(car.car_color);
			edit_capcity.setText(car.car_displace);
			text_capcity_unit.setText(car.car_distype);
			text_gearbox.setText(car.car_gearbox);
			edit_long.setText(new StringBuilder().append(car.car_mileage).toString());
			edit_my_long.setText(new StringBuilder().append(car.car_my_mileage).toString());
			edit_address.setText(car.car_address);
			edit_carnum.setText(car.car_number);
			edit_framenum.setText(car.car_framenum);
			// Stored date converted back to the 年月日 form shown in the field.
			text_date.setText(repeatTime(car.car_opentime));
			
			selCarID = car.car_id;
			selNameCar = car.family_name;
			text_title.setText(selNameCar);
			
			selNameColor = car.car_color;
			selNameFamily = car.family_name;
			selNameGear = car.car_gearbox;
			// Kept on the request because the unit label is not read back on submit.
			request.car_distype = car.car_distype;
		}
		else
		{
			initData();
		}
	}
	
	/**
	 * Blanks the form and sets selCarID to 0, so the next submit creates a car and delete does
	 * nothing.
	 */
	void initData()
	{
		family_id = "0";
		text_sel_brand.setText(""); 
		text_family.setText("");
		edit_carinfo.setText("");
		text_color.setText("");
		edit_capcity.setText("");
		text_capcity_unit.setText("");
		text_gearbox.setText("");
		edit_long.setText("");
		edit_my_long.setText("");
		edit_address.setText("");
		edit_carnum.setText("");
		edit_framenum.setText("");
		text_date.setText("");
		
		selCarID = 0;
		selNameCar = "";
		text_title.setText("车辆新增");
		
		selNameColor = "";
		selNameFamily = "";
		selNameGear = "";
		request.car_distype = "";
	}
	
	/**
	 * "0" means nothing chosen; clickTab and clickRequest check for it.
	 */
	String brand_id = "0";
	String family_id = "0";

	/**
	 * The adapters get this handler as parentHandler, so rows can post picks the same way as the
	 * click listeners: what is the tab number and arg1 is the position or car id.
	 */
	Handler m_handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A new brand makes the old family invalid, so its position is reset before
				// updateTab.
				selPosBrand = msg.arg1;
				selPosFamily = 0;
				updateTab(0);
				break;
			case 1:
				selPosFamily = msg.arg1;
				updateTab(1);
				break;
			case 2:
				selPosGear = msg.arg1;
				updateTab(2);
				break;
			case 3:
				selPosColor = msg.arg1;
				updateTab(3);
				break;
			case 4:
				selPosUnit = msg.arg1;
				updateTab(4);
				break;
			case 5:
				selCarID = msg.arg1;
				updateTab(5);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if( url.endsWith( "/user/update_carinfo1" )) {
			if( this.reqModel.lastStaus.succeed == 1 ) {
				errorMsg("操作成功~");
				// Reloads the chosen car. cancelEdit runs at once and refills the form from the
				// data held before the reload; the my_carinfo reply fills it again.
				reqModel.getMyCarinfo(selCarID);
				
				cancelEdit();
			} else {
				errorMsg( this.reqModel.lastStaus.error_desc );
			}
		}
		else if( url.endsWith( "/user/delete_carinfo" )) {
			if( this.reqModel.lastStaus.succeed == 1 ) {
				errorMsg("删除成功~");
				// After a delete, the id is reset and the default record is requested, so the form
				// moves to whatever the server returns for id 0.
				selCarID = 0;
				reqModel.getMyCarinfo(selCarID);
			} else {
				errorMsg( this.reqModel.lastStaus.error_desc );
			}
		}
		else if( url.endsWith( "/user/my_carinfo" )) {
			// An empty car list closes the panel and starts add mode, so the user can only add a
			// car.
			if( this.reqModel.car_list.size() == 0) {
				errorMsg("您从未输入过车辆信息，新增一下!");
				
				if(mainPanel.isOpen())
				{
					mainPanel.setOpen(false, false);
				}
				clickAdd();
			} else {
				// The car list is refreshed too, in case the panel shows tab 5.
				updateData();
				updateList();
			}
		}
		else if( url.endsWith( "/search/attribute_list" )) {
			// List replies refresh whichever tab nCurrentTab names, so a late reply for another
			// tab refreshes the current list.
			updateList();
		}
		else if( url.endsWith( "/search/brand_list" )) {
			updateList();
		}
		else if( url.endsWith( "/car/family_list" )) {
			updateList();
		}
		else if( url.endsWith( "/car/carinfo_color" )) {
			updateList();
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Any non-null result for request code 100 reports success and ends with a success flag.
        // Because finish is overridden, the screen only closes here if the panel is shut.
        if( requestCode == 100 ) {
    		if( data != null ) {
    			errorMsg("您的请求已发送成功~");
    			
    			Intent intent = new Intent();
    			intent.putExtra("success", true);
    			setResult(RESULT_OK, intent);
    			finish();
    		}
        }
	}

    
    //收缩键盘 
    public void CloseKeyBoard() {
		// Focus is removed from the field and the keyboard is hidden using that field's window
		// token, which belongs to the whole window.
		edit_capcity.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		      imm.hideSoftInputFromWindow(edit_capcity.getWindowToken(), 0); 
	}
	
	/**
	 * Hides the keyboard before the activity loses the foreground.
	 */
	protected void onPause() {
		CloseKeyBoard();
		super.onPause();
	}
	
	/**
	 * While the panel is open, a call only closes the panel; the next call closes the activity.
	 * This applies to back, the success path and every other caller.
	 */
	public void finish() {
		if(mainPanel.isOpen())
		{
			mainPanel.setOpen(false, false);
		}
		else
		{
			super.finish();
		}	
	}
}
