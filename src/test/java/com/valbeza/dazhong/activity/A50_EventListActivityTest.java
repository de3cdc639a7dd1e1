/*
 * Gives user 1 a session on the test server, opens the list of events that user signed up for and
 * waits until a data row sits below the pull header. It checks the single row's title and state,
 * and that tapping the row's frame opens the club info screen with the event id as a string extra.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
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

public class A50_EventListActivityTest extends ServerTest {
	@Test
	public void showsTheEventsSignedUpForAndOpensOne() throws Exception {
		// uid and sid are set directly instead of signing in. The sid must come from openSession
		// so the server accepts it.
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		A50_EventListActivity activity = Robolectric.buildActivity(A50_EventListActivity.class,
				new Intent(context, A50_EventListActivity.class)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_agency);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than one child means the header at index 0 plus at least one data row.
				return list.getChildCount() > 1;
			}
		});

		// Only the one event user 1 signed up for; row 0 is the list's pull header.
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Child 1 is the first data row, because the header takes child 0.
		assertEquals("春节车友联谊会", ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getText().toString());
		assertEquals("已结束", ((TextView) list.getChildAt(1).findViewById(R.id.text_state)).getText().toString());

		// The tap goes to layout_frame inside the row, which is where the row's click starts the
		// next screen.
		list.getChildAt(1).findViewById(R.id.layout_frame).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(A01_ClubInfoActivity.class.getName(), info.getComponent().getClassName());
		// The id travels as a String extra, so getIntExtra would not find it.
		assertEquals("3", info.getStringExtra("event_id"));
	}
}
