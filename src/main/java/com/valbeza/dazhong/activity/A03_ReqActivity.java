/*
 * Shows a form for sending a question about one car model: the name and phone are prefilled from
 * AppUtils, and a car model is picked from a sliding panel list. onCreate reads family_id and
 * agency_id from the launching intent and asks ReqModel for the model list. The /car/carinfo_list
 * response selects the first entry. A pick in the panel list, or a message from the list adapter,
 * reaches m_handler, which updates the selection and closes the panel. The send button checks the
 * inputs and calls dataModel.reqQuestion. The /car/req_question response shows a thank-you toast
 * and closes the screen.
 */
package com.valbeza.dazhong.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.valbeza.BeeFramework.activity.BaseActivity;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.BeeFramework.view.PanelListView;
import com.valbeza.BeeFramework.view.ToastView;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.adapter.A03_CarInfoListAdapter;
import com.valbeza.dazhong.api.model.ReqModel;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.Panel.OnPanelListener;
import com.valbeza.dazhong.view.SildingFinishLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_ReqActivity extends BaseActivity implements OnClickListener,
		BusinessResponse, XListView.IXListViewListener {
	View button_back;
	View button_home;

	View layout_opt_0;
	TextView text_opt_0;

	EditText edit_name;
	EditText edit_phone;

	WebView web_detail;

	View button_send;

	View tab_bg;
	Panel mainPanel;
	PanelListView list_select;
	SildingFinishLayout mSildingFinishLayout;
	View null_pager;

	/**
	 * Both IDs are overwritten in onCreate from intent extras, so they are null when the launching
	 * intent did not supply them.
	 */
	String family_id = "";
	String agency_id = "";
	int BUFFER_TIME = 1800000;

	ReqModel dataModel;
	A03_CarInfoListAdapter listAdapter0;

	/**
	 * Closes the panel when a slide gesture finishes, unless bManual marks the slide as the one
	 * clickTab just started; either way the flag is reset, so only that first slide-finish is
	 * ignored.
	 */
	SildingFinishLayout.OnSildingFinishListener slidingListener = new SildingFinishLayout.OnSildingFinishListener() {

		@Override
		public void onSildingFinish() {
			if (mainPanel.isOpen() && !bManual) {
				mainPanel.setOpen(false, false);
			}
			bManual = false;
		}
	};
	boolean bManual = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a03_req);

		// These extras must be read before requestData, which passes them to getCarinfoList.
		family_id = getIntent().getStringExtra("family_id");
		agency_id = getIntent().getStringExtra("agency_id");

		initControls();
		dataModel = new ReqModel(this);
		dataModel.addResponseListener(this);

		// Runs after addResponseListener so the list response reaches OnMessageResponse and can
		// select a default entry.
		requestData();
	}

	private void initControls() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_home = findViewById(R.id.button_home);
		button_home.setOnClickListener(this);

		layout_opt_0 = findViewById(R.id.layout_opt_0);
		layout_opt_0.setOnClickListener(this);

		text_opt_0 = (TextView) findViewById(R.id.text_opt_0);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_name.setText(AppUtils.getMyName(this));
		edit_phone.setText(AppUtils.getMyPhone(this));

		button_send = findViewById(R.id.button_send);
		button_send.setOnClickListener(this);

		tab_bg = findViewById(R.id.tab_bg);
		tab_bg.setOnClickListener(this);
		mainPanel = (Panel) findViewById(R.id.mainPanel);
		list_select = (PanelListView) findViewById(R.id.list_select);
		list_select.parentView = mainPanel.getContent();
		// tab_bg is visible only while the panel is open, so a tap outside the panel reaches
		// onClick and closes it.
		mainPanel.setOnPanelListener(new OnPanelListener() {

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

	void requestData() {
		dataModel.getCarinfoList(family_id, agency_id);
	}

	/**
	 * Selection state: selPosType is an index into dataModel.carinfo_list, and selPosID/selPosName
	 * are copied from that entry by updateTab. An empty selPosName means nothing is selected.
	 */
	int nCurrentTab = 0;
	int selPosType = 0;
	String selPosName = "";
	String selPosID = "";

	/**
	 * Copies the ID and name of entry selPosType into the selection fields and label, then closes
	 * the panel; an index past the end (for example index 0 with an empty list) clears the
	 * selection instead.
	 */
	void updateTab() {
		if (selPosType >= dataModel.carinfo_list.size()) {
			selPosID = "";
			selPosName = "";
		} else {
			selPosID = dataModel.carinfo_list.get(selPosType).newcar_id;
			selPosName = dataModel.carinfo_list.get(selPosType).carinfo_name;
		}
		text_opt_0.setText(selPosName);
		if (mainPanel.isOpen()) {
			mainPanel.setOpen(false, false);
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
		case R.id.tab_bg: {
			mainPanel.setOpen(false, true);
		}
			break;
		case R.id.layout_opt_0:
			clickTab(0);
			break;
		case R.id.button_send:
			reqQuestion();
			break;
		}

	}

	/**
	 * Rebuilds the panel list for the given tab and opens the panel; only tab 0 has a list.
	 */
	private void clickTab(int tabNo) {
		nCurrentTab = tabNo;
		updateList();
		if (!mainPanel.isOpen()) {
			mainPanel.setOpen(true, false);
		}
		bManual = true;
		// bManual stays set only when the sliding layout is scrolled away from its origin; at
		// origin 0 no slide-finish is expected, so the flag is cleared at once.
		if (mSildingFinishLayout.scrollOrigin() == 0) {
			bManual = false;
		}

		// Hides the keyboard so it does not cover the panel.
		CloseKeyBoard();
	}

	/**
	 * The adapter is created once and wraps dataModel.carinfo_list itself, so later changes to
	 * that list show up through notifyDataSetChanged. Pull refresh and load-more stay off because
	 * this list never reloads.
	 */
	void updateList() {
		if (nCurrentTab == 0) {
			if (listAdapter0 == null) {
				listAdapter0 = new A03_CarInfoListAdapter(this,
						dataModel.carinfo_list);
				listAdapter0.parentHandler = m_handler;
				list_select.setPullRefreshEnable(false);
				list_select.setPullLoadEnable(false);
			}
			listAdapter0.selPos = selPosType;
			// The adapter is attached only on the first call; later calls only push the new selPos
			// into the existing rows.
			if (list_select.getAdapter() != listAdapter0) {
				list_select.setAdapter(listAdapter0);
			} else {
				listAdapter0.notifyDataSetChanged();
			}
			list_select
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Log.e("position=", position + "");
							// List positions are one ahead of carinfo_list indices: position 1
							// maps to index 0, and position 0 is ignored. With 3 entries,
							// positions 1 to 3 are accepted.
							if (position > 0
									&& position <= dataModel.carinfo_list.size()) {
								Message msg = new Message();
								msg.what = 1;
								msg.arg1 = position - 1;
								msg.obj = dataModel.carinfo_list
										.get(position - 1).newcar_id;
								m_handler.sendMessage(msg);
							}
						}
					});
		}
	}

	/**
	 * Receives picks from the item click listener and from the adapter through parentHandler: what
	 * 1 carries the chosen index in arg1.
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // carinfo
				selPosType = msg.arg1;
				updateTab();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	private void reqQuestion() {
		String strName = edit_name.getText().toString();
		String strPhone = edit_phone.getText().toString();
		// Blocks sending with a validation toast while the name or phone is empty or no car model
		// is selected.
		if (strName == null || "".equals(strName) || strPhone == null
				|| "".equals(strPhone) || "".equals(selPosName)) {
			ToastView toast = new ToastView(this, "请确认输入项目~");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else
			dataModel.reqQuestion(strName, strPhone, selPosID);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Endpoints are matched by URL suffix; the request succeeded when this callback runs, so
		// the screen closes right after the toast.
		if (url.endsWith("/car/req_question")) {
			ToastView toast = new ToastView(this, "提交成功，谢谢！");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		} else if (url.endsWith("/car/carinfo_list")) {
			// A fresh list always selects its first entry; if the list is empty, updateTab clears
			// the selection instead.
			selPosType = 0;
			updateTab();
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * 关闭软键盘
	 */
	public void CloseKeyBoard() {
		edit_name.clearFocus();
		// 虚拟键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses edit_name's window token to hide whatever soft keyboard is showing in this window.
		imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
	}

	@Override
	protected void onPause() {
		// Hides the keyboard before the activity leaves the foreground.
		CloseKeyBoard();
		super.onPause();
	}
}
