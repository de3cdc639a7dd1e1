/*
 * Gives user 1 a session, opens the coupon list and waits until the header and two rows are laid
 * out. It checks that exactly two coupons are listed and checks the labelled texts of both rows in
 * server order.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class A55_BonusListActivityTest extends ServerTest {
	@Test
	public void showsTheUsersCouponsOfEveryType() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		A55_BonusListActivity activity = Robolectric.buildActivity(A55_BonusListActivity.class,
				new Intent(context, A55_BonusListActivity.class)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_agency);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list loads in the background, so the rows are awaited; more than two
				// children covers the header plus both coupons.
				return list.getChildCount() > 2;
			}
		});

		// Row 0 is the list's pull header.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("优惠券名称：保养代金券", ((TextView) list.getChildAt(1).findViewById(R.id.text_name)).getText().toString());
		// The coupon amount is shown in the view with id text_phone.
		assertEquals("优惠券金额：50元", ((TextView) list.getChildAt(1).findViewById(R.id.text_phone)).getText().toString());
		assertEquals("优惠券名称：内饰清洗八折券", ((TextView) list.getChildAt(2).findViewById(R.id.text_name)).getText().toString());
	}
}
