/*
 * Sets dazhong.lat and dazhong.lng and expects them to become the location fix of the traffic map.
 * It waits for the first fix, checks that the traffic layer is on and that AppUtils keeps the fix.
 * The properties are cleared in finally, so later tests in the same JVM do not start from this
 * position.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.ServerTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class A41_TrafficMapTest {
	@Test
	public void showsTrafficAroundMyPosition() throws Exception {
		// Both properties are set before the activity is built, so they are already present when
		// it asks for its first fix.
		System.setProperty("dazhong.lat", "31.2350");
		System.setProperty("dazhong.lng", "121.5050");
		try {
			final A41_TrafficMap activity = Robolectric.buildActivity(A41_TrafficMap.class,
					new Intent(RuntimeEnvironment.getApplication(), A41_TrafficMap.class)).setup().get();
			ServerTest.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !activity.isFirstLoc;
				}
			});
			assertTrue(activity.mBaiduMap.isTrafficEnabled());
			// The fix is kept as the user's position.
			assertEquals(31.2350, AppUtils.currPosY, 1e-9);
			// currPosX holds the longitude and currPosY the latitude, the same order as the x and
			// y extras elsewhere.
			assertEquals(121.5050, AppUtils.currPosX, 1e-9);
		} finally {
			System.clearProperty("dazhong.lat");
			System.clearProperty("dazhong.lng");
		}
	}
}
