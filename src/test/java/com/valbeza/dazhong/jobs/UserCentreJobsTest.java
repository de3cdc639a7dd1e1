package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A00_MainActivity;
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
import com.valbeza.dazhong.activity.B02_InputPhoneActivity;
import com.valbeza.dazhong.activity.C0_ShoppingCartActivity;
import com.valbeza.dazhong.api.data.SESSION;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user tab and the user centre's screens, run from the launcher against the server replacement. */
public class UserCentreJobsTest extends UserJobsBase {
	static final int[] ENTRIES = { R.id.layout_touxiang, R.id.layout_xiaoxi, R.id.layout_point, R.id.layout_dingdan,
			R.id.layout_sos, R.id.layout_gouwu, R.id.layout_cheliang, R.id.layout_baoxian, R.id.layout_activity,
			R.id.layout_wode, R.id.layout_kabao, R.id.layout_fav, R.id.layout_log, R.id.layout_about };
	static final Class<?>[] SCREENS = { B01_UserInfoActivity.class, A53_MyChatActivity.class,
			A51_MyPointActivity.class, A50_HistoryActivity.class, A50_HistoryActivity.class,
			C0_ShoppingCartActivity.class, A51_MyCarActivity.class, A51_MyTimeActivity.class,
			A50_EventListActivity.class, A54_MyBBsActivity.class, A55_BonusListActivity.class,
			A52_MyCollectActivity.class, A50_HistoryActivity.class, A10_CompanyActivity.class };

	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The user tab opens the entry's screen: its intent, after the tab's own checks. */
	static Intent entry(FragmentActivity home, int id) {
		shown(home).getView().findViewById(id).performClick();
		return next(home);
	}

