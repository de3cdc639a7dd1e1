/*
 * Gives user 1 a session and opens that user's posts list, where photos and posts share one list.
 * It waits until the header and two data rows are laid out, then checks that the wall photo comes
 * before the older post. Tapping the photo row opens the photo info screen, and tapping the post
 * row opens the post info screen. Each gets the item as a serialized string extra.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class A54_MyBBsActivityTest extends ServerTest {
	@Test
	public void showsTheUsersPostsAndPhotosAndOpensThem() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		A54_MyBBsActivity activity = Robolectric.buildActivity(A54_MyBBsActivity.class,
				new Intent(context, A54_MyBBsActivity.class)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_agency);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three children means the header plus the two items.
				return list.getChildCount() > 2;
			}
		});

		// Row 0 is the list's pull header. The wall photo is newer than the post.
		assertEquals("发布时间：2024-05-03 08:00", ((TextView) list.getChildAt(1).findViewById(R.id.text_time)).getText().toString());
		assertEquals("发布内容：朗逸1.5L油耗大概多少？", ((TextView) list.getChildAt(2).findViewById(R.id.text_content)).getText().toString());

		// The whole row takes the tap here, unlike the event list, where the inner frame does.
		list.getChildAt(1).performClick();
		Intent photo = shadowOf(activity).getNextStartedActivity();
		assertEquals(A01_PhotoInfoActivity.class.getName(), photo.getComponent().getClassName());
		// Only part of the serialized photo is checked, the file name inside its URL.
		assertTrue(photo.getStringExtra("photo").contains("photo1.jpg"));
		list.getChildAt(2).performClick();
		Intent bbs = shadowOf(activity).getNextStartedActivity();
		assertEquals(A01_BBsInfoActivity.class.getName(), bbs.getComponent().getClassName());
		// The escaped quotes match JSON text, so bbs_id is serialized as the string "1".
		assertTrue(bbs.getStringExtra("bbs").contains("\"bbs_id\":\"1\""));
	}
}
