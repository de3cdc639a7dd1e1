/*
 * Uses the chat test's helpers to sign user 1 in and open the cart from the user tab. Each edit is
 * sent to the server and the new total shows up later, so waitForTotal polls the total text after
 * every step. The test raises the second row's count, deletes the first row, and checks the total,
 * the remaining goods and the empty view.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class C0_ShoppingCartActivityTest extends ServerTest {
	@Test
	public void changesANumberDeletesARowAndTotalsTheCart() throws Exception {
		A53_MyChatActivityTest.signIn(server, context, "1");
		final C0_ShoppingCartActivity cart = Robolectric.buildActivity(C0_ShoppingCartActivity.class,
				A53_MyChatActivityTest.openFromUserTab(context, R.id.layout_gouwu)).setup().get();
		waitForTotal(cart, "合计：600积分"); // 300 x 1 + 150 x 2
		assertEquals(2, cart.list_cart.getCount());

		View row = cart.listAdapter.getView(1, null, cart.list_cart);
		assertEquals("2", ((TextView) row.findViewById(R.id.text_number)).getText().toString());
		row.findViewById(R.id.button_plus).performClick();
		// Raising row 1 from 2 to 3 gives 300 x 1 + 150 x 3 = 750.
		waitForTotal(cart, "合计：750积分");
		// The model's own goods_list carries the new count, not only the row's text.
		assertEquals(3, cart.dataModel.goods_list.get(1).optInt("goods_number"));

		cart.listAdapter.getView(0, null, cart.list_cart).findViewById(R.id.button_delete).performClick();
		// Deleting row 0 removes 300 x 1, so 750 - 300 = 450.
		waitForTotal(cart, "合计：450积分");
		assertEquals(1, cart.list_cart.getCount());
		assertEquals("精致洗车券", cart.dataModel.goods_list.get(0).optString("goods_name"));
		assertEquals(View.GONE, cart.null_pager.getVisibility());
	}

	/**
	 * The check after the wait makes a timeout fail with both the expected and the shown total.
	 */
	static void waitForTotal(final C0_ShoppingCartActivity cart, final String total) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return total.equals(cart.text_total.getText().toString());
			}
		});
		assertEquals(total, cart.text_total.getText().toString());
	}
}
