package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.B02_GetPositionActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the driver, maintenance, payment and order-detail job tests share. */
abstract class OrderJobsBase extends ServerTest {
	<T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
	}

	static Intent next(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks a view and returns the toast it shows (after any reply it waits for). */
	static String toastOf(View v) throws Exception {
		ShadowToast.reset();
		v.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitText(final Activity a, final int id, final String part) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, id).contains(part);
			}
		});
	}

	static void waitFinished(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** The number of data rows of a list (its pull header and footer left out). */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void waitRows(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	/** Data row i of a list, drawn by its adapter. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Opens the map pick from a field and answers it as the map screen does. */
	static void pick(Activity a, int field, double x, double y, String addr) {
		a.findViewById(field).performClick();
		Intent toMap = next(a);
		assertEquals(B02_GetPositionActivity.class.getName(), toMap.getComponent().getClassName());
		shadowOf(a).receiveResult(toMap, Activity.RESULT_OK,
				new Intent().putExtra("x", x).putExtra("y", y).putExtra("addr", addr));
	}

	static Intent waitStarted(final Activity a) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(a).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}
}
