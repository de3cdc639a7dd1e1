/*
 * Checks that a signed-in user's alarm list holds only that user's alarms and that an alarm
 * already fetched is not listed again, so after the seeded chat alarm is read, the next fetch
 * shows just the new maintenance alarm.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.junit.Test;

public class AlarmModelTest extends ServerTest {
	@Test
	public void eachAlarmOfTheUserComesOnce() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		AlarmModel model = new AlarmModel(context);
		Replies replies = listen(model);
		model.getAlarmList();
		replies.await(1);
		assertEquals(1, model.alarm_list.size());
		assertEquals("CHAT", model.alarm_list.get(0).alarm_type);

		// This alarm belongs to user 2 and must not reach user 1's list.
		server.alarm("2", "MAINTAIN", "7", "别人的订单");
		server.alarm("1", "MAINTAIN", "5", "您的保养订单已确认");
		model.getAlarmList();
		replies.await(2);
		assertEquals(1, model.alarm_list.size());
		assertEquals("5", model.alarm_list.get(0).alarm_val);
	}
}
