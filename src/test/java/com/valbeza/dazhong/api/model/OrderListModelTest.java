/*
 * Uses OrderListModel's two constructor numbers as filters on user 1's orders: the second picks
 * open (0) or ended (1), and a first argument of 2 gives the rescues. The test creates a
 * maintenance order and a sell question through their own models and pages through the open orders
 * one at a time. It then cancels the maintenance order twice and checks that it moves to the ended
 * list.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.maintainRequest;
import com.valbeza.dazhong.api.oldcarQuestRequest;

import org.junit.Test;

public class OrderListModelTest extends ServerTest {
	@Test
	public void ordersMadeInTheAppAndTheirCancellation() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		OrderListModel ended = new OrderListModel(context, 0, 1);
		Replies endedReplies = listen(ended);
		ended.getOrderList();
		endedReplies.await(1);
		// User 1 starts with two ended orders, a taxi one first and then a maintenance one.
		assertEquals(2, ended.order_list.size());
		assertEquals("tax", ended.order_list.get(0).order_type);
		assertEquals("常规保养", ended.order_list.get(1).type);
		assertEquals("VV", ended.order_list.get(1).agency_type);

		MaintainModel maintain = new MaintainModel(context, 2);
		Replies made = listen(maintain);
		maintainRequest request = new maintainRequest();
		request.req_type = 3;
		request.agency_id = "1";
		request.phonenum = "13800000001";
		request.req_maintain = "7";
		maintain.maintainReq(request);
		made.await(1);
		OldcarQuestModel quest = new OldcarQuestModel(context);
		Replies asked = listen(quest);
		oldcarQuestRequest question = new oldcarQuestRequest();
		question.req_type = oldcarQuestRequest.REQ_SELL;
		quest.oldcarQuest(question);
		asked.await(1);

		// Open orders come one per page: the first page reports more, and the second appends,
		// giving the two orders just made in either order.
		OrderListModel open = new OrderListModel(context, 0, 0);
		Replies replies = listen(open);
		open.PAGE_COUNT = 1;
		open.getOrderList();
		replies.await(1);
		assertEquals(1, open.paginated.more);
		open.getOrderListMore();
		replies.await(2);
		assertEquals(2, open.order_list.size());
		String types = open.order_list.get(0).type + open.order_list.get(1).type;
		assertTrue(types.contains("4S店预约") && types.contains("我要卖车"));

		// lastOrderNo holds the number of the order maintainReq made; a cancelled order can't be
		// cancelled again, and it then counts as ended, raising the ended list from 2 to 3.
		open.orderCancel(maintain.lastOrderNo, "maintain");
		replies.await(3);
		assertEquals(1, open.lastStaus.succeed);
		open.orderCancel(maintain.lastOrderNo, "maintain");
		replies.await(4);
		assertEquals("该订单不能取消", open.lastStaus.error_desc);
		ended.getOrderList();
		endedReplies.await(2);
		assertEquals(3, ended.order_list.size());

		// A rescue (type 6, req_maintain the kind of help) is listed with the rescues only.
		request.req_type = 6;
		request.req_maintain = "1";
		maintain.maintainReq(request);
		made.await(2);
		OrderListModel rescues = new OrderListModel(context, 2, 0);
		Replies rescueReplies = listen(rescues);
		rescues.getOrderList();
		rescueReplies.await(1);
		assertEquals(1, rescues.order_list.size());
		assertEquals("道路救援", rescues.order_list.get(0).type);
	}
}
