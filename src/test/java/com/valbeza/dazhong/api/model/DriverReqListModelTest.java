/*
 * Checks taxi order lists: a model built with 0 lists orders under way and one built with 1 lists
 * ended ones, and an order can be cancelled only once.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class DriverReqListModelTest extends ServerTest {
	@Test
	public void ordersUnderWayAndCancelled() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		// A seeded order of user 1 in state 2, with no comments, is the one expected under way.
		server.table("tax_orders").put(new JSONObject().put("req_id", "T2").put("uid", "1").put("state", 2)
				.put("start_address", "北京站").put("comments", new JSONArray()));
		DriverReqListModel going = new DriverReqListModel(context, 0);
		Replies replies = listen(going);
		going.getDriverReqList();
		replies.await(1);
		assertEquals(1, going.req_list.size());
		assertEquals("T2", going.req_list.get(0).reqtax_id);
		assertEquals(2, going.req_list.get(0).reqtax_state);
		assertEquals(0, going.paginated.more);

		going.taxiCancel("T2");
		replies.await(2);
		assertEquals(1, going.lastStatus.succeed);
		// A second cancel of the same order is refused with an error text.
		going.taxiCancel("T2");
		replies.await(3);
		assertEquals("该订单不能取消", going.lastStatus.error_desc);

		DriverReqListModel ended = new DriverReqListModel(context, 1);
		Replies endedReplies = listen(ended);
		ended.getDriverReqList();
		endedReplies.await(1);
		// After the cancel the ended list holds two orders, the first in state 1 and T1 second.
		assertEquals(2, ended.req_list.size());
		assertEquals(1, ended.req_list.get(0).reqtax_state);
		assertEquals("T1", ended.req_list.get(1).reqtax_id);
	}
}
