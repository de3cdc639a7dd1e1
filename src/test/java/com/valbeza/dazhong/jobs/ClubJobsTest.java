package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.A01_BBsInfoActivity;
import com.valbeza.dazhong.activity.A01_BBsWriteActivity;
import com.valbeza.dazhong.activity.A01_ClubBBsListActivity;
import com.valbeza.dazhong.activity.A01_ClubEventListActivity;
import com.valbeza.dazhong.activity.A01_ClubInfoActivity;
import com.valbeza.dazhong.activity.A01_PhotoInfoActivity;
import com.valbeza.dazhong.activity.A01_PhotoListActivity;
import com.valbeza.dazhong.activity.A01_PhotoUploadActivity;
import com.valbeza.dazhong.activity.A02_PhotoListActivity;
import com.valbeza.dazhong.activity.A02_PhotoUploadActivity;
import com.valbeza.dazhong.activity.B01_SigninActivity;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.model.UserInfoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The club's jobs, screen by screen as the app joins them, against the server replacement. */
public class ClubJobsTest extends ServerTest {
	@Before
	public void signedOut() {
		SESSION.getInstance().uid = "";
		SESSION.getInstance().sid = "";
	}

	@Test
	public void eventsAreListedAndSignedUpFor() throws Exception {
		signIn();
		A01_ClubEventListActivity list = open(A01_ClubEventListActivity.class,
				new Intent().putExtra("event_type", 0));
		waitShown(list, "周末京郊自驾游");
		assertNotNull(find(list, "未开始"));
		assertNotNull(find(list, "正在进行"));
		click(list, "周末京郊自驾游");
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals("1", started.getStringExtra("event_id"));

		A01_ClubInfoActivity info = open(A01_ClubInfoActivity.class, started);
		final TextView brand = (TextView) info.findViewById(R.id.text_sel_brand);
		waitShown(info, "周末京郊自驾游");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "大众".equals(brand.getText().toString());
			}
		});
		assertEquals("朗逸", text(info, R.id.text_family));
		assertEquals("京A12345", text(info, R.id.edit_carnum));

		// The first tap opens the form, filled with the signed-in user's name and phone.
		info.findViewById(R.id.text_req).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.layout_input).getVisibility());
		assertEquals("老张", text(info, R.id.edit_name));
		assertEquals("13800000001", text(info, R.id.edit_phone));
		assertEquals("请输入您的手机号~", submit(info, "老张", ""));
		assertEquals("您输入的手机号不正常~", submit(info, "老张", "1380000"));
		assertEquals("请输入您的姓名", submit(info, "张", "13800000001"));

		// The brand, then one of its families.
		brand.performClick();
		pick(info, 3);
		assertEquals("大众", brand.getText().toString());
		info.findViewById(R.id.text_family).performClick();
		pick(info, 3);
		assertEquals("帕萨特", text(info, R.id.text_family));

		submit(info, "王小明", "13900000009");
		waitShown(info, "您已报名");
		assertEquals("报名成功啦~！", ShadowToast.getTextOfLatestToast());
		assertFalse(info.findViewById(R.id.text_req).isEnabled());
		JSONObject reg = server.table("event_regs").getJSONObject(server.table("event_regs").length() - 1);
		assertEquals("2", reg.getString("family_id"));
		assertEquals("王小明", reg.getString("username"));

		A01_ClubEventListActivity past = open(A01_ClubEventListActivity.class,
				new Intent().putExtra("event_type", 1));
		waitShown(past, "春节车友联谊会");
		assertEquals("历史活动", text(past, R.id.text_title));
		assertNotNull(find(past, "已结束"));
	}

	@Test
	public void forumPostsLoadMoreAndTakeReplies() throws Exception {
		for (int i = 0; i < 9; i++) {
			server.table("bbs").put(new JSONObject().put("bbs_id", "9" + i).put("parent_id", "0").put("user_id", "2")
					.put("content", "帖子" + i));
		}
		A01_ClubBBsListActivity list = open(A01_ClubBBsListActivity.class, new Intent());
		waitShown(list, "帖子8");
		final ListView rows = (ListView) list.findViewById(R.id.list_agency);
		assertEquals(10, rowCount(rows));
		// The footer loads the next page.
		((ViewGroup) rows.getAdapter().getView(rows.getCount() - 1, null, rows)).getChildAt(0).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rowCount(rows) == 11;
			}
		});
		click(rows.getAdapter().getView(rows.getCount() - 2, null, rows), "朗逸1.5L油耗大概多少？");

		A01_BBsInfoActivity info = open(A01_BBsInfoActivity.class, shadowOf(list).getNextStartedActivity());
		waitShown(info, "市区7个左右，高速5个多。");
		assertNotNull(find(info, "朗逸1.5L油耗大概多少？"));
		// Replying needs a signed-in user.
		final EditText comment = (EditText) info.findViewById(R.id.edit_comment);
		comment.setText("谢谢分享");
		info.findViewById(R.id.button_write).performClick();
		assertEquals(B01_SigninActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		signIn();
		info.findViewById(R.id.button_write).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comment.length() == 0;
			}
		});
		waitShown(info, "谢谢分享");
	}

	@Test
	public void aPostIsWrittenWithAPicture() throws Exception {
		signIn();
		A01_ClubBBsListActivity list = open(A01_ClubBBsListActivity.class, new Intent());
		waitShown(list, "分享上周自驾游的照片");
		list.findViewById(R.id.text_req).performClick();
		Intent writing = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("0", writing.getStringExtra("parent_id"));

		final A01_BBsWriteActivity write = open(A01_BBsWriteActivity.class, writing);
		write.findViewById(R.id.button_req).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		pickPhoto(write);
		((EditText) write.findViewById(R.id.edit_content)).setText("新车提车作业");
		write.findViewById(R.id.button_req).performClick();
		waitFinished(write);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

		shadowOf(list).receiveResult(writing, Activity.RESULT_OK, shadowOf(write).getResultIntent());
		waitShown(list, "新车提车作业");
		JSONObject post = server.find("bbs", "content", "新车提车作业");
		assertEquals(1, post.getJSONArray("photos").length());
	}

	@Test
	public void photosAreViewedAndUploaded() throws Exception {
		signIn();
		A01_PhotoListActivity wall = open(A01_PhotoListActivity.class, new Intent());
		waitShown(wall, "北京·雁栖湖");
		click(wall, "北京·雁栖湖");
		A01_PhotoInfoActivity info = open(A01_PhotoInfoActivity.class, shadowOf(wall).getNextStartedActivity());
		assertEquals("景点照片", text(info, R.id.text_title));
		assertEquals("北京·雁栖湖", text(info, R.id.text_addr));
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
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		pickPhoto(upload);
		upload.findViewById(R.id.button_req).performClick();
		waitFinished(upload);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		shadowOf(wall).receiveResult(uploading, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		waitShown(wall, "上海·外滩");
	}

	@Test
	public void accidentPhotosAreListedAndUploaded() throws Exception {
		signIn("13800000002", "654321");
		A02_PhotoListActivity photos = open(A02_PhotoListActivity.class, new Intent());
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
		waitShown(photos, "李师傅");
	}

	// --- helpers ---

	void signIn() throws Exception {
		signIn("13800000001", "123456");
	}

	void signIn(String phone, String password) throws Exception {
		new UserInfoModel(context).signin(phone, password);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SESSION.getInstance().sid.length() > 0;
			}
		});
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A shown view of the screen whose text is text, or null. */
	static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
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

	/** Taps the nearest clickable view around the text. */
	static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	static void click(View root, String text) {
		View v = find(root, text);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Fills the sign-up form, taps the button and gives the message shown. */
	static String submit(Activity info, String name, String phone) {
		((EditText) info.findViewById(R.id.edit_name)).setText(name);
		((EditText) info.findViewById(R.id.edit_phone)).setText(phone);
		info.findViewById(R.id.text_req).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the panel's pick list to fill, then taps its row at position. */
	static void pick(Activity a, final int position) throws Exception {
		final ListView select = (ListView) a.findViewById(R.id.list_select);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return select.getAdapter() != null && select.getAdapter().getCount() > position + 1;
			}
		});
		select.performItemClick(null, position, position);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	static int rowCount(ListView rows) {
		return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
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
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
	}

	static File jpeg() throws Exception {
		File f = File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}
}
