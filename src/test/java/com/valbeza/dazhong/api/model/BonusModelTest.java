/*
 * Checks coupon listing: without a type the user's two coupons come back, and with bonus_type 2
 * and a pay amount of 198 only the one matching coupon is offered, unexpired and with a sale value
 * of 8.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.junit.Test;

public class BonusModelTest extends ServerTest {
	@Test
	public void couponsOfAType() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		BonusModel model = new BonusModel(context);
		Replies replies = listen(model);
		model.getBonusList();
		replies.await(1);
		assertEquals(2, model.bonus_list.size());

		model.bonus_type = 2;
		model.payamount = 198;
		model.getBonusList();
		replies.await(2);
		assertEquals(1, model.bonus_list.size());
		assertEquals("内饰清洗八折券", model.bonus_list.get(0).bonus_name);
		assertEquals(8, model.bonus_list.get(0).bonus_sale, 0.001);
		assertEquals(0, model.bonus_list.get(0).expired);
	}
}