	@Test
	public void userTabSendsSignedOutTapsToSignInAndOpensEachEntryWhenSignedIn() throws Exception {
		ActivityController<A00_MainActivity> launcher = Robolectric.buildActivity(A00_MainActivity.class).setup();
		FragmentActivity home = launcher.get();
		home.findViewById(TABS[4]).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		View tab = shown(home).getView();
		assertEquals("~还没登录~", text(tab, R.id.text_nickname));
		for (int i = 0; i < ENTRIES.length - 2; i++) {
			assertEquals(B01_SigninActivity.class.getName(), entry(home, ENTRIES[i]).getComponent().getClassName());
		}
		// The maintenance log and "about us" are open to all.
		Intent log = entry(home, R.id.layout_log);
		assertEquals(A50_HistoryActivity.class.getName(), log.getComponent().getClassName());
		assertEquals(1, log.getIntExtra("order_kind", -1));
		Intent about = entry(home, R.id.layout_about);
		assertEquals("11", about.getStringExtra("agency_id"));
		assertEquals("关于我们", about.getStringExtra("title"));

		// Sign in as the tab sends the user, then come back to it: the profile comes from /user/info.
		server.find("users", "id", "1").put("rank_name", "金卡会员");
		B01_SigninActivity signin = open(B01_SigninActivity.class, new Intent(context, B01_SigninActivity.class));
		type(signin, R.id.edit_phone, "13800000001");
		type(signin, R.id.edit_pass, "123456");
		signin.findViewById(R.id.button_signin).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppUtils.isLogin(context);
			}
		});
		launcher.pause().resume();
		final View signedIn = tab;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "金卡会员".equals(text(signedIn, R.id.text_level));
			}
		});
		assertEquals("老张", text(tab, R.id.text_nickname));
		assertEquals("积分：200", text(tab, R.id.text_point));
		assertEquals("电话：13800000001", text(tab, R.id.text_phone));
		int[] kinds = { -1, -1, -1, 0, 2 };
		for (int i = 0; i < ENTRIES.length; i++) {
			Intent opened = entry(home, ENTRIES[i]);
			assertEquals(SCREENS[i].getName(), opened.getComponent().getClassName());
			if (i < kinds.length && kinds[i] >= 0) {
				assertEquals(kinds[i], opened.getIntExtra("order_kind", -1));
			}
		}
	}

	@Test
	public void signInRefusesEmptyFieldsAndAWrongPasswordAndAForgottenOneIsReset() throws Exception {
		B01_SigninActivity signin = open(B01_SigninActivity.class, new Intent(context, B01_SigninActivity.class));
		signin.findViewById(R.id.button_signin).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(signin, R.id.edit_phone, "13800000002");
		signin.findViewById(R.id.button_signin).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(signin, R.id.edit_pass, "111111");
		signin.findViewById(R.id.button_signin).performClick();
		waitToast("密码错误");
		assertFalse(signin.isFinishing());
		assertFalse(AppUtils.isLogin(context));

		// Forgotten: a code is asked for the phone, then a new password set with it.
		signin.findViewById(R.id.text_findpass).performClick();
		Intent toFind = next(signin);
		assertEquals(B02_InputPhoneActivity.class.getName(), toFind.getComponent().getClassName());
		B02_InputPhoneActivity find = open(B02_InputPhoneActivity.class, toFind);
		type(find, R.id.edit_phone, "13800");
		find.findViewById(R.id.button_getcode).performClick();
		assertEquals("请确认注册时的手机号码~", ShadowToast.getTextOfLatestToast());
		find.findViewById(R.id.text_send).performClick();
		assertEquals("您先获取短信验证码。", ShadowToast.getTextOfLatestToast());
		type(find, R.id.edit_phone, "13800000002");
		find.findViewById(R.id.button_getcode).performClick();
		waitToast("验证码发送成功。请查收.");
		find.findViewById(R.id.text_send).performClick();
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		type(find, R.id.edit_code, "000000");
		find.findViewById(R.id.text_send).performClick();
		assertEquals("请输入新的密码", ShadowToast.getTextOfLatestToast());
		type(find, R.id.edit_pass, "abcdef");
		find.findViewById(R.id.text_send).performClick();
		waitToast("验证码错误");
		assertFalse(find.isFinishing());
		type(find, R.id.edit_code, server.find("idcodes", "phone", "13800000002").getString("idcode"));
		find.findViewById(R.id.text_send).performClick();
		waitToast("密码重置成功！请重新登录！");
		assertTrue(find.isFinishing());

		// The old password is refused now, the new one signs in and the screen closes.
		signin.findViewById(R.id.button_signin).performClick();
		waitToast("密码错误");
		type(signin, R.id.edit_pass, "abcdef");
		signin.findViewById(R.id.button_signin).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SESSION.getInstance().sid.length() > 0;
			}
		});
		assertTrue(signin.isFinishing());
		assertEquals("2", SESSION.getInstance().uid);
		assertEquals("2", context.getSharedPreferences("userInfo", 0).getString("uid", ""));
	}

	/** Picks a date in the picker that the tap opened, and sets it. */
	static void pickDate(int year, int month, int day) {
		android.app.AlertDialog picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		android.widget.DatePicker date = (android.widget.DatePicker) ((android.view.ViewGroup) picker
				.findViewById(android.R.id.custom)).findViewWithTag(null);
		date.updateDate(year, month, day);
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void profileIsSavedAndShownAgainThePasswordChangedAndLogOutSignsOut() throws Exception {
		signIn("13800000001", "123456");
		ActivityController<A00_MainActivity> launcher = Robolectric.buildActivity(A00_MainActivity.class).setup();
		FragmentActivity home = launcher.get();
		home.findViewById(TABS[4]).performClick();
		final Intent toProfile = entry(home, R.id.layout_touxiang);
		final B01_UserInfoActivity profile = open(B01_UserInfoActivity.class, toProfile);
		assertEquals("老张", ((EditText) profile.findViewById(R.id.edit_nickname)).getText().toString());
		assertEquals("1985年06月12日", text(profile, R.id.text_brithday));
		assertFalse(profile.findViewById(R.id.button_right).isEnabled());

		// A phone another user has is refused by the server.
		type(profile, R.id.edit_shouji, "13800000002");
		assertTrue(profile.findViewById(R.id.button_right).isEnabled());
		profile.findViewById(R.id.button_right).performClick();
		waitToast("该手机号已被使用");

		type(profile, R.id.edit_nickname, "张老板");
		type(profile, R.id.edit_shouji, "13800000009");
		profile.findViewById(R.id.layout_sex).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout_women).performClick();
		assertEquals("女", text(profile, R.id.text_sex));
		profile.findViewById(R.id.layout_birthday).performClick();
		pickDate(1986, 1, 3);
		assertEquals("1986年02月03日", text(profile, R.id.text_brithday));
		// The avatar: a gallery pick, cropped.
		profile.findViewById(R.id.layout_touxiang).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout_local).performClick();
		Intent gallery = next(profile);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(profile).receiveResult(gallery, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/1")));
		Intent crop = next(profile);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(profile).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtra("data",
				android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
		profile.findViewById(R.id.button_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !profile.findViewById(R.id.button_right).isEnabled();
			}
		});
		org.json.JSONObject user = server.find("users", "id", "1");
		assertEquals("张老板", user.getString("nickname"));
		assertEquals("13800000009", user.getString("mobile_phone"));
		assertEquals(2, user.getInt("sex"));
		assertEquals("1986-02-03", user.getString("birthday"));
		assertTrue(user.getString("user_img").startsWith(server.url() + "/files/"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return com.valbeza.dazhong.fragment.A50_UserFragment.userInfo("1").user_img.startsWith(server.url());
			}
		});

		// The password change: length and repeat checked, then saved.
		profile.findViewById(R.id.layout_mima).performClick();
		Intent toPass = next(profile);
		com.valbeza.dazhong.activity.B01_UserModifyActivity pass = open(
				com.valbeza.dazhong.activity.B01_UserModifyActivity.class, toPass);
		assertEquals("张老板", text(pass, R.id.text_id));
		String[][] wrong = { { "12345", "12345", "密码不能少于6位" },
				{ "123456789012345678901", "123456789012345678901", "密码不能多于20位" },
				{ "abcdefg", "abcdefh", "两次输入的密码不一致" } };
		for (String[] w : wrong) {
			type(pass, R.id.edit_passwd, w[0]);
			type(pass, R.id.edit_repass, w[1]);
			pass.findViewById(R.id.button_save).performClick();
			assertEquals(w[2], ShadowToast.getTextOfLatestToast());
		}
		type(pass, R.id.edit_repass, "abcdefg");
		pass.findViewById(R.id.button_save).performClick();
		waitToast("保存成功");
		assertTrue(pass.isFinishing());
		assertEquals("abcdefg", user.getString("password"));

		// Back on the user tab, the saved profile is shown.
		profile.findViewById(R.id.layout_left).performClick();
		assertTrue(profile.isFinishing());
		assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("isModified", false));
		shadowOf(home).receiveResult(toProfile, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		View tab = shown(home).getView();
		assertEquals("张老板", text(tab, R.id.text_nickname));
		assertEquals("电话：13800000009", text(tab, R.id.text_phone));

		// Log out, once confirmed, ends the sign-in.
		B01_UserInfoActivity again = open(B01_UserInfoActivity.class, toProfile);
		again.findViewById(R.id.button_logout).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertTrue(again.isFinishing());
		assertEquals("", SESSION.getInstance().sid);
		assertFalse(AppUtils.isLogin(context));
		launcher.pause().resume();
		assertEquals("~还没登录~", text(tab, R.id.text_nickname));
	}
}
