/*
 * Signs in, fails to sign in, and edits a profile through UserInfoModel, checking where each
 * result lands: the userInfo shared preferences, the SESSION singleton, the local USER row and
 * AppUtils. A failed signin gives a toast and no reply, so those steps wait for the toast text
 * instead of a reply count.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.external.activeandroid.query.Select;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.data.USER;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserInfoModelTest extends ServerTest {
	/**
	 * Reads the locally stored USER row for a uid, or null when there is none.
	 */
	static USER row(String uid) {
		return new Select().from(USER.class).where("USER_id = ?", uid).executeSingle();
	}

	@Test
	public void signinKeepsSessionInPrefsSessionAndUserRow() throws Exception {
		UserInfoModel model = new UserInfoModel(context);
		Replies replies = listen(model);
		model.signin("13800000001", "123456");
		replies.await(1);
		SharedPreferences prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals("1", prefs.getString("uid", ""));
		assertEquals("1", SESSION.getInstance().uid);
		assertEquals(prefs.getString("sid", ""), SESSION.getInstance().sid);
		assertTrue(AppUtils.isLogin(context));
		USER user = row("1");
		assertEquals("老张", user.nickname);
		assertEquals(200, user.pay_points);
		assertEquals("13800000001", AppUtils.getMyPhone(context));
	}

	@Test
	public void wrongPasswordOrPhoneLeavesSignedOut() throws Exception {
		// The uid is cleared first so that the last assertions show a failed signin never sets it.
		SESSION.getInstance().uid = "";
		UserInfoModel model = new UserInfoModel(context);
		Replies replies = listen(model);
		model.signin("13800000001", "wrong1");
		waitFor(toast("密码错误"));
		model.signin("13900000000", "123456");
		waitFor(toast("该手机号未注册"));
		// No reply reaches the listener for either failure.
		assertEquals(0, replies.urls.size());
		assertEquals("", SESSION.getInstance().uid);
		assertNull(row("1"));
	}

	@Test
	public void modifyAndNewPasswordShowInInfoAndNextSignin() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		File avatar = new File(context.getCacheDir(), "a.jpg");
		FileOutputStream out = new FileOutputStream(avatar);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		UserInfoModel model = new UserInfoModel(context);
		Replies replies = listen(model);
		// The phone given here becomes the signin phone, and the avatar path is uploaded and
		// replaced by a server URL.
		model.userModify("小张", USER.SEX_WOMEN, "1990-01-02", "13800000009", avatar.getPath());
		replies.await(1);
		model.getUserInfo();
		replies.await(2);
		USER user = row("1");
		assertEquals("小张", user.nickname);
		assertEquals(USER.SEX_WOMEN, user.sex);
		assertEquals("13800000009", user.mobile_phone);
		assertTrue(user.user_img.startsWith(server.url() + "/files/"));
		model.userModifyPwd("abcdef");
		replies.await(3);
		model.signin("13800000009", "abcdef");
		replies.await(4);
		// The fourth reply comes from the signin URL, so the new phone and password were accepted.
		assertEquals("/user/signin", replies.urls.get(3).substring(server.url().length()));
	}

	/**
	 * Builds a condition for waitFor that holds once the latest toast shows the given text.
	 */
	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}
}
