/*
 * Exercises the user tab of the main launcher and the screens reached from it against the server
 * replacement. Covered are sign-in and password reset, profile editing and log out, order lists,
 * points, collected used cars, and the notifications of the alarm service. Tests open the launcher
 * on tab index 4, click an entry through entry(), and open the intent it started as a separate
 * activity. Screen results are handed back by hand, and both the views and the server tables the
 * screens changed are checked. ENTRIES and SCREENS are parallel arrays: position i holds the view
 * to click and the screen it must open, so the two must be kept in the same order.
 */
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
	/**
	 * The last two entries (the maintenance log and about) open without sign-in; the first test
	 * relies on this by stopping its signed-out loop two entries short.
	 */
	static final int[] ENTRIES = { R.id.layout_touxiang, R.id.layout_xiaoxi, R.id.layout_point, R.id.layout_dingdan,
			R.id.layout_sos, R.id.layout_gouwu, R.id.layout_cheliang, R.id.layout_baoxian, R.id.layout_activity,
			R.id.layout_wode, R.id.layout_kabao, R.id.layout_fav, R.id.layout_log, R.id.layout_about };
	/**
	 * Three entries open A50_HistoryActivity; they are told apart by the order_kind extra, which
	 * the first test checks.
	 */
	static final Class<?>[] SCREENS = { B01_UserInfoActivity.class, A53_MyChatActivity.class,
			A51_MyPointActivity.class, A50_HistoryActivity.class, A50_HistoryActivity.class,
			C0_ShoppingCartActivity.class, A51_MyCarActivity.class, A51_MyTimeActivity.class,
			A50_EventListActivity.class, A54_MyBBsActivity.class, A55_BonusListActivity.class,
			A52_MyCollectActivity.class, A50_HistoryActivity.class, A10_CompanyActivity.class };

	/** The user tab opens the entry's screen: its intent, after the tab's own checks. */
	static Intent entry(FragmentActivity home, int id) {
		shown(home).getView().findViewById(id).performClick();
		// next idles the main looper so the tab's own checks run, then returns the intent started
		// by the click.
		return next(home);
	}

	@Test
	public void userTabSendsSignedOutTapsToSignInAndOpensEachEntryWhenSignedIn() throws Exception {
		ActivityController<A00_MainActivity> launcher = launcher(4);
		FragmentActivity home = launcher.get();
		View tab = shown(home).getView();
		assertEquals("~还没登录~", text(tab, R.id.text_nickname));
		// Every entry except the last two sends a signed-out user to sign-in instead of its own
		// screen.
		for (int i = 0; i < ENTRIES.length - 2; i++) {
			assertEquals(B01_SigninActivity.class.getName(), entry(home, ENTRIES[i]).getComponent().getClassName());
		}
		// The maintenance log and "about us" are open to all.
		Intent log = entry(home, R.id.layout_log);
		assertEquals(A50_HistoryActivity.class.getName(), log.getComponent().getClassName());
		// The log opens the history screen with order_kind 1.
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
		// The tab reloads its profile when resumed; without the pause and resume it would keep the
		// signed-out text.
		launcher.pause().resume();
		// A final copy, so the anonymous Callable below can read it.
		final View signedIn = tab;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The level comes from the server reply, so the test waits for it before reading
				// the other fields.
				return "金卡会员".equals(text(signedIn, R.id.text_level));
			}
		});
		assertEquals("老张", text(tab, R.id.text_nickname));
		assertEquals("积分：200", text(tab, R.id.text_point));
		assertEquals("电话：13800000001", text(tab, R.id.text_phone));
		// Expected order_kind by entry position. -1 means "not checked", so only the order entry
		// (index 3, expecting 0) and the rescue entry (index 4, expecting 2) are checked; later
		// positions lie past the array and are skipped.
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
		// Empty fields are refused locally, so the toast is already there and no wait is needed.
		signin.findViewById(R.id.button_signin).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(signin, R.id.edit_phone, "13800000002");
		signin.findViewById(R.id.button_signin).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(signin, R.id.edit_pass, "111111");
		signin.findViewById(R.id.button_signin).performClick();
		// A wrong password needs the server's reply, hence the wait instead of a direct read.
		waitToast("密码错误");
		assertFalse(signin.isFinishing());
		assertFalse(AppUtils.isLogin(context));

		// Forgotten: a code is asked for the phone, then a new password set with it.
		signin.findViewById(R.id.text_findpass).performClick();
		Intent toFind = next(signin);
		assertEquals(B02_InputPhoneActivity.class.getName(), toFind.getComponent().getClassName());
		B02_InputPhoneActivity find = open(B02_InputPhoneActivity.class, toFind);
		// A number too short is refused before any request is made.
		type(find, R.id.edit_phone, "13800");
		find.findViewById(R.id.button_getcode).performClick();
		assertEquals("请确认注册时的手机号码~", ShadowToast.getTextOfLatestToast());
		// Sending before a code was asked for is refused.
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
		// The server refuses the wrong code, and the reset screen stays open.
		waitToast("验证码错误");
		assertFalse(find.isFinishing());
		// A number refused for a code is not sent with the code of the one before.
		type(find, R.id.edit_phone, "13800");
		find.findViewById(R.id.button_getcode).performClick();
		find.findViewById(R.id.text_send).performClick();
		assertEquals("您先获取短信验证码。", ShadowToast.getTextOfLatestToast());
		type(find, R.id.edit_phone, "13800000002");
		find.findViewById(R.id.button_getcode).performClick();
		waitToast("验证码发送成功。请查收.");
		// Reads the code the server stored for this phone, as the user would have received it.
		type(find, R.id.edit_code, server.find("idcodes", "phone", "13800000002").getString("idcode"));
		find.findViewById(R.id.text_send).performClick();
		waitToast("密码重置成功！请重新登录！");
		assertTrue(find.isFinishing());

		// The old password is refused now, the new one signs in and the screen closes.
		signin.findViewById(R.id.button_signin).performClick();
		waitToast("密码错误");
		type(signin, R.id.edit_pass, "abcdef");
		signin.findViewById(R.id.button_signin).performClick();
		// The session id is only set after the server accepts the sign-in.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SESSION.getInstance().sid.length() > 0;
			}
		});
		assertTrue(signin.isFinishing());
		assertEquals("2", SESSION.getInstance().uid);
		// The uid is kept both in SESSION and in the userInfo shared preferences.
		assertEquals("2", context.getSharedPreferences("userInfo", 0).getString("uid", ""));
	}

	@Test
	public void profileIsSavedAndShownAgainThePasswordChangedAndLogOutSignsOut() throws Exception {
		signIn("13800000001", "123456");
		ActivityController<A00_MainActivity> launcher = launcher(4);
		FragmentActivity home = launcher.get();
		final Intent toProfile = entry(home, R.id.layout_touxiang);
		final B01_UserInfoActivity profile = open(B01_UserInfoActivity.class, toProfile);
		assertEquals("老张", ((EditText) profile.findViewById(R.id.edit_nickname)).getText().toString());
		assertEquals("1985年06月12日", text(profile, R.id.text_brithday));
		// Save stays disabled until a field changes.
		assertFalse(profile.findViewById(R.id.button_right).isEnabled());

		// A phone another user has is refused by the server.
		type(profile, R.id.edit_shouji, "13800000002");
		assertTrue(profile.findViewById(R.id.button_right).isEnabled());
		profile.findViewById(R.id.button_right).performClick();
		waitToast("该手机号已被使用");

		type(profile, R.id.edit_nickname, "张老板");
		type(profile, R.id.edit_shouji, "13800000009");
		profile.findViewById(R.id.layout_sex).performClick();
		// The latest dialog is the sex chooser opened by the click above.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout_women).performClick();
		assertEquals("女", text(profile, R.id.text_sex));
		profile.findViewById(R.id.layout_birthday).performClick();
		// The month is counted from zero, as the text shows: 1 is displayed as 02.
		pickDate(1986, 1, 3);
		assertEquals("1986年02月03日", text(profile, R.id.text_brithday));
		// The avatar: a gallery pick, cropped.
		profile.findViewById(R.id.layout_touxiang).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout_local).performClick();
		Intent gallery = next(profile);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Answers the gallery pick with an image URI; the screen responds by starting a crop.
		shadowOf(profile).receiveResult(gallery, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/1")));
		Intent crop = next(profile);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(profile).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtra("data",
				android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
		profile.findViewById(R.id.button_right).performClick();
		// Save disables the button again once the server has stored the profile, so this wait
		// marks the end of the save.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !profile.findViewById(R.id.button_right).isEnabled();
			}
		});
		org.json.JSONObject user = server.find("users", "id", "1");
		assertEquals("张老板", user.getString("nickname"));
		assertEquals("13800000009", user.getString("mobile_phone"));
		// Picking women stores sex 2 on the server.
		assertEquals(2, user.getInt("sex"));
		assertEquals("1986-02-03", user.getString("birthday"));
		// The avatar was uploaded, and its URL now points under the server's files path.
		assertTrue(user.getString("user_img").startsWith(server.url() + "/files/"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The cached user info used by the user fragment is refreshed separately, so this
				// waits for the new avatar URL there too.
				return com.valbeza.dazhong.fragment.A50_UserFragment.userInfo("1").user_img.startsWith(server.url());
			}
		});

		// The password change: length and repeat checked, then saved.
		profile.findViewById(R.id.layout_mima).performClick();
		Intent toPass = next(profile);
		com.valbeza.dazhong.activity.B01_UserModifyActivity pass = open(
				com.valbeza.dazhong.activity.B01_UserModifyActivity.class, toPass);
		assertEquals("张老板", text(pass, R.id.text_id));
		// Each case holds a password, its repeat and the expected toast: 5 characters is too
		// short, 21 is too long, and the last pair does not match.
		String[][] wrong = { { "12345", "12345", "密码不能少于6位" },
				{ "123456789012345678901", "123456789012345678901", "密码不能多于20位" },
				{ "abcdefg", "abcdefh", "两次输入的密码不一致" } };
		for (String[] w : wrong) {
			type(pass, R.id.edit_passwd, w[0]);
			type(pass, R.id.edit_repass, w[1]);
			pass.findViewById(R.id.button_save).performClick();
			assertEquals(w[2], ShadowToast.getTextOfLatestToast());
		}
		// Only the repeat is retyped: the password field still holds "abcdefg" from the last wrong
		// case, so the two now match.
		type(pass, R.id.edit_repass, "abcdefg");
		pass.findViewById(R.id.button_save).performClick();
		waitToast("保存成功");
		assertTrue(pass.isFinishing());
		// The server record now holds the new password.
		assertEquals("abcdefg", user.getString("password"));

		// Back on the user tab, the saved profile is shown.
		profile.findViewById(R.id.layout_left).performClick();
		assertTrue(profile.isFinishing());
		// Leaving the profile screen reports isModified, which the user tab uses to refresh.
		assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("isModified", false));
		// The profile screen's result is forwarded to the launcher against the original intent, so
		// the tab shows the saved values.
		shadowOf(home).receiveResult(toProfile, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		View tab = shown(home).getView();
		assertEquals("张老板", text(tab, R.id.text_nickname));
		assertEquals("电话：13800000009", text(tab, R.id.text_phone));

		// Log out, once confirmed, ends the sign-in.
		B01_UserInfoActivity again = open(B01_UserInfoActivity.class, toProfile);
		again.findViewById(R.id.button_logout).performClick();
		// Log out only happens after the confirmation dialog's positive button is clicked.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertTrue(again.isFinishing());
		assertEquals("", SESSION.getInstance().sid);
		assertFalse(AppUtils.isLogin(context));
		// Resuming reloads the tab, which now shows the signed-out text again.
		launcher.pause().resume();
		assertEquals("~还没登录~", text(tab, R.id.text_nickname));
	}

	/**
	 * Builds a minimal maintenance order of user 1 (type 1, agency 5, pay_price 0) with the given
	 * state and add time.
	 */
	static org.json.JSONObject maintainOrder(String id, int state, String addtime) throws Exception {
		return new org.json.JSONObject().put("req_id", id).put("uid", "1").put("req_type", 1).put("agency_id", "5")
				.put("state", state).put("addtime", addtime).put("pay_price", 0);
	}

	@Test
	public void ordersByKindAreCancelledCommentedAndOpened() throws Exception {
		signIn("13800000001", "123456");
		// M9 (state 0) and M10 (state 1) are both open orders, so they join the open list.
		server.table("maintain_orders").put(maintainOrder("M9", 0, "2024-06-01 10:00"))
				.put(maintainOrder("M10", 1, "2024-06-02 10:00"));
		FragmentActivity home = launch(4);
		final A50_HistoryActivity orders = open(A50_HistoryActivity.class, entry(home, R.id.layout_dingdan));
		assertEquals("我的订单", text(orders, R.id.text_title));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) orders.findViewById(R.id.main_viewpager);
		// Child 0 of the pager is the open orders page and child 1 the closed orders page.
		View open = pager.getChildAt(0), done = pager.getChildAt(1);
		waitRows(open, R.id.list_request, 2);
		waitRows(done, R.id.list_request, 2);
		// The list is sorted newest first, so M10, with its later add time, is row 0.
		assertEquals("常规保养: 2024-06-02 10:00", text(row(open, R.id.list_request, 0), R.id.text_time));
		assertEquals("租凭订单：王建国师傅", text(row(done, R.id.list_request, 0), R.id.text_time));

		// An order the shop finished meanwhile can't be cancelled; an open one can.
		server.find("maintain_orders", "req_id", "M10").put("state", 2);
		tap(row(open, R.id.list_request, 0).findViewById(R.id.text_action));
		waitToast("该订单不能取消");
		// Row 1 is M9, which is still open; cancelling it moves it to state 3 and leaves the open
		// list empty.
		tap(row(open, R.id.list_request, 1).findViewById(R.id.text_action));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return orders.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(3, server.find("maintain_orders", "req_id", "M9").getInt("state"));
		assertEquals(0, rows(open, R.id.list_request).getCount());

		// The second tab reloads when shown: the two orders no longer open are there.
		orders.findViewById(R.id.text_1).performClick();
		assertEquals(1, pager.getCurrentItem());
		// After the reload, the two orders that are no longer open join the two closed rows shown
		// earlier.
		waitRows(done, R.id.list_request, 4);

		// A finished trip is commented on; the lists reload after the comment.
		View trip = row(done, R.id.list_request, 2);
		assertEquals("租凭订单：王建国师傅", text(trip, R.id.text_time));
		assertEquals(View.VISIBLE, trip.findViewById(R.id.button_comment).getVisibility());
		tap(trip.findViewById(R.id.button_comment));
		Intent toComment = next(orders);
		// The comment screen for a trip gets proc_type 3.
		assertEquals(3, toComment.getIntExtra("proc_type", 0));
		android.app.Activity comment = open(com.valbeza.dazhong.activity.A50_TaxiCommentActivity.class, toComment);
		type(comment, R.id.edit_content, "司机很准时");
		comment.findViewById(R.id.button_write).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comment.isFinishing();
			}
		});
		// A new closed order is added before the result is handed back, so the reload it triggers
		// shows five rows.
		server.table("maintain_orders").put(maintainOrder("M11", 2, "2024-03-01 10:00"));
		shadowOf(orders).receiveResult(toComment, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		waitRows(done, R.id.list_request, 5);
		assertEquals(5, rows(done, R.id.list_request).getCount());

		// A row opens its order's detail screen.
		tap(row(done, R.id.list_request, 3).findViewById(R.id.layout_frame));
		Intent detail = next(orders);
		assertEquals(com.valbeza.dazhong.activity.D02_MaintainActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the whole order as JSON in "req".
		assertTrue(detail.getStringExtra("req").contains("\"req_id\":\"M1\""));

		// Rescues have two tabs too; the maintenance log one.
		assertEquals("我的救援", text(open(A50_HistoryActivity.class, entry(home, R.id.layout_sos)), R.id.text_title));
		A50_HistoryActivity log = open(A50_HistoryActivity.class, entry(home, R.id.layout_log));
		assertEquals("维修保养记录", text(log, R.id.text_title));
		// The log hides the tab bar and has a single page.
		assertEquals(View.GONE, log.findViewById(R.id.layout_tab_bg).getVisibility());
		pager = (android.support.v4.view.ViewPager) log.findViewById(R.id.main_viewpager);
		assertEquals(1, pager.getAdapter().getCount());
		waitRows(pager.getChildAt(0), R.id.list_request, 3);
	}

	@Test
	public void pointsShowTheirSumsTheShopAndTheHistoriesByMonth() throws Exception {
		signIn("13800000001", "123456");
		FragmentActivity home = launch(4);
		A51_MyPointActivity points = open(A51_MyPointActivity.class, entry(home, R.id.layout_point));
		assertEquals("200", text(points, R.id.text_cur));
		assertEquals("250", text(points, R.id.text_spand));
		// The total is the current points plus the spent points: 200 + 250 = 450.
		assertEquals("450", text(points, R.id.text_total));
		points.findViewById(R.id.layout_shop).performClick();
		assertEquals(com.valbeza.dazhong.activity.A51_ProductListActivity.class.getName(), started(points));

		points.findViewById(R.id.text_log_0).performClick();
		android.app.Activity in = open(com.valbeza.dazhong.activity.A51_PointInActivity.class, next(points));
		View inView = in.getWindow().getDecorView();
		waitRows(inView, R.id.list_agency, 3);
		assertEquals("参加俱乐部活动", text(row(inView, R.id.list_agency, 0), R.id.text_desc));

		// Spent points: all, one month, a month without any, all again.
		points.findViewById(R.id.text_log_1).performClick();
		android.app.Activity out = open(com.valbeza.dazhong.activity.A51_PointOutActivity.class, next(points));
		final View outView = out.getWindow().getDecorView();
		waitRows(outView, R.id.list_agency, 2);
		out.findViewById(R.id.text_date).performClick();
		// Month index 3, counted from zero, is shown as 04, and the list is filtered to that
		// month.
		pickDate(2024, 3, 1);
		assertEquals("2024年04月", text(out, R.id.text_date));
		waitRows(outView, R.id.list_agency, 1);
		assertEquals("积分兑换洗车券", text(row(outView, R.id.list_agency, 0), R.id.text_desc));
		out.findViewById(R.id.text_date).performClick();
		// Month index 2 has no spending, so the empty view is shown.
		pickDate(2024, 2, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return outView.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, rows(outView, R.id.list_agency).getCount());
		// text_all removes the month filter and clears the date label.
		out.findViewById(R.id.text_all).performClick();
		waitRows(outView, R.id.list_agency, 2);
		assertEquals("", text(out, R.id.text_date));
	}

	@Test
	public void collectedUsedCarsAreListedAgainOnEachReturn() throws Exception {
		signIn("13800000001", "123456");
		FragmentActivity home = launch(4);
		ActivityController<A52_MyCollectActivity> controller = Robolectric.buildActivity(A52_MyCollectActivity.class,
				entry(home, R.id.layout_fav)).setup();
		final View view = controller.get().getWindow().getDecorView();
		waitRows(view, R.id.list_agency, 1);
		// The car is opened, and uncollected there; back on the list it is gone.
		row(view, R.id.list_agency, 0).findViewById(R.id.layout_frame).performClick();
		assertEquals(com.valbeza.dazhong.activity.A10_OldcarInfoActivity.class.getName(), started(controller.get()));
		// Removing the collect row on the server has the same effect as uncollecting the car on
		// its detail screen.
		server.table("oldcar_collects").remove(0);
		// The list reloads when resumed, so the removed car disappears.
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, rows(view, R.id.list_agency).getCount());
	}

	/** The screen a notification's tap opens. */
	static Intent tapped(android.app.NotificationManager nm, int id) {
		// Reads the intent saved in the notification's content PendingIntent, which is what a tap
		// would start.
		return shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent();
	}

	@Test
	public void alarmsArePolledWhileSignedInAndEachTapOpensItsScreen() throws Exception {
		final android.app.NotificationManager nm = (android.app.NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Signed out, the service asks nothing.
		org.robolectric.android.controller.ServiceController<com.valbeza.dazhong.service.PlayerService> service = Robolectric
				.buildService(com.valbeza.dazhong.service.PlayerService.class).create();
		// Gives the service time to make any request it would make, then runs what it posted to
		// the main looper before checking.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		service.destroy();
		assertEquals(0, shadowOf(nm).size());
		// Signed out, the service neither posts a notification nor marks the server's alarm as
		// delivered.
		assertFalse(server.find("alarms", "alarm_id", "1").optBoolean("delivered"));

		signIn("13800000001", "123456");
		server.alarm("1", "MAINTAIN", "M1", "您的保养订单已完成");
		server.alarm("1", "RESCUE", "R1", "救援人员已出发");
		server.alarm("1", "EVENT", "3", "活动明天开始");
		server.alarm("1", "TAX", "T1", "司机已接单");
		service = Robolectric.buildService(com.valbeza.dazhong.service.PlayerService.class).create();
		// Signed in, the service polls until all four notifications are shown.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).size() == 4;
			}
		});
		// Destroying the service stops polling; the notifications it posted stay.
		service.destroy();
		assertEquals(4, shadowOf(nm).size());
		assertEquals(A53_MyChatActivity.class.getName(), tapped(nm, com.valbeza.dazhong.service.MyNotification.NOTIFICATION_ID3)
				.getComponent().getClassName());
		Intent event = tapped(nm, com.valbeza.dazhong.service.MyNotification.NOTIFICATION_ID0);
		assertEquals(com.valbeza.dazhong.activity.A01_ClubInfoActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("3", event.getStringExtra("event_id"));
		assertEquals(com.valbeza.dazhong.activity.A50_TaxiHistActivity.class.getName(),
				tapped(nm, com.valbeza.dazhong.service.MyNotification.NOTIFICATION_ID4).getComponent().getClassName());
		// The rescue's notification took the place of the maintenance one, and opens the rescues.
		Intent rescue = tapped(nm, com.valbeza.dazhong.service.MyNotification.NOTIFICATION_ID2);
		assertEquals(A50_HistoryActivity.class.getName(), rescue.getComponent().getClassName());
		// The rescue notification opens the history screen with order_kind 2, which is the rescue
		// list.
		assertEquals(2, rescue.getIntExtra("order_kind", -1));
		A50_HistoryActivity rescues = open(A50_HistoryActivity.class, rescue);
		assertEquals("我的救援", text(rescues, R.id.text_title));
	}
}
