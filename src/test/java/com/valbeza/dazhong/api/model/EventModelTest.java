/*
 * Checks events for a signed-in user: list type 0 gives two events and type 1 gives one in state
 * 3, an event's details show whether the user has signed up, and a sign-up succeeds once and sets
 * is_regist.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.reqEventRequest;

import org.junit.Test;

public class EventModelTest extends ServerTest {
	@Test
	public void eventsAreListedAndSignedUpForOnce() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		EventModel model = new EventModel(context);
		Replies replies = listen(model);
		model.getEventList(0);
		replies.await(1);
		assertEquals(2, model.event_list.size());
		assertEquals("周末京郊自驾游", model.event_list.get(0).event_name);
		model.getEventList(1);
		replies.await(2);
		assertEquals(1, model.event_list.size());
		assertEquals(3, model.event_list.get(0).event_state);

		model.getEventInfo("1");
		replies.await(3);
		assertEquals("北京市怀柔区雁栖湖", model.event_info.event_address);
		assertEquals(0, model.event_info.is_regist);

		// The same request object is sent twice below, so the second attempt repeats the first
		// sign-up exactly.
		reqEventRequest request = new reqEventRequest();
		request.event_id = "1";
		request.username = "张伟";
		request.phonenum = "13800000001";
		model.reqEvent(request);
		replies.await(4);
		assertEquals(1, model.lastStaus.succeed);
		model.getEventInfo("1");
		replies.await(5);
		assertEquals(1, model.event_info.is_regist);

		// Signing up again fails, and the screen is told so it can show why.
		model.reqEvent(request);
		replies.await(6);
		assertEquals(0, model.lastStaus.succeed);
		assertEquals("您已报名", model.lastStaus.error_desc);
	}
}
