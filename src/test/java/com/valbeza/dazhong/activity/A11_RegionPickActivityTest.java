/*
 * Drives the region picker the way the limit screen opens it. A tap on the limit screen's region
 * yields a request for a result, and the picker is built from that request. The picker's list
 * first holds provinces, then the cities of the tapped province. A city tap finishes the picker
 * with province id, city id and city name, which are fed back so the limit screen shows the city.
 * A second picker left with back must return RESULT_CANCELED with no data. The regions load from
 * the test server in the background, so each list change is awaited through waitForRegions.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class A11_RegionPickActivityTest extends ServerTest {
	@Test
	public void picksProvinceThenCityForTheLimitScreenAndBackPicksNothing() throws Exception {
		A11_LimitActivity limit = Robolectric.buildActivity(A11_LimitActivity.class).setup().get();
		limit.findViewById(R.id.text_region).performClick();
		// The recorded request keeps its intent, which is reused both to build the picker and, in
		// receiveResult, to find the matching request on the limit screen.
		ShadowActivity.IntentForResult asked = shadowOf(limit).getNextStartedActivityForResult();

		final A11_RegionPickActivity pick = Robolectric.buildActivity(A11_RegionPickActivity.class, asked.intent).setup().get();
		waitForRegions(pick, "北京市");
		// Three provinces, with 广东省 at position 2, the row tapped next.
		assertEquals(3, pick.list_region.getCount());
		pick.list_region.performItemClick(null, 2, 2); // 广东省
		// Waiting on the first row, not just on a non-empty list, tells the city list apart from
		// the province list it replaces.
		waitForRegions(pick, "广州市");
		assertEquals("深圳市", pick.dataModel.region_names.get(1));
		// Position 1 is 深圳市, as checked just above, so the result below must carry that city's
		// ids.
		pick.list_region.performItemClick(null, 1, 1);

		assertTrue(pick.isFinishing());
		Intent data = shadowOf(pick).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("440000", data.getStringExtra("province_id"));
		assertEquals("440300", data.getStringExtra("city_id"));
		assertEquals("深圳市", data.getStringExtra("city_name"));
		// The picker's own code and data go back to the limit screen, which runs its usual result
		// path.
		shadowOf(limit).receiveResult(asked.intent, shadowOf(pick).getResultCode(), data);
		assertEquals("深圳市", limit.text_region.getText().toString());

		// Back before a city is picked: no data, and the limit screen keeps its city.
		A11_RegionPickActivity back = Robolectric.buildActivity(A11_RegionPickActivity.class, asked.intent).setup().get();
		back.findViewById(R.id.button_back).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		assertNull(shadowOf(back).getResultIntent());
		// A cancel with null data must leave the region text as it was.
		shadowOf(limit).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertEquals("深圳市", limit.text_region.getText().toString());
	}

	/**
	 * Returns once the first list row equals first; if that never happens, waitFor gives up after
	 * its loop and the caller's assertions report the state.
	 */
	static void waitForRegions(final A11_RegionPickActivity pick, final String first) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pick.dataModel.region_names.size() > 0 && first.equals(pick.list_region.getItemAtPosition(0));
			}
		});
	}
}
