/*
 * Calls launchNavigator as the position screen does, with start and end as latitude, longitude and
 * name. The Bundle handed to onJumpToNavigator is wrapped in an intent for the navigator screen.
 * After waiting for that callback, the test builds the screen and checks its start, end and
 * distance texts, then checks that back finishes it.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager;
import com.valbeza.dazhong.ServerTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class B12_BNavigatorActivityTest {
	@Test
	public void showsTheTripItIsOpenedFor() throws Exception {
		// As B03_PositionViewActivity opens it for a destination.
		final Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-slot array lets the anonymous listener store the intent while the variable stays
		// final.
		final Intent[] opened = new Intent[1];
		BaiduNaviManager.getInstance().launchNavigator(opener,
				39.9087, 116.3975, "当前位置",
				39.9140, 116.4180, "北京市东城区东单北大街88号",
				2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(opener, B12_BNavigatorActivity.class);
						intent.putExtras(configParams);
						opened[0] = intent;
					}

					// Only the navigator path is expected here; a download jump leaves opened
					// empty and the wait below runs out.
					public void onJumpToDownloader() {
					}
				});
		// The callback may come later through the main looper, so it is awaited rather than read
		// at once.
		ServerTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return opened[0] != null;
			}
		});

		B12_BNavigatorActivity activity = Robolectric.buildActivity(B12_BNavigatorActivity.class, opened[0]).setup().get();
		assertEquals("当前位置", activity.text_start.getText().toString());
		assertEquals("北京市东城区东单北大街88号", activity.text_end.getText().toString());
		// The distance uses the same one-decimal kilometre format as the place search.
		assertEquals("1.8公里", activity.text_distance.getText().toString());
		activity.button_back.performClick();
		assertTrue(activity.isFinishing());
	}
}
