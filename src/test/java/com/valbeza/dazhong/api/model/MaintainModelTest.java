/*
 * Checks maintenance orders for user 1: the first-order price and service list, how an order uses
 * the first-order offer or a coupon, and how deleting an order, restoring its coupon and paying
 * afterwards change the server's rows.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.maintainRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class MaintainModelTest extends ServerTest {
	@Before
	public void signIn() {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
	}

	/**
	 * Builds an order for agency "5" with paytype 1; services is a comma-separated list such as
	 * "1,3", and bonus is a coupon id or "" for none.
	 */
	private static maintainRequest request(int type, String services, String bonus) {
		maintainRequest request = new maintainRequest();
		request.req_type = type;
		request.agency_id = "5";
		request.username = "张伟";
		request.phonenum = "13800000001";
		request.req_maintain = services;
		request.bonus = bonus;
		request.paytype = 1;
		return request;
	}

	@Test
	public void servicesAndFirstOrderUntilDeleted() throws Exception {
		MaintainModel model = new MaintainModel(context, 0);
		Replies replies = listen(model);
		model.getFirstPrice(1);
		replies.await(1);
		assertEquals(99, model.first_price, 0.001);
		model.getServiceList2("4");
		replies.await(2);
		assertEquals(4, model.maintain_list.size());
		assertEquals("机油", model.maintain_list.get(1).cat_name);
		assertEquals("空气滤清器", model.maintain_list.get(3).cat_name);
		assertEquals(30, model.baseprice, 0.001);
		assertEquals("4", model.carinfo_id);

		// With is_first1 still set, this order is priced at the first price of 99 and clears
		// is_first1 on the server.
		model.maintainReq(request(1, "1,3", ""));
		replies.await(3);
		assertEquals(1, model.lastStatus.succeed);
		JSONObject order = server.find("maintain_orders", "req_id", model.lastOrderNo);
		assertEquals(99, order.getDouble("pay_price"), 0.001);
		// The trade number is "tn", the order number and "00", so order "M7" would give "tnM700".
		assertEquals("tn" + model.lastOrderNo + "00", model.tnnum);
		assertEquals(0, server.find("users", "id", "1").getInt("is_first1"));

		// Deleting the order sets is_first1 back to 1 in the model and removes the row.
		model.deleteOrder(model.lastOrderNo);
		replies.await(4);
		assertEquals(1, model.is_first1);
		assertEquals(null, server.find("maintain_orders", "req_id", model.lastOrderNo));
	}

	@Test
	public void couponHeldByAnOrderUntilRestored() throws Exception {
		// Clearing is_first1 makes the price come from services and coupon instead of the
		// first-order offer.
		server.find("users", "id", "1").put("is_first1", 0);
		MaintainModel model = new MaintainModel(context, 0);
		Replies replies = listen(model);
		model.maintainReq(request(1, "1,3", "2"));
		replies.await(1);
		assertEquals("优惠券不可用", model.lastStatus.error_desc);

		model.maintainReq(request(1, "1,3", "1"));
		replies.await(2);
		assertEquals(390, server.find("maintain_orders", "req_id", model.lastOrderNo).getDouble("pay_price"), 0.001);
		BonusModel bonus = new BonusModel(context);
		bonus.bonus_type = 1;
		Replies offered = listen(bonus);
		bonus.getBonusList();
		offered.await(1);
		// Coupon "1" is now held by the order, so a type 1 listing offers nothing until
		// restoreBonus.
		assertEquals(0, bonus.bonus_list.size());

		model.restoreBonus(model.lastOrderNo);
		replies.await(3);
		assertEquals(1, model.lastStatus.succeed);
		bonus.getBonusList();
		offered.await(2);
		assertEquals("1", bonus.bonus_list.get(0).bonus_id);

		model.maintainAfterPay(model.lastOrderNo, "1", 1);
		replies.await(4);
		assertTrue(model.tnnum.length() > 0);
		// Paying for order M1 is refused with an error text.
		model.maintainAfterPay("M1", "", 0);
		replies.await(5);
		assertEquals("该订单不能支付", model.lastStatus.error_desc);
	}
}
