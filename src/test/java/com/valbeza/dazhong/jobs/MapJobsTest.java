package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.A02_AccidReqActivity;
import com.valbeza.dazhong.activity.B02_GetPositionActivity;
import com.valbeza.dazhong.activity.B05_DaohangActivity;
import com.valbeza.dazhong.activity.B12_BNavigatorActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The map jobs, driven through their screens with the Baidu stand-ins. */
public class MapJobsTest extends ServerTest {
	@Before
	public void deviceAtDongdan() {
		// The location stand-in reports the 东单加油站.
		System.setProperty("dazhong.lat", "39.9140");
		System.setProperty("dazhong.lng", "116.4180");
	}

	@After
	public void deviceBack() {
		System.clearProperty("dazhong.lat");
		System.clearProperty("dazhong.lng");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Callable<Boolean> shows(final Activity a, final int id, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		};
	}

	static final Callable<Boolean> LOCATED = new Callable<Boolean>() {
		public Boolean call() {
			return Math.abs(AppUtils.currPosY - 39.914) < 1e-4 && Math.abs(AppUtils.currPosX - 116.418) < 1e-4;
		}
	};

	static void tap(View map, float x, float y) {
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The suggestion or history button of that text, or null. */
	static View keyword(Activity a, String key) {
		ViewGroup words = (ViewGroup) a.findViewById(R.id.search_layout);
		for (int i = 0; i < words.getChildCount(); i++) {
			TextView b = (TextView) words.getChildAt(i).findViewById(R.id.search_keyword);
			if (key.equals(b.getText().toString())) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void positionIsPickedBySearchOrTapAndReturnedToTheAsker() throws Exception {
		// The rescue request asks for the place of the accident.
		A02_AccidReqActivity asker = Robolectric.buildActivity(A02_AccidReqActivity.class,
				new Intent(context, A02_AccidReqActivity.class)).setup().get();
		asker.findViewById(R.id.text_from).performClick();
		Intent pick = shadowOf(asker).getNextStartedActivity();
		final B02_GetPositionActivity map = Robolectric.buildActivity(B02_GetPositionActivity.class, pick).setup().get();
		// No point passed: the last saved position is marked, with the address under it.
		waitFor(shows(map, R.id.text_address, "北京市东城区王府井大街200号附近"));
		// My position comes from the location stand-in and is kept.
		waitFor(LOCATED);
		assertTrue(LOCATED.call());

		final EditText input = (EditText) map.findViewById(R.id.search_input);
		input.performClick();
		input.setText("加油");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return keyword(map, "建国门加油站") != null;
			}
		});
		assertEquals(View.VISIBLE, map.findViewById(R.id.layout_suggest).getVisibility());
		keyword(map, "建国门加油站").performClick();
		waitFor(shows(map, R.id.text_address, "北京市东城区建国门内大街12号"));

		// A one-character search is ignored and not kept in the history.
		input.setText("站");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市东城区建国门内大街12号", text(map, R.id.text_address));
		input.setText("");
		assertEquals(1, ((ViewGroup) map.findViewById(R.id.search_layout)).getChildCount());
		assertTrue(keyword(map, "建国门加油站") != null);

		// A tap east of the map's centre (the found place) marks a point on the same latitude.
		View mapView = map.findViewById(R.id.map_position);
		tap(mapView, mapView.getWidth() * 3 / 4f, mapView.getHeight() / 2f);
		waitFor(shows(map, R.id.text_address, "北京市东城区建国门内大街12号附近"));
		map.findViewById(R.id.button_go).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent picked = shadowOf(map).getResultIntent();
		assertEquals(39.908, picked.getDoubleExtra("y", 0), 1e-9);
		assertTrue(picked.getDoubleExtra("x", 0) > 116.435);

		shadowOf(asker).receiveResult(pick, Activity.RESULT_OK, picked);
		assertEquals("北京市东城区建国门内大街12号附近", text(asker, R.id.text_from));
	}

	@Test
	public void navigationFromMyPositionToASearchedDestination() throws Exception {
		// The home screen's 导航 button opens it without extras (A00_MainFragment).
		final B05_DaohangActivity map = Robolectric.buildActivity(B05_DaohangActivity.class,
				new Intent(context, B05_DaohangActivity.class)).setup().get();
		waitFor(LOCATED);
		assertTrue(LOCATED.call());
		map.findViewById(R.id.button_go).performClick();
		assertEquals("请点击选择目的地", ShadowToast.getTextOfLatestToast());

		EditText input = (EditText) map.findViewById(R.id.search_input);
		input.setText("西单");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(shows(map, R.id.text_address, "北京市西城区西单北大街120号"));
		map.findViewById(R.id.button_go).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(map).peekNextStartedActivity() != null;
			}
		});
		Intent navi = shadowOf(map).getNextStartedActivity();
		assertEquals(B12_BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
		assertEquals(39.914, navi.getDoubleExtra(BaiduNaviManager.KEY_START_LATITUDE, 0), 1e-4);
		assertEquals(39.91, navi.getDoubleExtra(BaiduNaviManager.KEY_END_LATITUDE, 0), 1e-9);
		B12_BNavigatorActivity guide = Robolectric.buildActivity(B12_BNavigatorActivity.class, navi).setup().get();
		assertEquals("当前位置", text(guide, R.id.text_start));
		assertEquals("北京市西城区西单北大街120号", text(guide, R.id.text_end));
	}
}
