package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.view.PinnedItem;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * What the new-car and used-car job tests share: opening screens and finding what they show. The
 * screen is tall, so that a list's first rows all show.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class CarJobsBase extends ServerTest {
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

	/** Taps the view id of the row (or block) that shows text, and lets the screen act on it. */
	static void clickIn(Activity a, String text, int id) throws Exception {
		View v = find(a, text);
		while (v.findViewById(id) == null) {
			v = (View) v.getParent();
		}
		v.findViewById(id).performClick();
		idle();
	}

	static void idle() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	/** Waits until the list has more than position rows, then taps the row at position. */
	static void pick(final ListView list, final int position) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > position + 1;
			}
		});
		list.performItemClick(null, position, position);
		idle();
	}

	/** Waits for the pinned brand list, then taps the brand named name. */
	static void pickBrand(final ListView brands, String name) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return brands.getAdapter() != null;
			}
		});
		int i = 0;
		while (!name.equals(((PinnedItem) brands.getItemAtPosition(i)).text)) {
			i++;
		}
		pick(brands, i);
	}

	static void pick(Activity a, int position) throws Exception {
		pick((ListView) a.findViewById(R.id.list_select), position);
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

	/** A fresh view of the list's row i (under the list's own header). */
	static View row(ListView rows, int i) {
		return rows.getAdapter().getView(i + 1, null, rows);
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
