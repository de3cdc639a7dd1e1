/*
 * Loads taxi trip T1's detail for signed-in user 1 and checks that the order fields come filled,
 * with mileage and total price as numbers, and that the trip's one comment comes with them.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.junit.Test;

public class TaxiOrderDetailModelTest extends ServerTest {
	@Test
	public void tripAndComments() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		TaxiOrderDetailModel model = new TaxiOrderDetailModel(context, "T1");
		// order_info exists before the request, with an empty phone.
		assertEquals("", model.order_info.phone);
		Replies replies = listen(model);
		model.getOrderDetail();
		replies.await(1);
		assertEquals("13800000001", model.order_info.phone);
		assertEquals("京A88888", model.order_info.carnum);
		assertEquals("首都机场T3", model.order_info.end);
		assertEquals(28.5, model.order_info.mileage, 0.001);
		assertEquals(130, model.order_info.allprice, 0.001);
		assertEquals(1, model.comments_list.size());
		assertEquals(1, model.comments_list.get(0).type);
	}
}
