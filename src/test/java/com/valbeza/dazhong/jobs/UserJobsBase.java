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
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.model.UserInfoModel;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the home-tab and user-centre job tests share: the launcher, the sign-in and the lists. */
abstract class UserJobsBase extends ServerTest {
	static final int[] TABS = { R.id.layout_menu_0, R.id.layout_menu_1, R.id.layout_menu_2,
			R.id.layout_menu_3, R.id.layout_menu_4 };

	@Before
	public void signedOut() {
		SESSION.getInstance().uid = "";
		SESSION.getInstance().sid = "";
	}

	void signIn(String phone, String pass) throws Exception {
		new UserInfoModel(context).signin(phone, pass);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SESSION.getInstance().sid.length() > 0;
			}
		});
	}

	/** The launcher showing tab n (as its bottom bar is tapped). */
	static FragmentActivity launch(int tab) {
		FragmentActivity home = Robolectric.buildActivity(A00_MainActivity.class).setup().get();
		home.findViewById(TABS[tab]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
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

	static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
