/*
 * Shows the signed-in user's profile and a set of entry rows that open other activities. The
 * user's nickname, rank, avatar, points and phone are shown at the top. Login state is the "uid"
 * string in the "userInfo" preferences, and an empty value means signed out. When a uid exists,
 * onCreateView asks UserInfoModel for fresh info. The reply arrives in OnMessageResponse, which
 * calls setUserInfo to repaint the views from the locally stored USER row; onResume and a
 * returning edit screen call it too. Most rows go through chkLogin, which sends a signed-out user
 * to the sign-in screen instead.
 */
package com.valbeza.dazhong.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbeza.BeeFramework.fragment.BaseFragment;
import com.valbeza.BeeFramework.model.BusinessResponse;
import com.valbeza.dazhong.DazhongApp;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A10_CompanyActivity;
import com.valbeza.dazhong.activity.A50_EventListActivity;
import com.valbeza.dazhong.activity.A50_HistoryActivity;
import com.valbeza.dazhong.activity.A51_MyCarActivity;
import com.valbeza.dazhong.activity.A51_MyPointActivity;
import com.valbeza.dazhong.activity.A51_MyTimeActivity;
import com.valbeza.dazhong.activity.A52_MyCollectActivity;
import com.valbeza.dazhong.activity.A53_MyChatActivity;
import com.valbeza.dazhong.activity.A54_MyBBsActivity;
import com.valbeza.dazhong.activity.A55_BonusListActivity;
import com.valbeza.dazhong.activity.B01_SigninActivity;
import com.valbeza.dazhong.activity.B01_UserInfoActivity;
import com.valbeza.dazhong.activity.C0_ShoppingCartActivity;
import com.valbeza.dazhong.api.data.USER;
import com.valbeza.dazhong.api.model.UserInfoModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class A50_UserFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener, BusinessResponse {
	protected Context mContext;
	private UserInfoModel userInfoModel;

	/**
	 * Private "userInfo" preferences; only the "uid" key is read here, as the login marker.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	final int WAIT_MODIFY = 1;

	ImageView img_touxiang;
	TextView text_level, text_nickname, text_phone, text_point;

	View layout_touxiang, layout_xiaoxi, layout_point;
	View layout_dingdan, layout_taxi, layout_sos;
	View layout_gouwu, layout_fav;
	View layout_cheliang;
	View layout_baoxian;
	View layout_log;
	View layout_activity;
	View layout_wode;
	View layout_qianbao;
	View layout_kabao;
	View layout_about;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent; the fragment manager attaches the returned view to its
		// container.
		View mainView = inflater.inflate(R.layout.a50_user, null);
		mContext = getActivity();
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();

		img_touxiang =  (ImageView)mainView.findViewById(R.id.img_touxiang);
		text_nickname =(TextView) mainView.findViewById(R.id.text_nickname);
		text_level =(TextView) mainView.findViewById(R.id.text_level);
		text_phone =(TextView) mainView.findViewById(R.id.text_phone);
		text_point =(TextView) mainView.findViewById(R.id.text_point);
		layout_touxiang =  mainView.findViewById(R.id.layout_touxiang);
		layout_touxiang.setOnClickListener(this);
		layout_xiaoxi = mainView.findViewById(R.id.layout_xiaoxi);
		layout_xiaoxi.setOnClickListener(this);
		layout_point = mainView.findViewById(R.id.layout_point);
		layout_point.setOnClickListener(this);

		layout_dingdan =mainView.findViewById(R.id.layout_dingdan);
		layout_dingdan.setOnClickListener(this);
		layout_taxi = mainView.findViewById(R.id.layout_taxi);
		layout_taxi.setOnClickListener(this);
		layout_sos = mainView.findViewById(R.id.layout_sos);
		layout_sos.setOnClickListener(this);

		layout_gouwu =mainView.findViewById(R.id.layout_gouwu);
		layout_gouwu.setOnClickListener(this);
		layout_fav = mainView.findViewById(R.id.layout_fav);
		layout_fav.setOnClickListener(this);

		layout_cheliang =mainView.findViewById(R.id.layout_cheliang);
		layout_cheliang.setOnClickListener(this);
		layout_baoxian = mainView.findViewById(R.id.layout_baoxian);
		layout_baoxian.setOnClickListener(this);

		layout_log = mainView.findViewById(R.id.layout_log);
		layout_log.setOnClickListener(this);
		layout_activity =mainView.findViewById(R.id.layout_activity);
		layout_activity.setOnClickListener(this);
		layout_wode =mainView.findViewById(R.id.layout_wode);
		layout_wode.setOnClickListener(this);

		layout_qianbao =mainView.findViewById(R.id.layout_qianbao);
		layout_qianbao.setOnClickListener(this);
		layout_kabao =mainView.findViewById(R.id.layout_kabao);
		layout_kabao.setOnClickListener(this);

		layout_about =mainView.findViewById(R.id.layout_about);
		layout_about.setOnClickListener(this);

		// getUserInfo
		mContext = getActivity();
		userInfoModel = new UserInfoModel(mContext);
		// Registered before the request below so the model's reply reaches OnMessageResponse.
		userInfoModel.addResponseListener(this);
		String uid = shared.getString("uid", "");
		// Skipped when signed out, so no request is made without a uid; onResume then shows the
		// placeholder values through setUserInfo.
		if (!"".equals(uid)) {
			userInfoModel.getUserInfo();
		}

		return mainView;
	}

	/**
	 * Repaints the header: placeholders when no uid is stored, otherwise the fields of the USER
	 * row for that uid; with no row, the views keep their current content.
	 */
	public void setUserInfo() {
		String uid = shared.getString("uid", "");
		if("".equals(uid)){
			initValues();
		}
		else {
			// Reads the local table rather than any network reply, so it shows whatever has been
			// stored for this uid.
			user = userInfo(uid);
			if (user != null) {
				text_nickname.setText(user.nickname);
				text_level.setText(user.rank_name);
				// An avatar URL of five characters or fewer, e.g. an empty string, is skipped and
				// the current image stays.
				if(user.user_img.length()> 5){
					imageLoader.displayImage(user.user_img, img_touxiang,DazhongApp.options);
				}
				text_point.setText("积分："+user.pay_points);
				text_phone.setText("电话："+user.mobile_phone);
			}
		}
	}

	@Override
	public void onResume() {
		// Runs on every return to this tab, such as coming back from the sign-in screen that
		// chkLogin opens, so the header follows the current preferences.
		setUserInfo();
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("Profile");
	}

	/**
	 * Signed-out state: labels keep only their prefixes and the avatar resets to the no-avatar
	 * drawable.
	 */
	private void initValues(){
		text_nickname.setText("~还没登录~");
		text_level.setText("");
		text_point.setText("积分:");
		text_phone.setText("电话:");
		img_touxiang.setImageResource(R.drawable.profile_no_avarta_icon);
	}

	/**
	 * Guarded cases call chkLogin, which itself opens sign-in on failure. The history screen
	 * serves three rows that differ only in the "order_kind" extra (0, 1, 2). The log row opens it
	 * without a login check.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.layout_touxiang:
				clickTouxiang();
				break;
			case R.id.layout_xiaoxi:
				if (chkLogin()) {
					intent = new Intent(mContext, A53_MyChatActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.layout_point:
				if (chkLogin()) {
					intent = new Intent(mContext, A51_MyPointActivity.class);
					startActivity(intent);
				}
			    break;
			case R.id.layout_dingdan:
				if (chkLogin()) {
					intent = new Intent(mContext, A50_HistoryActivity.class);
					intent.putExtra("order_kind", 0);
					startActivity(intent);
				}
				break;
			case R.id.layout_sos:
				if (chkLogin()) {
					intent = new Intent(mContext, A50_HistoryActivity.class);
					intent.putExtra("order_kind", 2);
					startActivity(intent);
				}
				break;
			case R.id.layout_gouwu:
				if (chkLogin()) {
					intent  = new Intent(mContext, C0_ShoppingCartActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.layout_cheliang:
				if (chkLogin()) {
					intent  = new Intent(mContext, A51_MyCarActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.layout_baoxian:
				if (chkLogin()) {
					intent = new Intent(mContext, A51_MyTimeActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.layout_log:
				intent = new Intent(mContext, A50_HistoryActivity.class);
				intent.putExtra("order_kind", 1);
				startActivity(intent);
				break;
			case R.id.layout_activity:
				if(chkLogin())
				{
					intent = new Intent(mContext, A50_EventListActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.layout_wode:
				if (chkLogin()) {
					intent = new Intent(mContext, A54_MyBBsActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.layout_kabao:
				if(chkLogin())
				{
					intent = new Intent(mContext, A55_BonusListActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.layout_fav:
				if (chkLogin()) {
					intent = new Intent(mContext, A52_MyCollectActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.layout_about:
				// Opened without a login check, with fixed agency id and title extras.
				intent = new Intent(mContext, A10_CompanyActivity.class);
				intent.putExtra("agency_id", "11");
				intent.putExtra("title","关于我们");
				startActivity(intent);
				break;
				
			default:
				break;

		}
	}

	private void clickTouxiang() {
		if (chkLogin()) {
			Intent localIntent = new Intent(mContext, B01_UserInfoActivity.class);
			// Request code 1 is the one onActivityResult checks before refreshing.
			startActivityForResult(localIntent, 1);
		}
	}

	/**
	 * Returns true for a non-empty stored uid. Otherwise it starts the sign-in screen as a side
	 * effect and returns false, so callers just skip their own navigation.
	 */
	private boolean chkLogin() {
		boolean result = false;
		String uid = shared.getString("uid", "");
		if (!uid.equals("")) {
			result = true;
		} else {
			result = false;
			Intent intent = new Intent(mContext, B01_SigninActivity.class);
			startActivity(intent);
		}

		return result;
	}

	public void onRefresh(int id) {

	}
	public void onLoadMore(int id) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the profile editor's result (request 1) carrying data counts, and the header
		// repaints only when that screen set "isModified" to true.
		if(data!=null && requestCode==1)
		{
			Bundle bundle = data.getExtras();
			boolean isModified = bundle.getBoolean("isModified", false);
			if(isModified) {
				setUserInfo();
			}
		}
	}

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
    {
    	// Matched by URL suffix; replies for other URLs from the model are ignored.
    	if (url.endsWith("/user/info")) {
    		setUserInfo();
    	}
		
	}

	/**
	 * Row last loaded by setUserInfo.
	 */
	private USER user;
	/**
	 * Single USER row whose USER_id column equals uid; null when none matches, which setUserInfo
	 * checks.
	 */
	public static USER userInfo(final String uid) {
		return  new Select().from(USER.class).where("USER_id = ?", uid ).executeSingle();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Profile");
	}
    
}
