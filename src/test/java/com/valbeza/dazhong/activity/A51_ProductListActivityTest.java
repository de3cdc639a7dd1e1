/*
 * Signs in through UserInfoModel and waits for its reply. The test opens the points screen, taps
 * its shop entry and builds the product list from the intent that tap started, so the list gets
 * the same extras as in the app. Once the goods have loaded, it checks three rows, a hidden empty
 * view, and the first row's name and points.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.model.UserInfoModel;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class A51_ProductListActivityTest extends ServerTest {
	@Test
	public void myPointsShopListsTheGoodsWithTheirPoints() throws Exception {
		UserInfoModel user = new UserInfoModel(context);
		// The listener is attached before signin, so the sign-in reply is the first one counted.
		Replies signedIn = listen(user);
		user.signin("13800000001", "123456");
		// await(1) returns on any reply, success or failure; the later assertions show whether
		// sign-in worked.
		signedIn.await(1);

		A51_MyPointActivity points = Robolectric.buildActivity(A51_MyPointActivity.class).setup().get();
		points.findViewById(R.id.layout_shop).performClick();
		Intent intent = shadowOf(points).getNextStartedActivity();
		final A51_ProductListActivity shop = Robolectric.buildActivity(A51_ProductListActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shop.listAdapter.getCount() > 0;
			}
		});
		assertEquals(3, shop.list_goods.getCount());
		// GONE means the empty-page view stays hidden once there are goods.
		assertEquals(View.GONE, shop.null_pager.getVisibility());
		View row = shop.listAdapter.getView(0, null, shop.list_goods);
		assertEquals("车载手机支架", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
		// Points are shown as the number followed by 积分.
		assertEquals("300积分", ((TextView) row.findViewById(R.id.text_point)).getText().toString());
	}
}
