/*
 * Drives the map screens end to end inside Robolectric. Each test builds an activity, clicks or
 * types into its views, polls Callable conditions with waitFor, and then checks what the views
 * show, which toasts appear and which intents are started or returned. The @Before method sets two
 * system properties as the device's latitude and longitude, and @After clears them, so every test
 * starts from the same location. The static helpers read a TextView's text, build polled
 * conditions, unwrap list adapters, find keyword buttons and compute expected distances, and the
 * four tests share them.
 */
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.BaiduNaviManager;
import com.valbeza.BeeFramework.Utils.Utils;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.A02_AccidReqActivity;
import com.valbeza.dazhong.activity.A40_PoiSearchDemo;
import com.valbeza.dazhong.activity.A42_WeizhangActivity;
import com.valbeza.dazhong.activity.B02_GetPositionActivity;
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.activity.B05_DaohangActivity;
import com.valbeza.dazhong.activity.B05_MapSearchActivity;
import com.valbeza.dazhong.activity.B12_BNavigatorActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The map jobs, driven through their screens with the Baidu stand-ins. */
public class MapJobsTest extends ServerTest {
	/**
	 * Runs before every test; LOCATED later compares the app's current position with these same
	 * two numbers.
	 */
	@Before
	public void deviceAtDongdan() {
		// The location stand-in reports the 东单加油站.
		System.setProperty("dazhong.lat", "39.9140");
		System.setProperty("dazhong.lng", "116.4180");
	}

	@After
	public void deviceBack() {
		// Both keys are cleared after each test so the location does not carry into other tests
		// run in the same JVM.
		System.clearProperty("dazhong.lat");
		System.clearProperty("dazhong.lng");
	}

