/*
 * Reads the three kinds of order detail OrderDetailModel serves, each chosen by the id given to
 * the constructor and by the getter called: a maintenance order with its rating, a used-car
 * question and a new-car question.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONObject;
import org.junit.Test;

public class OrderDetailModelTest extends ServerTest {
	@Test
	public void maintenanceOrderAndItsRating() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		OrderDetailModel model = new OrderDetailModel(context, "M1");
		// Before the first load the repair order exists but has no req_id.
		assertNull(model.order_repair.req_id);
		Replies replies = listen(model);
		model.getOrderRepairDetail();
		replies.await(1);
		assertEquals("VV养车望京店", model.order_repair.agency_name);
		assertEquals("全合成机油 4L,机油滤清器", model.order_repair.req_maintain);
		assertEquals("朗逸 2024款 1.5L 自动舒适版", model.order_repair.req_family);
		// The order starts with user_mark1 at -1 and is unrated, so the first estimateOrder
		// succeeds and the same call again is refused.
		assertEquals(-1, model.order_repair.user_mark1);

		model.estimateOrder(5, 4, 3, "服务很好");
		replies.await(2);
		assertEquals(1, model.lastStatus.succeed);
		model.estimateOrder(5, 4, 3, "服务很好");
		replies.await(3);
		assertEquals("已经评价过了", model.lastStatus.error_desc);
		// Reloading shows the third mark, 3, now stored on the order.
		model.getOrderRepairDetail();
		replies.await(4);
		assertEquals(3, model.order_repair.user_mark3);
	}

	@Test
	public void usedAndNewCarQuestions() throws Exception {
		// Q1 links used car 1 and also names a car of its own; the detail shows the listed car's
		// full name as buycar, and the named brand and model joined by a space as sellcar.
		server.table("oldcar_questions").put(new JSONObject().put("req_id", "Q1").put("uid", "1").put("req_type", "3")
				.put("oldcar_id", "1").put("oldcar_brand", "丰田").put("oldcar_carinfo", "卡罗拉").put("phone", "13800000001"));
		// Q2 refers to new car 4, whose family and price the new-car detail reads.
		server.table("questions").put(new JSONObject().put("question_id", "Q2").put("user_id", "1")
				.put("phonenum", "13800000001").put("newcar_ids", "4"));
		OrderDetailModel used = new OrderDetailModel(context, "Q1");
		Replies replies = listen(used);
		used.getOrderOldDetail();
		replies.await(1);
		assertEquals("大众 朗逸 2021款 1.4T 自动豪华版", used.order_old.buycar.carname);
		assertEquals("自动", used.order_old.buycar.gearbox);
		assertEquals("丰田 卡罗拉", used.order_old.sellcar.carname);

		OrderDetailModel newcar = new OrderDetailModel(context, "Q2");
		Replies newReplies = listen(newcar);
		newcar.getOrderNewDetail();
		newReplies.await(1);
		assertEquals("帕萨特", newcar.order_new.family);
		assertEquals(17.0, newcar.order_new.price, 0.001);
	}
}
