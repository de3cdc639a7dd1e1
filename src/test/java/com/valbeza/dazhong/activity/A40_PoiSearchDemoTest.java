/*
 * Opens the nearby-place search with the extras the tools tab passes (an empty keyword and a
 * title). It waits until isFirstLoc is cleared, meaning the first location fix has been handled,
 * and checks that the fix was stored in AppUtils.currPosY. It then searches a keyword and waits
 * for the adapter to fill. The test checks the two rows within range, nearest first, and the map
 * screen a row tap starts. No test server is started here; only the static waitFor is borrowed.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A40_PoiSearchDemoTest {
	@Test
	public void findsPlacesAroundMyPositionAndOpensOneOnTheMap() throws Exception {
		// As the tools tab opens it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), A40_PoiSearchDemo.class);
		intent.putExtra("keyword", "");
		intent.putExtra("title", "周边查询");
		final A40_PoiSearchDemo activity = Robolectric.buildActivity(A40_PoiSearchDemo.class, intent).setup().get();
		ServerTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.isFirstLoc;
			}
		});
		assertEquals("周边查询", activity.text_title.getText().toString());
		// currPosY holds the latitude of the fix, and the test expects the location client's
		// default latitude.
		assertEquals(LocationClient.DEFAULT_LATITUDE, AppUtils.currPosY, 1e-9);

		activity.edit_keyword.setText("加油站");
		activity.button_search.performClick();
		ServerTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The search answers in the background, so the rows appear only after the main
				// looper has run.
				return activity.listAdapter.getCount() > 0;
			}
		});
		// Within 5 km, nearest first; 西直门加油站 (5.3 km) is too far.
		assertEquals(2, activity.listAdapter.getCount());
		// A null convertView makes the adapter inflate a fresh row, so its texts come from the
		// data alone.
		View row = activity.listAdapter.getView(0, null, activity.list_place);
		assertEquals("东单加油站", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
		// Distances are shown in kilometres with one decimal.
		assertEquals("1.8公里", ((TextView) row.findViewById(R.id.text_distance)).getText().toString());

		row.performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.valbeza.dazhong.activity.B03_PositionViewActivity", map.getComponent().getClassName());
		// x carries the longitude and y the latitude of the chosen place.
		assertEquals(116.4180, map.getDoubleExtra("x", 0), 1e-9);
		assertEquals(39.9140, map.getDoubleExtra("y", 0), 1e-9);
		assertEquals("北京市东城区东单北大街88号", map.getStringExtra("addr"));
		assertEquals("东单加油站", map.getStringExtra("title"));
	}
}