	/**
	 * Casts without checking, so it throws if the id is missing from the layout or the view is not
	 * a TextView; callers pass only text views.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns a condition to poll rather than a single check, because these fields are filled in
	 * after asynchronous work completes.
	 */
	static Callable<Boolean> shows(final Activity a, final int id, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		};
	}

	static final Callable<Boolean> LOCATED = new Callable<Boolean>() {
		public Boolean call() {
			// currPosY is compared with the latitude and currPosX with the longitude set in
			// @Before, each within 1e-4 degrees.
			return Math.abs(AppUtils.currPosY - 39.914) < 1e-4 && Math.abs(AppUtils.currPosX - 116.418) < 1e-4;
		}
	};

	static void tap(View map, float x, float y) {
		// The down and up events share one timestamp and one point, so the view receives a tap
		// with no movement rather than a drag; metaState is 0.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The suggestion or history button of that text, or null. */
	static View keyword(Activity a, String key) {
		// Scans only the direct children of search_layout, each expected to hold a search_keyword
		// TextView; the first exact match is returned, so a duplicate resolves to the earliest
		// child.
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
		// Clicking the from field starts the picker; the started intent is kept so that the same
		// request can be answered with the result at the end.
		asker.findViewById(R.id.text_from).performClick();
		Intent pick = shadowOf(asker).getNextStartedActivity();
		final B02_GetPositionActivity map = Robolectric.buildActivity(B02_GetPositionActivity.class, pick).setup().get();
		// No point passed: the last saved position is marked, with the address under it.
		waitFor(shows(map, R.id.text_address, "北京市东城区王府井大街200号附近"));
		// My position comes from the location stand-in and is kept.
		waitFor(LOCATED);
		// Asserted again after the wait, so the test still fails here if the wait ended without
		// the position being set.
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
		// The search action is sent straight to the field, and the main looper is then idled so
		// that any posted handling runs before the address is checked as unchanged.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市东城区建国门内大街12号", text(map, R.id.text_address));
		input.setText("");
		// Emptying the field shows the history, which holds only the one entry picked from the
		// suggestions; the one-character search added nothing to it.
		assertEquals(1, ((ViewGroup) map.findViewById(R.id.search_layout)).getChildCount());
		assertTrue(keyword(map, "建国门加油站") != null);

		// A tap east of the map's centre (the found place) marks a point on the same latitude.
		View mapView = map.findViewById(R.id.map_position);
		// At three quarters of the width and half the height, the tap lies east of the centred
		// place on the same horizontal line. The picked point therefore keeps latitude 39.908, and
		// its longitude grows past 116.435.
		tap(mapView, mapView.getWidth() * 3 / 4f, mapView.getHeight() / 2f);
		waitFor(shows(map, R.id.text_address, "北京市东城区建国门内大街12号附近"));
		map.findViewById(R.id.button_go).performClick();
		// Go returns RESULT_OK with the latitude under extra y and the longitude under x; y is
		// checked to 1e-9 because the tap moved only eastward.
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent picked = shadowOf(map).getResultIntent();
		assertEquals(39.908, picked.getDoubleExtra("y", 0), 1e-9);
		assertTrue(picked.getDoubleExtra("x", 0) > 116.435);

		// Replays the result to the asker under the original request intent, and the asker's from
		// field then shows the picked address.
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
		// With no destination chosen, go does not navigate; it only shows a toast asking for one.
		map.findViewById(R.id.button_go).performClick();
		assertEquals("请点击选择目的地", ShadowToast.getTextOfLatestToast());

		EditText input = (EditText) map.findViewById(R.id.search_input);
		input.setText("西单");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(shows(map, R.id.text_address, "北京市西城区西单北大街120号"));
		map.findViewById(R.id.button_go).performClick();
		// Navigation starts after asynchronous work, so the test polls peekNextStartedActivity,
		// which leaves the intent in place, and then takes it with getNextStartedActivity.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(map).peekNextStartedActivity() != null;
			}
		});
		Intent navi = shadowOf(map).getNextStartedActivity();
		assertEquals(B12_BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
		// The start latitude is the device position, so it gets the 1e-4 tolerance that LOCATED
		// uses; the end latitude is the searched place's and must match to 1e-9.
		assertEquals(39.914, navi.getDoubleExtra(BaiduNaviManager.KEY_START_LATITUDE, 0), 1e-4);
		assertEquals(39.91, navi.getDoubleExtra(BaiduNaviManager.KEY_END_LATITUDE, 0), 1e-9);
		assertEquals("北京市西城区西单北大街120号", navi.getStringExtra(BaiduNaviManager.KEY_END_NAME));
	}

	static ListAdapter rows(Activity a, int listId) {
		ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
		// Unwraps the adapter that a ListView substitutes once headers or footers are added, so
		// counts and positions cover only the data rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static Callable<Boolean> listed(final Activity a, final int listId) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Stays false while the adapter is unset or empty, so one wait covers both the
				// list not yet being bound and the search not yet answered.
				return rows(a, listId) != null && rows(a, listId).getCount() > 0;
			}
		};
	}

	/** What the stand-ins answer: the straight distance from the saved position, as the rows show it. */
	static int metres(double lat, double lng) {
		// The (int) cast truncates, so 1234.9 m becomes 1234 before Utils.strDistance formats it;
		// the result uses whatever AppUtils position is current at call time.
		return (int) DistanceUtil.getDistance(new LatLng(AppUtils.currPosY, AppUtils.currPosX), new LatLng(lat, lng));
	}

	@Test
	public void nearbyGasOpensOnTheMapWithRouteAndNavigation() throws Exception {
		// The tools tab's 加油站 button (A10_ToolsFragment).
		B05_MapSearchActivity gas = Robolectric.buildActivity(B05_MapSearchActivity.class,
				new Intent(context, B05_MapSearchActivity.class).putExtra("keyword", "加油站").putExtra("title", "附近加油站"))
				.setup().get();
		assertEquals("附近加油站", text(gas, R.id.text_title));
		waitFor(listed(gas, R.id.list_place));
		ListView list = (ListView) gas.findViewById(R.id.list_place);
		ListAdapter shown = rows(gas, R.id.list_place);
		// Within 40 km of the saved position, nearest first; Shanghai's is not.
		assertEquals(3, shown.getCount());
		View row = shown.getView(0, null, list);
		assertEquals("东单加油站", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
		// The expected text comes from the same straight-line computation as metres(), so the
		// check follows any change to the current position.
		assertEquals(Utils.strDistance(metres(39.9140, 116.4180)),
				((TextView) row.findViewById(R.id.text_distance)).getText().toString());
		// getCreatedFromResId reports which drawable resource the icon was loaded from, here the
		// gas icon chosen for this keyword.
		assertEquals(R.drawable.find_gas, shadowOf(((ImageView) row.findViewById(R.id.img_type)).getDrawable()).getCreatedFromResId());
		row.findViewById(R.id.layout_frame).performClick();
		// Clicking the row's frame starts the position view, which is then built from exactly that
		// intent.
		Intent place = shadowOf(gas).getNextStartedActivity();

		// The place on the map: its name and address, and the drive from my position to it.
		final B03_PositionViewActivity onMap = Robolectric.buildActivity(B03_PositionViewActivity.class, place).setup().get();
		assertEquals("东单加油站", text(onMap, R.id.text_title));
		assertEquals("北京市东城区东单北大街88号", text(onMap, R.id.text_address));
		// The expected road length is the straight-line distance times 1.3, rounded to whole
		// metres. The kilometres use integer division, so a straight 5000 m gives 6500 m and the
		// text shows 6公里.
		int road = (int) Math.round(DistanceUtil.getDistance(new LatLng(AppUtils.currPosY, AppUtils.currPosX),
				new LatLng(39.9140, 116.4180)) * 1.3);
		waitFor(shows(onMap, R.id.text_distance, "总长度：" + road / 1000 + "公里"));
		assertEquals("总长度：" + road / 1000 + "公里", text(onMap, R.id.text_distance));
		// Time is the road length divided by 30000/3600 m/s, rounded to seconds, then cut to whole
		// minutes: 6500 m gives 780 s, which shows as 13分钟.
		assertEquals("所需的时间:  " + Math.round(road / (30000.0 / 3600)) / 60 + "分钟", text(onMap, R.id.text_time));
		onMap.findViewById(R.id.button_go).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(onMap).peekNextStartedActivity() != null;
			}
		});
		Intent navi = shadowOf(onMap).getNextStartedActivity();
		assertEquals(B12_BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
		assertEquals("北京市东城区东单北大街88号", navi.getStringExtra(BaiduNaviManager.KEY_END_NAME));

		// The parking button lists parking places, with their own icon.
		B05_MapSearchActivity park = Robolectric.buildActivity(B05_MapSearchActivity.class,
				new Intent(context, B05_MapSearchActivity.class).putExtra("keyword", "停车场").putExtra("title", "附近停车场"))
				.setup().get();
		waitFor(listed(park, R.id.list_place));
		row = rows(park, R.id.list_place).getView(0, null, list);
		assertEquals("王府井停车场", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
		assertEquals(R.drawable.find_park, shadowOf(((ImageView) row.findViewById(R.id.img_type)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchAroundRefusesAnEmptyKeywordAndNamesOtherCitiesAndWebPages() throws Exception {
		// The tools tab's 周边查询 (A10_ToolsFragment): no keyword yet. (Its search that finds places:
		// A40_PoiSearchDemoTest; the traffic map: A41_TrafficMapTest.)
		A40_PoiSearchDemo around = Robolectric.buildActivity(A40_PoiSearchDemo.class,
				new Intent(context, A40_PoiSearchDemo.class).putExtra("keyword", "").putExtra("title", "周边查询"))
				.setup().get();
		// Searching with the empty keyword passed in the intent shows only a prompt toast.
		around.findViewById(R.id.button_search).performClick();
		assertEquals("请输入要查询的地点", ShadowToast.getTextOfLatestToast());
		EditText keyword = (EditText) around.findViewById(R.id.edit_keyword);
		keyword.setText("洗车");
		around.findViewById(R.id.button_search).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polled on the prefix because the answer arrives asynchronously; the full text,
				// which names the other cities in order, is checked afterwards.
				return ShadowToast.getTextOfLatestToast().startsWith("附近没有");
			}
		});
		assertEquals("附近没有，上海市 天津市 有结果", ShadowToast.getTextOfLatestToast());

		// The weather page, as the tools tab opens it.
		A42_WeizhangActivity web = Robolectric.buildActivity(A42_WeizhangActivity.class,
				new Intent(context, A42_WeizhangActivity.class).putExtra("url", "http://m.weather.com.cn/")
						.putExtra("title", "天气预报")).setup().get();
		assertEquals("天气预报", text(web, R.id.text_title));
		// The url extra is loaded straight into the web view, and the shadow records it as the
		// last loaded URL.
		assertEquals("http://m.weather.com.cn/", shadowOf((WebView) web.findViewById(R.id.web_main)).getLastLoadedUrl());
	}
}
