/*
 * Reads signed-in user 1's points earned and spent; getPointOut with an empty year and month gives
 * every spending, and with a year and month gives only that month's.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.junit.Test;

public class PointModelTest extends ServerTest {
	@Test
	public void pointsInAndOutOfAMonth() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		PointModel model = new PointModel(context);
		Replies replies = listen(model);
		model.getPointIn();
		replies.await(1);
		assertEquals(3, model.point_in_list.size());
		assertEquals("参加俱乐部活动", model.point_in_list.get(0).change_desc);

		model.getPointOut("", "");
		replies.await(2);
		assertEquals(2, model.point_out_list.size());
		// Of the two spendings, one falls in the given month, a payment of -150 points.
		model.getPointOut("2024", "04");
		replies.await(3);
		assertEquals(1, model.point_out_list.size());
		assertEquals("-150", model.point_out_list.get(0).pay_points);
	}
}
