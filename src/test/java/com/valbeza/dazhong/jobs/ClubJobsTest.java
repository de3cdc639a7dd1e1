/*
 * Walks through the club and accident-help jobs the way a user reaches them. fromHome taps a tile
 * on the fragment shown by launch(2), checks that the started intent names the expected screen,
 * and opens it; tap and next then follow each further intent to the next screen. Screens fetch
 * from the server replacement in the background, so checks on fetched content sit behind
 * waitShown, waitFor, waitStarted or waitFinished, and writes are confirmed by reading server
 * tables. Screens that post back are started for result, and their result intent is fed to the
 * opener with receiveResult before the test waits for the new entry.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A01_BBsInfoActivity;
import com.valbeza.dazhong.activity.A01_BBsWriteActivity;
import com.valbeza.dazhong.activity.A01_ClubActivity;
import com.valbeza.dazhong.activity.A01_ClubBBsListActivity;
import com.valbeza.dazhong.activity.A01_ClubEventListActivity;
import com.valbeza.dazhong.activity.A01_ClubInfoActivity;
import com.valbeza.dazhong.activity.A01_CompActivity;
import com.valbeza.dazhong.activity.A01_CompInfoActivity;
import com.valbeza.dazhong.activity.A01_CompListActivity;
import com.valbeza.dazhong.activity.A01_EventActivity;
import com.valbeza.dazhong.activity.A01_PhotoInfoActivity;
import com.valbeza.dazhong.activity.A01_PhotoListActivity;
import com.valbeza.dazhong.activity.A01_PhotoUploadActivity;
import com.valbeza.dazhong.activity.A02_AccidActivity;
import com.valbeza.dazhong.activity.A02_AccidReqActivity;
import com.valbeza.dazhong.activity.A02_PhotoListActivity;
import com.valbeza.dazhong.activity.A02_PhotoUploadActivity;
import com.valbeza.dazhong.activity.B01_SigninActivity;
import com.valbeza.dazhong.activity.B02_GetPositionActivity;
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.activity.B11_ArticleActivity;
import com.valbeza.dazhong.activity.B13_ChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The club and accident-help jobs, from the launcher's home tab, against the server replacement. */
public class ClubJobsTest extends UserJobsBase {
	@Test
	public void clubHomeShowsItsBannerAndOpensItsEntries() throws Exception {
		// The club screen fetches its banner after opening, so the advert count is polled until it
		// reaches one.
		final A01_ClubActivity club = fromHome(R.id.layout_button_club, A01_ClubActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adverts(club) == 1;
			}
		});
		assertEquals(1, adverts(club));
		assertEquals(A01_EventActivity.class.getName(), tap(club, R.id.layout_button_event).getComponent().getClassName());
		assertEquals(A01_CompActivity.class.getName(), tap(club, R.id.layout_button_help).getComponent().getClassName());
		Intent chat = tap(club, R.id.layout_button_quest);
		assertEquals(B13_ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The question entry opens the chat with chat_type 8.
		assertEquals(8, chat.getIntExtra("chat_type", 0));
		// "center" brings the launcher back on the user tab.
		Intent home = tap(club, R.id.layout_button_center);
		// Compared by component: the intent targets the package's launch activity, tab 4 is stored
		// and the club screen finishes.
		assertEquals(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent(),
				home.getComponent());
		assertEquals(4, AppUtils.getCurTab(club));
		assertTrue(club.isFinishing());
	}

	@Test
	public void eventsAreListedAndSignedUpFor() throws Exception {
		// Signed in first, so the sign-up form below is pre-filled with this user's name and
		// phone.
		signIn("13800000001", "123456");
		A01_EventActivity events = open(A01_EventActivity.class,
				tap(fromHome(R.id.layout_button_club, A01_ClubActivity.class), R.id.layout_button_event));
		A01_ClubEventListActivity list = open(A01_ClubEventListActivity.class, tap(events, R.id.layout_button_zhaomu));
		waitShown(list, "周末京郊自驾游");
		assertNotNull(find(list, "未开始"));
		assertNotNull(find(list, "正在进行"));
		click(list, "周末京郊自驾游");
		Intent started = next(list);
		// The list row passes the event id as a string extra.
		assertEquals("1", started.getStringExtra("event_id"));

		A01_ClubInfoActivity info = open(A01_ClubInfoActivity.class, started);
		final TextView brand = (TextView) info.findViewById(R.id.text_sel_brand);
		waitShown(info, "周末京郊自驾游");
		// The user's car fills the brand, family and number.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The brand comes from the user's car once it has been fetched, so it is polled
				// rather than read at once.
				return "大众".equals(brand.getText().toString());
			}
		});
		assertEquals("活动时间：2030-06-01 08:00 ~ 2030-06-01 18:00", text(info, R.id.text_time));
		assertEquals("朗逸", text(info, R.id.text_family));
		assertEquals("京A12345", text(info, R.id.edit_carnum));

		// The first tap opens the form, filled with the signed-in user's name and phone.
		info.findViewById(R.id.text_req).performClick();
		// The first tap on text_req only reveals the form; later taps on the same view submit it,
		// which submit relies on.
		assertEquals(View.VISIBLE, info.findViewById(R.id.layout_input).getVisibility());
		assertEquals("老张", text(info, R.id.edit_name));
		assertEquals("13800000001", text(info, R.id.edit_phone));
		// Checks come in order: phone missing, phone too short (seven digits here), then name; a
		// one-character name is refused even with a valid phone.
		assertEquals("请输入您的手机号~", submit(info, "老张", ""));
		assertEquals("您输入的手机号不正常~", submit(info, "老张", "1380000"));
		assertEquals("请输入您的姓名", submit(info, "张", "13800000001"));

		// The family picker wants a brand picked first, then one of its families.
		info.findViewById(R.id.text_family).performClick();
		assertEquals("首先选择品牌~", ShadowToast.getTextOfLatestToast());
		brand.performClick();
		// Row 3 of the brand panel is 大众, the same brand the user's car already gave.
		pick(info, 3);
		assertEquals("大众", brand.getText().toString());
		info.findViewById(R.id.text_family).performClick();
		// With a brand set, the family panel opens; its row 3 is 帕萨特.
		pick(info, 3);
		assertEquals("帕萨特", text(info, R.id.text_family));

		submit(info, "王小明", "13900000009");
		// The success label is waited for before the toast and the disabled button are checked.
		waitShown(info, "您已报名");
		assertEquals("报名成功啦~！", ShadowToast.getTextOfLatestToast());
		assertFalse(info.findViewById(R.id.text_req).isEnabled());
		JSONArray regs = server.table("event_regs");
		JSONObject reg = regs.getJSONObject(regs.length() - 1);
		// The last event_regs row is this sign-up: 帕萨特 was stored as family_id 2, and the typed
		// name replaced the pre-filled one.
		assertEquals("2", reg.getString("family_id"));
		assertEquals("王小明", reg.getString("username"));

		// The history entry reuses the event list screen, titled 历史活动 and showing ended events.
		A01_ClubEventListActivity past = open(A01_ClubEventListActivity.class, tap(events, R.id.layout_button_hist));
		waitShown(past, "春节车友联谊会");
		assertEquals("历史活动", text(past, R.id.text_title));
		assertNotNull(find(past, "已结束"));
	}

	@Test
	public void partnerCompaniesByCategory() throws Exception {
		A01_CompActivity comps = open(A01_CompActivity.class,
				tap(fromHome(R.id.layout_button_club, A01_ClubActivity.class), R.id.layout_button_help));
		int[] tiles = { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_6 };
		String[] titles = { "汽车", "金融", "餐饮", "养生", "娱乐", "其他" };
		Intent[] lists = new Intent[6];
		for (int i = 0; i < 6; i++) {
			lists[i] = tap(comps, tiles[i]);
			// Tiles map to comp_cat 1 to 6 in layout order, and each carries its category's title.
			assertEquals(i + 1, lists[i].getIntExtra("comp_cat", 0));
			assertEquals(titles[i], lists[i].getStringExtra("title"));
		}
		// Category 2 has no companies, so its empty-state view is waited for.
		A01_CompListActivity none = open(A01_CompListActivity.class, lists[1]);
		waitShown(none, "金融");
		waitFor(shownView(none, R.id.null_pager));
		assertTrue(none.findViewById(R.id.null_pager).isShown());

		A01_CompListActivity cars = open(A01_CompListActivity.class, lists[0]);
		waitShown(cars, "车之翼汽车美容");
		click(cars, "车之翼汽车美容");
		A01_CompInfoActivity info = open(A01_CompInfoActivity.class, next(cars));
		assertEquals("车之翼汽车美容", text(info, R.id.text_title));
		waitShown(info, "车之翼国贸店");
		assertNotNull(find(info, "车之翼望京店"));
		assertNotNull(find(info, "电话：010-64700001"));
		ListView shops = (ListView) info.findViewById(R.id.list_agency);
		// Position 1 skips the list's header and gives the first shop's row; its buttons work on
		// this fresh view.
		View first = shops.getAdapter().getView(1, null, shops);
		first.findViewById(R.id.text_call).performClick();
		Intent dial = next(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Dialing uses ACTION_DIAL with the shop's number.
		assertEquals("tel:010-64700001", dial.getDataString());
		first.findViewById(R.id.text_map).performClick();
		Intent map = next(info);
		assertEquals(B03_PositionViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(116.47, map.getDoubleExtra("x", 0), 1e-9);
	}

	@Test
	public void forumPostsLoadMoreAndTakeReplies() throws Exception {
		// Nine extra posts plus the seeds fill the first page of ten and leave one post for the
		// next page.
		for (int i = 0; i < 9; i++) {
			server.table("bbs").put(new JSONObject().put("bbs_id", "9" + i).put("parent_id", "0").put("user_id", "2")
					.put("content", "帖子" + i));
		}
		A01_ClubBBsListActivity list = open(A01_ClubBBsListActivity.class, tap(events(), R.id.layout_button_qna));
		waitShown(list, "帖子8");
		final ListView rows = (ListView) list.findViewById(R.id.list_agency);
		assertEquals(10, rows(list.getWindow().getDecorView(), R.id.list_agency).getCount());
		// The footer loads the next page.
		((ViewGroup) rows.getAdapter().getView(rows.getCount() - 1, null, rows)).getChildAt(0).performClick();
		waitRows(list.getWindow().getDecorView(), R.id.list_agency, 11);
		// count - 2 is the row just above the footer: the one post the second page brought.
		click(rows.getAdapter().getView(rows.getCount() - 2, null, rows), "朗逸1.5L油耗大概多少？");

		A01_BBsInfoActivity info = open(A01_BBsInfoActivity.class, next(list));
		waitShown(info, "市区7个左右，高速5个多。");
		assertNotNull(find(info, "朗逸1.5L油耗大概多少？"));
		// Replying needs a signed-in user.
		final EditText comment = (EditText) info.findViewById(R.id.edit_comment);
		comment.setText("谢谢分享");
		info.findViewById(R.id.button_write).performClick();
		// Signed out, the reply starts the sign-in screen; after signIn the same tap posts it.
		assertEquals(B01_SigninActivity.class.getName(), started(info));
		signIn("13800000001", "123456");
		info.findViewById(R.id.button_write).performClick();
		// The box empties once the reply is accepted, and then the reply is waited for on the
		// screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comment.length() == 0;
			}
		});
		waitShown(info, "谢谢分享");
	}

	@Test
	public void aPostIsWrittenWithAPicture() throws Exception {
		signIn("13800000001", "123456");
		A01_ClubBBsListActivity list = open(A01_ClubBBsListActivity.class, tap(events(), R.id.layout_button_qna));
		waitShown(list, "分享上周自驾游的照片");
		list.findViewById(R.id.text_req).performClick();
		// Started for result, so its intent can be matched when the result is fed back.
		Intent writing = shadowOf(list).getNextStartedActivityForResult().intent;
		// parent_id 0 marks a new top-level post rather than a reply.
		assertEquals("0", writing.getStringExtra("parent_id"));

		A01_BBsWriteActivity write = open(A01_BBsWriteActivity.class, writing);
		write.findViewById(R.id.button_req).performClick();
		// Empty content is refused before any photo is picked.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		pickPhoto(write);
		((EditText) write.findViewById(R.id.edit_content)).setText("新车提车作业");
		write.findViewById(R.id.button_req).performClick();
		waitFinished(write);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

		// The list is only waited on for the new post after the writer's result has been fed back.
		shadowOf(list).receiveResult(writing, Activity.RESULT_OK, shadowOf(write).getResultIntent());
		waitShown(list, "新车提车作业");
		// The stored post carries one photo, the picked JPEG.
		assertEquals(1, server.find("bbs", "content", "新车提车作业").getJSONArray("photos").length());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void clubPhotosAreViewedAndUploaded() throws Exception {
		signIn("13800000001", "123456");
		A01_PhotoListActivity wall = open(A01_PhotoListActivity.class, tap(events(), R.id.layout_button_gallery));
		waitShown(wall, "北京·雁栖湖");
		click(wall, "北京·雁栖湖");
		A01_PhotoInfoActivity info = open(A01_PhotoInfoActivity.class, next(wall));
		assertEquals("景点照片", text(info, R.id.text_title));
		assertEquals("北京·雁栖湖", text(info, R.id.text_addr));
		// Opening the photo's page is expected to raise its stored counting to 4; the row fetched
		// before the wait is the one polled.
		final JSONObject seen = server.find("bbs_photos", "photo_id", "1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seen.optInt("counting") == 4;
			}
		});
		assertEquals(4, seen.optInt("counting"));

		wall.findViewById(R.id.text_req).performClick();
		Intent uploading = shadowOf(wall).getNextStartedActivityForResult().intent;
		A01_PhotoUploadActivity upload = open(A01_PhotoUploadActivity.class, uploading);
		((EditText) upload.findViewById(R.id.edit_address)).setText("上海·外滩");
		upload.findViewById(R.id.button_req).performClick();
		// With an address but no photo, the upload is refused.
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		pickPhoto(upload);
		upload.findViewById(R.id.button_req).performClick();
		waitFinished(upload);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		shadowOf(wall).receiveResult(uploading, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		waitShown(wall, "上海·外滩");
	}

	@Test
	public void accidentHelpDialsTheClaimsPhoneAndOpensItsGuides() throws Exception {
		A02_AccidActivity accid = fromHome(R.id.layout_button_accid, A02_AccidActivity.class);
		// With no number stored yet (the screen's own early fetch not back), a tap fetches it first.
		AppUtils.setTroublePhone(accid, "");
		accid.findViewById(R.id.layout_button_lipei).performClick();
		// The dial comes after a fetch, so the started intent is polled for.
		assertEquals("tel:4008-100-100", waitStarted(accid).getDataString());
		assertEquals("4008-100-100", AppUtils.getTroublePhone(accid));
		// Drains every queued intent so that next below sees only the second tap's.
		while (next(accid) != null) {
		}
		accid.findViewById(R.id.layout_button_lipei).performClick();
		// With the number now stored, the second tap dials at once.
		assertEquals(Intent.ACTION_DIAL, next(accid).getAction());

		Intent guide = tap(accid, R.id.layout_button_guide);
		assertEquals(B11_ArticleActivity.class.getName(), guide.getComponent().getClassName());
		// The guide and judgement entries open the fixed articles 15 and 16.
		assertEquals("15", guide.getStringExtra("article_id"));
		assertEquals("16", tap(accid, R.id.layout_button_panding).getStringExtra("article_id"));
		assertEquals(A02_AccidReqActivity.class.getName(), started(accid, R.id.layout_button_sos));
		assertEquals(A02_PhotoListActivity.class.getName(), started(accid, R.id.layout_button_camera));
	}

	@Test
	public void rescueIsRequestedWithThePickedPosition() throws Exception {
		signIn("13800000001", "123456");
		A02_AccidReqActivity req = fromHome(R.id.layout_button_999, A02_AccidReqActivity.class);
		// Name and phone come from the signed-in user.
		assertEquals("老张", text(req, R.id.edit_name));
		assertEquals("13800000001", text(req, R.id.edit_phone));
		req.findViewById(R.id.layout_call).performClick();
		assertEquals("tel:4008-120-120", waitStarted(req).getDataString());

		// The checks, in order: name, phone, position.
		EditText name = (EditText) req.findViewById(R.id.edit_name);
		EditText phone = (EditText) req.findViewById(R.id.edit_phone);
		// Both fields are cleared, so the checks can be met one at a time, which shows their
		// order.
		name.setText("");
		phone.setText("");
		req.findViewById(R.id.button_req).performClick();
		assertEquals("请输入姓名~", ShadowToast.getTextOfLatestToast());
		name.setText("王小明");
		req.findViewById(R.id.button_req).performClick();
		assertEquals("请输入手机号~", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000009");
		req.findViewById(R.id.button_req).performClick();
		assertEquals("请设定位置", ShadowToast.getTextOfLatestToast());

		// The map pick answers with the place, as B02_GetPositionActivity does.
		req.findViewById(R.id.text_from).performClick();
		Intent toMap = shadowOf(req).getNextStartedActivityForResult().intent;
		assertEquals(B02_GetPositionActivity.class.getName(), toMap.getComponent().getClassName());
		// Answers the map pick with x, y and addr extras, as the position screen does.
		shadowOf(req).receiveResult(toMap, Activity.RESULT_OK,
				new Intent().putExtra("x", 116.41).putExtra("y", 39.91).putExtra("addr", "北京市东城区王府井大街200号"));
		assertEquals("北京市东城区王府井大街200号", text(req, R.id.text_from));
		req.findViewById(R.id.button_req).performClick();
		waitFinished(req);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(req).getResultCode());
		JSONArray rescues = server.table("rescues");
		JSONObject sent = rescues.getJSONObject(rescues.length() - 1);
		assertEquals("王小明", sent.getString("username"));
		// The y extra is stored as req_posY.
		assertEquals(39.91, sent.getDouble("req_posY"), 1e-9);
	}

	@Test
	public void accidentPhotosAreListedAndUploaded() throws Exception {
		signIn("13800000002", "654321");
		A02_PhotoListActivity photos = open(A02_PhotoListActivity.class,
				tap(fromHome(R.id.layout_button_accid, A02_AccidActivity.class), R.id.layout_button_camera));
		// Signed in as the second user; the list first shows a row with 老张.
		waitShown(photos, "老张");
		photos.findViewById(R.id.text_req).performClick();
		Intent uploading = shadowOf(photos).getNextStartedActivityForResult().intent;
		A02_PhotoUploadActivity upload = open(A02_PhotoUploadActivity.class, uploading);
		upload.findViewById(R.id.button_req).performClick();
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		pickPhoto(upload);
		upload.findViewById(R.id.button_req).performClick();
		waitFinished(upload);
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		shadowOf(photos).receiveResult(uploading, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		// After the result is fed back, a row showing 李师傅 appears.
		waitShown(photos, "李师傅");
	}

	// --- helpers ---

	/** The screen a tile of the launcher's home tab opens. */
	static <T extends Activity> T fromHome(int tile, Class<T> type) {
		// launch(2) and shown(home) give the home tab whose view holds the tile.
		FragmentActivity home = launch(2);
		shown(home).getView().findViewById(tile).performClick();
		Intent intent = next(home);
		// Fails with both class names if the tile starts a different screen, before any screen is
		// built.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	static A01_EventActivity events() {
		// The club's event screen, the shared starting point for the forum and photo tests.
		return open(A01_EventActivity.class, tap(fromHome(R.id.layout_button_club, A01_ClubActivity.class),
				R.id.layout_button_event));
	}

	/** Taps the view id and gives the intent it started. */
	static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// next takes the oldest queued started intent, so an earlier unread one would be returned
		// instead.
		return next(a);
	}

	static String started(Activity a, int id) {
		return tap(a, id).getComponent().getClassName();
	}

	static int adverts(Activity a) {
		ViewGroup banner = (ViewGroup) a.findViewById(R.id.layout_banner);
		// The banner's first child is taken as its ViewPager; the count is 0 when the screen has
		// no banner layout.
		return banner == null ? 0 : ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
	}

	static Intent waitStarted(final Activity a) throws Exception {
		// A one-element array holds the intent, since the callable can only capture final locals.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// next removes the intent from the queue, so it is kept here instead of being
				// fetched again after the wait.
				started[0] = next(a);
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** A shown view of the screen whose text is text, or null. */
	static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	static TextView find(View v, String text) {
		// Visibility is checked at each level, so a view that is not VISIBLE hides its whole
		// subtree; attachment to a window is not checked.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Depth-first in child order: the first match found is returned.
				TextView found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void waitShown(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(a, text) != null;
			}
		});
		assertNotNull(text, find(a, text));
	}

	static Callable<Boolean> shownView(final Activity a, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// isShown also requires every ancestor to be visible.
				return a.findViewById(id).isShown();
			}
		};
	}

	/** Taps the nearest clickable view around the text. */
	static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	static void click(View root, String text) {
		View v = find(root, text);
		// Climbs from the text to the nearest clickable view, which can be the text view itself.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Fills the sign-up form, taps the button and gives the message shown. */
	static String submit(Activity info, String name, String phone) {
		((EditText) info.findViewById(R.id.edit_name)).setText(name);
		((EditText) info.findViewById(R.id.edit_phone)).setText(phone);
		// Once the form is shown, this tap submits it; the toast read after it is what the checks
		// compare.
		info.findViewById(R.id.text_req).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitFinished(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertTrue(a.isFinishing());
	}

	/** Taps the picture, and the gallery gives back a real JPEG file. */
	static void pickPhoto(Activity a) throws Exception {
		a.findViewById(R.id.img_selected).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A real 4×4 JPEG written to a temp file, so the screen reads an actual image through a
		// file URI.
		File f = File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Answers the gallery request with the file's URI as data, as a gallery pick would.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}
}
