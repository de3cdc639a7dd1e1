package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.model.UserInfoModel;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;

/** What the new-car and used-car job tests share: opening screens and finding what they show. */
abstract class CarJobsBase extends ServerTest {
	@Before
	public void signedOut() {
		SESSION.getInstance().uid = "";
		SESSION.getInstance().sid = "";
	}

	void signIn() throws Exception {
		new UserInfoModel(context).signin("13800000001", "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SESSION.getInstance().sid.length() > 0;
			}
		});
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A shown view of the screen whose text is text, or null. */
	static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	static TextView find(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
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

	/** Taps the view id of the row (or block) that shows text. */
	static void clickIn(Activity a, String text, int id) {
		View v = find(a, text);
		while (v.findViewById(id) == null) {
			v = (View) v.getParent();
		}
		v.findViewById(id).performClick();
	}

	/** Waits until the list has more than position rows, then taps the row at position. */
	static void pick(final ListView list, final int position) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > position + 1;
			}
		});
		list.performItemClick(null, position, position);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	static void pick(Activity a, int position) throws Exception {
		pick((ListView) a.findViewById(R.id.list_select), position);
	}

	/**
	 * Pulls the list (at its top) down far, from below its rows, and lets go: a refresh. The
	 * server is held meanwhile, so the spinner shows until the reply; then it must go.
	 */
	void pull(Activity a, ListView list) throws Exception {
		synchronized (server) {
			long t = SystemClock.uptimeMillis();
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1800, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1800, 0));
			waitShown(a, "正在加载...");
		}
		waitGone(a, "正在加载...");
	}

	static void waitGone(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(a, text) == null;
			}
		});
		assertNull(text, find(a, text));
	}

	static int rowCount(ListView rows) {
		return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
	}

	static void waitRows(final ListView rows, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rowCount(rows) == n;
			}
		});
		assertEquals(n, rowCount(rows));
	}

	/** Taps the list's "load more" footer. */
	static void more(ListView rows) {
		((ViewGroup) rows.getAdapter().getView(rows.getCount() - 1, null, rows)).getChildAt(0).performClick();
	}

	static void waitFinished(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertTrue(a.isFinishing());
	}
}
