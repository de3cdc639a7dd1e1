package com.valbeza.dazhong.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.A00_MainActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the home-tab and user-centre job tests share: the launcher, the sign-in and the lists. */
abstract class UserJobsBase extends ServerTest {
	static final int[] TABS = { R.id.layout_menu_0, R.id.layout_menu_1, R.id.layout_menu_2,
			R.id.layout_menu_3, R.id.layout_menu_4 };

	/** The launcher showing tab n (as its bottom bar is tapped). */
	static FragmentActivity launch(int tab) {
		return launcher(tab).get();
	}

	static ActivityController<A00_MainActivity> launcher(int tab) {
		ActivityController<A00_MainActivity> launcher = Robolectric.buildActivity(A00_MainActivity.class).setup();
		launcher.get().findViewById(TABS[tab]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return launcher;
	}

	static Fragment shown(FragmentActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Opens the screen an intent names, as the system would. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String started(Activity a) {
		Intent i = next(a);
		return i == null ? null : i.getComponent().getClassName();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The rows of a list (without the XListView's header and footer). */
	static ListAdapter rows(View root, int listId) {
		ListAdapter adapter = ((ListView) root.findViewById(listId)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Row i of a list, as the list shows it. */
	static View row(View root, int listId, int i) {
		return rows(root, listId).getView(i, null, (ListView) root.findViewById(listId));
	}

	static void waitRows(final View root, final int listId, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(root, listId) != null && rows(root, listId).getCount() == n;
			}
		});
	}

	/** Pulls the list down far and lets go, as a user asking for a refresh. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 800, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 800, 0));
	}

	/** The first view of a type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Sets the date picker that a tap opened to a date (month from 0), and sets it. */
	static void pickDate(int year, int month, int day) {
		android.app.AlertDialog picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		find(picker.getWindow().getDecorView(), android.widget.DatePicker.class).updateDate(year, month, day);
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the pick list holds row position (its header is 0), then taps it. */
	static void pick(android.app.Activity a, final int position) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.list_select);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > position + 1;
			}
		});
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view whose listener hands on through a Handler. */
	static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(android.app.Activity a, int id, String text) {
		((android.widget.EditText) a.findViewById(id)).setText(text);
	}

	static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
