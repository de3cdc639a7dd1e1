/*
 * Runs a used-car request form whose layout and submit path depend on the "type" extra. Type "1"
 * shows only the contact fields and posts them straight through reqModel. Types "2" and "3" show
 * the sell section, check brand and model, fill the shared request object and pass it as JSON to a
 * follow-up activity; a result for request code 100 then closes this screen with success. A
 * sliding panel lists brands, families, gearboxes, colours or units. A tap posts a message to
 * m_handler, and updateTab turns the stored positions into names on the request. An image grid
 * keeps slot 0 as the add button and mirrors picked file paths in request.img_paths.
 */
package com.valbeza.dazhong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A10_SelBrandAdapter;
import com.valbeza.dazhong.adapter.A10_SelColorAdapter;
import com.valbeza.dazhong.adapter.A10_SelFamilyAdapter;
import com.valbeza.dazhong.adapter.A10_SelGearboxAdapter;
import com.valbeza.dazhong.api.model.OldcarQuestModel;
import com.valbeza.dazhong.api.model.SearchModel;
import com.valbeza.dazhong.api.oldcarQuestRequest;
import com.valbeza.dazhong.component.DateTimePickDialogUtil;
import com.valbeza.dazhong.view.MySimpleDialog;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.SildingFinishLayout;
import com.valbeza.dazhong.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class A11_OldcarReqActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	/**
	 * View references are filled once by initControls and are null before it runs.
	 */
	View button_back;
	View button_home;
	TextView text_title;
	EditText edit_phone;
	EditText edit_name;
	EditText edit_comment;

	EditText edit_brand;
	EditText edit_family;
	TextView text_gearbox;
	EditText edit_long;
	TextView text_color;
	EditText edit_capcity;
	TextView text_capcity_unit;
	EditText edit_count;
	EditText edit_address;
	TextView text_date;
	EditText edit_price;
	GridView gridView;
	private Bitmap bmp;
	private ArrayList<HashMap<String, Object>> imageItem;
	private SimpleAdapter simpleAdapter;//适配器
	TextView text_request;
	/**
	 * Both values come from the launching intent. req_type must be non-null, since initControls
	 * calls equals on it.
	 */
	String oldcar_id = "";
	String req_type = "";
	private Button buttonPublish;
	SwitchButton sb_0;
	SwitchButton sb_1;
	SwitchButton sb_2;
	SwitchButton sb_3;

	View tab_bg;

	Panel mainPanel;
	PanelListView list_select;

	A10_SelBrandAdapter listAdapter0;
	A10_SelFamilyAdapter listAdapter1;
	A10_SelGearboxAdapter listAdapter2;
	A10_SelColorAdapter listAdapter3;
	A10_SelGearboxAdapter listAdapter4;
	SildingFinishLayout mSildingFinishLayout;
	View layout_sell;
	/**
	 * reqModel sends the finished request; searchModel fetches and caches the lists that the
	 * picker panel shows.
	 */
	OldcarQuestModel reqModel;
	 oldcarQuestRequest request;
	 SearchModel searchModel;
	 private MySimpleDialog mDialog;
	 
	 
	@Override
	public void finish() {
		// While the picker panel is open, any finish() call only closes the panel, including the
		// back button and the success paths. A second call is needed to leave the activity.
		if( mainPanel.isOpen() ) {
			mainPanel.setOpen(false, false);
		}
		else {
			super.finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a11_oldcar_req);		
		// initControls runs before the models are built. Its only uses of them are in click
		// handlers, which cannot fire before onCreate returns.
		oldcar_id = getIntent().getStringExtra("oldcar_id");
		req_type = getIntent().getStringExtra("type");
		initControls();
		
		reqModel = new OldcarQuestModel(this);
		reqModel.addResponseListener(this);
		searchModel = new SearchModel(this);
		searchModel.addResponseListener(this);
	}

	   /**
	    * pathImage is set by onActivityResult and used by onResume, which the platform calls
	    * afterwards. IMAGE_OPEN is the request code for the gallery pick.
	    */
	   private String pathImage;
	   private final int IMAGE_OPEN = 7;//打开图片标记
	 @Override
	    protected void onResume() {

	        super.onResume();
	        // Once pathImage is consumed, a later resume without a new pick adds nothing.
	        if (!TextUtils.isEmpty(pathImage)) {
	            // A sample size of 10 decodes a reduced thumbnail instead of the full image, which
	            // keeps grid memory small.
	            BitmapFactory.Options options = new BitmapFactory.Options(); options.inSampleSize = 10;
	            Bitmap bmTouxiang = BitmapFactory.decodeFile(pathImage, options);
	            HashMap<String, Object> map = new HashMap<String, Object>();
	            map.put("itemImage", bmTouxiang);
	            // The bitmap and the path are appended together, so imageItem index k always
	            // matches img_paths index k-1. Index 0 of imageItem holds the add icon.
	            imageItem.add(map);
	            request.img_paths.add(pathImage);
	            simpleAdapter = new SimpleAdapter(this, imageItem, R.layout.a11_griditem_addpic,
	                    new String[] { "itemImage"}, new int[] { R.id.imageView1});

	            // The binder is needed because SimpleAdapter cannot bind a Bitmap to an ImageView
	            // on its own. Returning false leaves other types to the default binding.
	            simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
	                @Override
	                public boolean setViewValue(View view, Object data, String textRepresentation) {
	                    if (view instanceof ImageView && data instanceof Bitmap) {
	                        ImageView i = (ImageView) view;
	                        i.setImageBitmap((Bitmap) data);
	                        return true;
	                    }
	                    return false;
	                }
	            });
	            gridView.setAdapter(simpleAdapter);
	            simpleAdapter.notifyDataSetChanged();
	          // Clearing the path stops the same picture from being added again on the next
	          // resume.
	          pathImage=null;
	        }
	    }
	 /**
	  * Asks before removing the picture at a grid position. The position is always 1 or more,
	  * because position 0 is the add button.
	  */
	 private void dialog(final int position) 
	    {

	         getBaseContext().getResources();
	         
	        
	         
	         //对话框按钮设置
	         String submit = "确认";
	         String cancel = "取消";
	         mDialog = new MySimpleDialog(this,"确认移除已添加图片吗？",submit , cancel);
	         mDialog.show();
	         mDialog.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// Both lists shrink together to keep the one-slot offset. Tapping grid cell 2
					// removes imageItem[2] and img_paths[1].
					imageItem.remove(position);
					simpleAdapter.notifyDataSetChanged();
					request.img_paths.remove(position-1);
				}
	         });
	         mDialog.negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();	
				}
	         });
	         
	    }	

	private void initControls() {

		button_back = (ImageView) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_home = (ImageView) findViewById(R.id.button_home);
		button_home.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		// Phone and name are prefilled from the values saved on an earlier sell-type submit.
		edit_phone.setText(AppUtils.getMyPhone(this));
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setText(AppUtils.getMyName(this));
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		
		edit_brand = (EditText) findViewById(R.id.edit_brand);
		edit_family = (EditText) findViewById(R.id.edit_family);
		text_gearbox = (TextView) findViewById(R.id.text_gearbox);
		text_gearbox.setOnClickListener(this);
		text_color = (TextView) findViewById(R.id.text_color);
		edit_long = (EditText) findViewById(R.id.edit_long);
		text_color.setOnClickListener(this);

		text_request = (TextView) findViewById(R.id.text_request);
		text_request.setOnClickListener(this);
		
		edit_capcity = (EditText) findViewById(R.id.edit_capcity);
		text_capcity_unit = (TextView) findViewById(R.id.text_capcity_unit);		
		text_capcity_unit.setOnClickListener(this);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_count = (EditText) findViewById(R.id.edit_count);
		text_date = (TextView) findViewById(R.id.text_date);
		text_date.setOnClickListener(this);
		edit_price = (EditText) findViewById(R.id.edit_price);
		gridView = (GridView) findViewById(R.id.gridView);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
        // imageItem starts with one entry, the add-picture icon. Every picked image is appended
        // after it.
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        imageItem.add(map);
        simpleAdapter = new SimpleAdapter(this, imageItem, R.layout.a11_griditem_addpic,
                new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            }
        });
        gridView.setAdapter(simpleAdapter);
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //  响应事件
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
           
            	// Nine entries means the add icon plus eight pictures, so nothing more is
            	// accepted. Any other cell is an added picture and opens the remove dialog.
            	if (position ==  0){ 
                    			            	if (imageItem.size() == 9)
		            	Toast.makeText(A11_OldcarReqActivity.this, "图片数8张已满", Toast.LENGTH_SHORT).show();
		            	else{
		            		Toast.makeText(A11_OldcarReqActivity.this, "添加图片", Toast.LENGTH_SHORT).show();
		            	    //跳转到 系统图库 
		            	    Intent intentFromGallery = new Intent(); 
		            	    intentFromGallery.setType("image/*"); 
		            	    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT); 
		            	    // The result comes back in onActivityResult under IMAGE_OPEN.
		            	    startActivityForResult(intentFromGallery,IMAGE_OPEN);
		            	}
                    } 
            	else {//响应点击删除图片 
                    dialog(position);
                }
            }
        });

        sb_0 = (SwitchButton) findViewById(R.id.sb_0);
        sb_1 = (SwitchButton) findViewById(R.id.sb_1);
        sb_2 = (SwitchButton) findViewById(R.id.sb_2);
        sb_3 = (SwitchButton) findViewById(R.id.sb_3);
       
        // The four switches share one handler, which rebuilds the whole flag string on every
        // change.
        sb_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				saveSelState();
			}
		});
        sb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				saveSelState();
			}
		});
        sb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				saveSelState();
			}
		});
        sb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				saveSelState();
			}
		});

		// tab_bg is shown only while the panel is open, and a tap on it closes the panel through
		// onClick.
		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		
		
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_select = (PanelListView) findViewById(R.id.list_select);
		
		// Gives the list the panel content as its parent view.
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

		layout_sell = findViewById(R.id.layout_sell);
		
		// The request object lives as long as the activity. Switches, pickers, images and submit
		// all write into it.
		request = new oldcarQuestRequest();
		request.req_type = req_type;
		request.oldcar_id = oldcar_id;
		// Title and submit text depend on req_type. A value other than "1", "2" or "3" keeps the
		// layout's own title.
		if( req_type.equals("1")) {
			text_title.setText("我要买车");
		}
		else if( req_type.equals("2")) {
			text_title.setText("车辆信息录入");
		}
		else if( req_type.equals("3")) {
			text_title.setText("车辆信息录入");
		}
		
		if( req_type.equals("2") || req_type.equals("3") ) {
			layout_sell.setVisibility(View.VISIBLE);
			text_request.setText("提交");
		}
		else {
			layout_sell.setVisibility(View.GONE);
		}
	}

	/**
	 * Encodes the switches in the order sb_0 to sb_3 as one character each. With sb_0 and sb_2
	 * checked, others becomes "1010". Until a switch changes, others keeps whatever value the
	 * request started with.
	 */
	protected void saveSelState() {
		String flag = "";
		flag += sb_0.isChecked() ? "1":"0";
		flag += sb_1.isChecked() ? "1":"0";
		flag += sb_2.isChecked() ? "1":"0";
		flag += sb_3.isChecked() ? "1":"0";
		request.others = flag;
	}
	
	
	/**
	 * The flag is set by clickTab so that the slide-finish callback following a tab open does not
	 * close the panel just opened. It is cleared after each callback.
	 */
	boolean bManual = false;
    SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {
        @Override
        public void onSildingFinish() {
            if( mainPanel.isOpen() && !bManual ) {
                mainPanel.setOpen(false, false);
            }
            bManual = false;
        }
    };

    /**
     * The only assignment in this class is the initial "0". clickTab treats null, "" and "0" as no
     * brand chosen.
     */
    String brand_id = "0";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.button_back:
				finish();
				// The keyboard is hidden and the push-up animation is applied after finish(), as
				// the activity leaves.
				CloseKeyBoard();
				this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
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
				if( "".equals(brand_id)) {
					errorMsg("首先选择品牌！");
					break;
				}
				clickTab(1);
				break;
			case R.id.tab_bg:
				// The second argument differs from the other setOpen calls here, which pass false.
				mainPanel.setOpen(false, true);
				break;
			case R.id.text_gearbox:
				clickTab(2);
				break;
			case R.id.text_request:
				clickRequest();
				break;
			case R.id.text_capcity_unit:
				clickTab(4);
				break;
			case R.id.text_color:
				clickTab(3);
				break;
			default:
				break;
		}
	}

	/**
	 * Tab numbers are 0 brand, 1 family, 2 gearbox, 3 colour, 4 displacement unit. They match the
	 * message codes sent to m_handler.
	 */
	int nCurrentTab = 0;

	String openTime = "";
	private void selectDate() {
		// The current label is passed as the dialog's starting value, and the dialog writes the
		// chosen time back into text_date.
		openTime = text_date.getText().toString();
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				   this, openTime,0);
		dateTimePicKDialog.dateTimePicKDialog(text_date);
	}

	private void clickTab(int tabNo) {
		nCurrentTab = tabNo;

		if( tabNo == 0 ) {
			// Each list is fetched only when its cache is empty. The family list is also refetched
			// when the cached one belongs to a different brand.
			if( searchModel.brand_list.size() == 0 ) {
				searchModel.getBrandList();
			}
		}
		else if( tabNo == 1 ) {
			if( brand_id == null || "".equals(brand_id) || "0".equals(brand_id)) {
				errorMsg("首先选择品牌~");
				return;
			}
			if( searchModel.family_list.size() == 0 || !searchModel.brandID.equals(brand_id)) {
				searchModel.family_list.clear();
				searchModel.getFamilyList(brand_id);
			}
		}
		else if( (tabNo == 2) || (tabNo == 3) ) {
			if( searchModel.gearbox_list.size() == 0 ) {
				searchModel.getGearboxList();
			}			
		}
		// updateList shows whatever is cached now. When a fetch answers, OnMessageResponse calls
		// updateList again to redraw the list.
		updateList();

		if( !mainPanel.isOpen() ) {
			mainPanel.setOpen(true, false);
		}

		bManual = true;
		// bManual stays true only when scrollOrigin() returns non-zero.
		if( mSildingFinishLayout.scrollOrigin() == 0 ) {
			bManual = false;
		}
		CloseKeyBoard();
	}
	
	private void clickRequest() {
		
		String name = edit_name.getText().toString();
		String phone = edit_phone.getText().toString();
		String comment = edit_comment.getText().toString();
		String brand = edit_brand.getText().toString();
		String family = edit_family.getText().toString();
        // The checks run in order and stop at the first failure: phone present, phone at least 8
        // characters, name at least 2 characters.
        if (phone == null || 1 > phone.length()) {
            errorMsg("请输入您的手机号~");
        }
        else if( phone.length() < 8 ) {
        	errorMsg("您输入的手机号不正常~");
        }
        else if (name == null || 2 > name.length()) {
            errorMsg("请输入您的姓名");
        }
        else {
        	// Type "1" sends only the contact fields and comment, without brand checks. The reply
        	// arrives in OnMessageResponse.
        	if( req_type.equals("1")) {
        		request.phonenum = phone;
        		request.username = name;
        		request.comment = comment;
        		reqModel.oldcarQuest(request);
        	}
        	else if( brand == null || "".equals(brand)) {
        		errorMsg("请输入品牌");
        	}
        	else if( family == null || "".equals(family)) {
        		errorMsg("请输入车型");
        	}
        	else {
        		request.phonenum = phone;
        		request.username = name;
        		// Gearbox and colour come from the picker selections; typed fields are read
        		// directly from the views.
        		request.gearbox = selNameGear;
        		request.displace = edit_capcity.getText().toString();
        		request.address = edit_address.getText().toString();
        		request.mileage = edit_long.getText().toString();
        		request.color = selNameColor;
        		request.times = edit_count.getText().toString();
        		openTime = text_date.getText().toString();
        		// openTime is refreshed just before replaceTime, which reads the field rather than
        		// its argument.
        		request.opentime = replaceTime(openTime);
        		request.price = edit_price.getText().toString();
        		request.comment = comment;        		        				
        		request.oldcar_brand = brand;
        		request.oldcar_carinfo = family;
        		
        		// Contact details are remembered only on this path, for the next prefill.
        		AppUtils.setMyPhone(this, phone);
        		AppUtils.setMyName(this, name);
        		
        		if( req_type.equals("3")) {
        			Intent intent = new Intent(this, A10_OldBuyActivity.class);
            		// Type "3" goes to the buy screen with type "3"; other types go to the agency
            		// list. Both use request code 100. If toJson throws, the error is only printed
            		// and no screen opens.
            		try {
            			intent.putExtra("request", request.toJson().toString());
            			intent.putExtra("type", "3");
						startActivityForResult(intent,100);
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        		else {
	        		
            		Intent intent = new Intent(this, A11_OldAgencyListActivity.class);
            		try {
            			intent.putExtra("request", request.toJson().toString());
						startActivityForResult(intent,100);
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        	}
        }
	}

	/**
	 * Converts the picker's text into dash form: "Y年M月D日" becomes "Y-M-D". Empty or null input
	 * gives an empty string.
	 */
	String replaceTime(String open) {

		if( (open != null) && !"".equals(open) ) {
			return openTime.replace("年", "-").replace("月", "-").replace("日", "");
		}
		return "";
	}

	void updateList() {
		// Each tab builds its adapter lazily over the live searchModel list, so later fetches into
		// that list show after a notify. It re-applies the stored selection each time the tab
		// opens.
		if( nCurrentTab == 0 ) {
			if( listAdapter0 == null ) {
				listAdapter0 = new A10_SelBrandAdapter(this, searchModel.brand_list);
				listAdapter0.selPos = selPosBrand;
				listAdapter0.parentHandler = m_handler;
				
				list_select.setAdapter(listAdapter0);
				list_select.setPullRefreshEnable(false);//下拉刷新
				list_select.setPullLoadEnable(false);//上拉加载
			}
			listAdapter0.selPos = selPosBrand;
			// Setting the adapter again only when another tab's adapter is showing avoids
			// resetting the list when the same tab is reopened.
			if( list_select.getAdapter() != listAdapter0 )
				list_select.setAdapter(listAdapter0);
			else
				listAdapter0.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", "" + position);
					// Row 0 is skipped and arg1 is the row minus one. Row 1 gives arg1 0, which
					// updateTab reads as no selection. Row 3 gives arg1 2, which selects list
					// entry 1.
					if( (position > 0) && (position <= (searchModel.brand_list.size()+1))) {
						Message message = new Message();
						message.what = 0;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		}
		else if( nCurrentTab == 1 ) {
			// Family tab: same pattern as the brand tab, over family_list.
			if( listAdapter1 == null ) {
				listAdapter1 = new A10_SelFamilyAdapter(this, searchModel.family_list);
				listAdapter1.selPos = selPosFamily;
				listAdapter1.parentHandler = m_handler;
				list_select.setAdapter(listAdapter1);
				list_select.setPullRefreshEnable(false);//下拉刷新
				list_select.setPullLoadEnable(false);//上拉加载
			}
			listAdapter1.selPos = selPosFamily;
			if( list_select.getAdapter() != listAdapter1 )
				list_select.setAdapter(listAdapter1);
			else
				listAdapter1.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", "" + position);
					if( (position > 0) && (position <= (searchModel.family_list.size()+1))) {
						Message message = new Message();
						message.what = 1;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		}
		else if( nCurrentTab == 2 ) {
			// Gearbox tab: its selection becomes request.gearbox in updateTab.
			if( listAdapter2 == null ) {
				listAdapter2 = new A10_SelGearboxAdapter(this, searchModel.gearbox_list);
				listAdapter2.selPos = selPosGear;
				listAdapter2.parentHandler = m_handler;
				list_select.setAdapter(listAdapter2);
				list_select.setPullRefreshEnable(false);//下拉刷新
				list_select.setPullLoadEnable(false);//上拉加载
			}
			listAdapter2.selPos = selPosGear;
			if( list_select.getAdapter() != listAdapter2 )
				list_select.setAdapter(listAdapter2);
			else
				listAdapter2.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", "" + position);
					if( (position > 0) && (position <= (searchModel.gearbox_list.size()+1))) {
						Message message = new Message();
						message.what = 2;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		}
		else if( nCurrentTab == 3 ) {
			// Colour tab, over color_list.
			if( listAdapter3 == null ) {
				listAdapter3 = new A10_SelColorAdapter(this, searchModel.color_list);
				listAdapter3.selPos = selPosGear;
				listAdapter3.parentHandler = m_handler;
				list_select.setAdapter(listAdapter3);
				list_select.setPullRefreshEnable(false);//下拉刷新
				list_select.setPullLoadEnable(false);//上拉加载
			}
			listAdapter3.selPos = selPosColor;
			if( list_select.getAdapter() != listAdapter3 )
				list_select.setAdapter(listAdapter3);
			else
				listAdapter3.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", "" + position);
					if( (position > 0) && (position <= (searchModel.color_list.size()+1))) {
						Message message = new Message();
						message.what = 3;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		}
		else if( nCurrentTab == 4 ) {
			// The unit tab reuses the gearbox adapter class over unit_list.
			if( listAdapter4 == null ) {
				listAdapter4 = new A10_SelGearboxAdapter(this, searchModel.unit_list);
				listAdapter4.selPos = selPosUnit;
				listAdapter4.parentHandler = m_handler;
				list_select.setAdapter(listAdapter4);
				list_select.setPullRefreshEnable(false);//下拉刷新
				list_select.setPullLoadEnable(false);//上拉加载
			}
			listAdapter4.selPos = selPosUnit;
			if( list_select.getAdapter() != listAdapter4 )
				list_select.setAdapter(listAdapter4);
			else
				listAdapter4.notifyDataSetChanged();
			list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.e("position=", "" + position);
					if( (position > 0) && (position <= (searchModel.unit_list.size()+1))) {
						Message message = new Message();
						message.what = 4;
						message.arg1 = position - 1;
						m_handler.sendMessage(message);
					}
				}
			});
		}
	}

	/**
	 * Positions are 1-based into the matching searchModel list, and 0 means none chosen. The names
	 * are the resolved display values.
	 */
	int selPosBrand = 0;
	String selNameBrand = "";
	int selPosFamily = 0;
	String selNameFamily = "";
	int selPosGear = 0;
	String selNameGear = "";
	int selPosColor = 0;
	String selNameColor = "";
	int selPosUnit = 0;
	String selNameUnit = "";
	/**
	 * Adapters and list clicks talk to the activity only through these messages. The Handler is
	 * created with the activity, so they run on the main thread.
	 */
	Handler m_handler = new Handler() { 
        @Override 
        public void handleMessage(Message msg) { 
            super.handleMessage(msg);
        	switch( msg.what ) {
			case 0:
				selPosBrand = msg.arg1;
				// A new brand clears the family choice, since the old family belongs to another
				// brand.
				selPosFamily = 0;
				updateTab();
				break;
			case 1:
				selPosFamily = msg.arg1;
				updateTab();
				break;
			case 2:
				selPosGear = msg.arg1;
				updateTab();
				break;
			case 3:
				selPosColor = msg.arg1;
				updateTab();
				break;
			case 4:
				selPosUnit = msg.arg1;
				updateTab();
				break;
        	}
        }
	};

	void updateTab() {

		// Each of the three selections resolves to list entry position minus one, so position 2
		// reads entry 1. A position of 0, or one beyond the cached list, clears both the label and
		// the request field.
		if( (selPosGear != 0) && (selPosGear <= searchModel.gearbox_list.size())) {
			selNameGear = searchModel.gearbox_list.get(selPosGear - 1).infoval_value;
			request.gearbox = selNameGear;
		}
		else {
			selNameGear = "";
			request.gearbox = "";
		}
		
		if( (selPosColor != 0) && (selPosColor <= searchModel.color_list.size())) {
			// Colour takes infoval_detail, while gearbox and unit take infoval_value.
			selNameColor = searchModel.color_list.get(selPosColor - 1).infoval_detail;
			request.color = searchModel.color_list.get(selPosColor - 1).infoval_detail;
		}
		else {
			selNameColor = "";
			request.color = "";
		}
		
		if( (selPosUnit != 0) && (selPosUnit <= searchModel.unit_list.size())) {
			// The unit goes to request.distype, next to the displacement value from edit_capcity.
			selNameUnit = searchModel.unit_list.get(selPosUnit - 1).infoval_value;
			request.distype = selNameUnit;
		}
		else {
			selNameUnit = "";
			request.distype = "";
		}		

		text_gearbox.setText(selNameGear);
		text_color.setText(selNameColor);
		text_capcity_unit.setText(selNameUnit);

		// A finished pick closes the panel.
		if( mainPanel.isOpen() ) {
			mainPanel.setOpen(false, false);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// Responses are matched by URL suffix. A successful request returns RESULT_OK with
		// "success" true to the caller.
		if (url.endsWith("/oldcar/req_question")) {
			if( reqModel.lastStatus.succeed == 1 ) {
				errorMsg("您的请求已发送成功~");
				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(Activity.RESULT_OK, intent);  
				finish();
			}
			else {
				errorMsg(reqModel.lastStatus.error_desc);
			}
		}
		// Any list fetch redraws the current tab. That tab may differ from the one that asked for
		// the list.
		if( url.endsWith("/search/attribute_list")) {
			updateList();
		}
		else if( url.endsWith("/search/brand_list")) {
			updateList();
		}
		else if( url.endsWith("/car/family_list")) {
			updateList();
		}
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result for request code 100 counts as a sent request, whatever the result
        // code.
        if( (requestCode == 100) && (data != null)) {
        	
        	errorMsg("您的请求已发送成功~");
        	
			Intent intent = new Intent();
			intent.putExtra("success", true);
			setResult(Activity.RESULT_OK, intent);  
			finish();
        }
        // Only the file path is stored here; the thumbnail is built in onResume().
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_OPEN && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    String[] filePathColumn = { "_data" };
                    // The file path is read from the "_data" column of the content URI. If the
                    // column is missing or there is no row, pathImage is left unset.
                    Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            pathImage = cursor.getString(columnIndex);
                        }
                        try {
                            // The cursor is closed by hand only below API 14. From 14 on, a
                            // managedQuery cursor is left to the activity.
                            if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                                cursor.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    String tmp = uri.getPath();
                    // Only paths ending in jpg or png, all lower case or all upper case, are
                    // accepted. Other file picks are dropped.
                    if (tmp.endsWith("jpg") || tmp.endsWith("JPG") || tmp.endsWith("png") || tmp.endsWith("PNG")) {
                        pathImage = uri.getPath();
                    }
                }
            }
        }
    }

    /**
     * The window token from edit_phone hides the soft keyboard for the whole window, whichever
     * field had focus.
     */
    public void CloseKeyBoard() {
    	edit_phone.clearFocus();
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(edit_phone.getWindowToken(), 0); 
    }    

	@Override
	protected void onPause() {
		// The keyboard is hidden before pausing so it does not stay up over the next screen.
		CloseKeyBoard();
		super.onPause();
	}	
}
