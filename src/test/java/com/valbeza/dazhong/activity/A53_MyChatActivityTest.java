/*
 * Signs user 1 in without the network, then opens the chat list by tapping its entry in the
 * launcher's user tab. It waits for the adapter to exist and checks two chats, the first of
 * chat_type 8. For the second row it checks the texts and that a tap opens the chat screen with
 * its type and target. The static helpers openFromUserTab and signIn are also used by the cart
 * test.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class A53_MyChatActivityTest extends ServerTest {
	@Test
	public void listsMyChatsNewestFirstAndOpensOne() throws Exception {
		// This is the three-argument helper below, which writes the session directly rather than
		// calling the sign-in route.
		signIn(server, context, "1");
		final A53_MyChatActivity activity = Robolectric.buildActivity(A53_MyChatActivity.class,
				openFromUserTab(context, R.id.layout_xiaoxi)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The test treats a non-null adapter as the list having loaded.
				return activity.listAdapter != null;
			}
		});
		assertEquals(2, activity.listAdapter.getCount());
		assertEquals(View.GONE, activity.null_pager.getVisibility());
		assertEquals(8, activity.dataModel.chatcat_list.get(0).chat_type);

		// Row 1 is the older of the two chats, since the list is newest first.
		View row = activity.listAdapter.getView(1, null, activity.list_chat);
		assertEquals("最后记录：一般5000公里或半年保养一次。", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
		assertEquals("互动时间：2024-05-10 09:05:00", ((TextView) row.findViewById(R.id.text_time)).getText().toString());
		row.findViewById(R.id.layout_frame).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(B13_ChatActivity.class.getName(), chat.getComponent().getClassName());
		// chat_type is an int extra, so a missing value would read as the default 0 and fail here.
		assertEquals(2, chat.getIntExtra("chat_type", 0));
		assertEquals("2", chat.getStringExtra("chat_target"));
	}

	/** The intent that a tap on the view of layoutId in the launcher's user tab starts. */
	static Intent openFromUserTab(Context context, int layoutId) {
		// The current tab is stored before the main activity is built, so the activity opens on
		// tab 4, where layoutId has to be.
		AppUtils.setCurTab(context, 4);
		A00_MainActivity main = Robolectric.buildActivity(A00_MainActivity.class).setup().get();
		main.findViewById(layoutId).performClick();
		// Robolectric returns null here if the tap started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Signs user uid in as UserInfoModel.signin leaves it (session, preferences). */
	static void signIn(StubServer server, Context context, String uid) {
		// openSession gives a sid the test server accepts for uid.
		String sid = server.openSession(uid);
		SESSION.getInstance().uid = uid;
		SESSION.getInstance().sid = sid;
		// commit writes synchronously, so the preferences are in place before the next activity
		// reads them.
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).putString("sid", sid).commit();
	}
}
