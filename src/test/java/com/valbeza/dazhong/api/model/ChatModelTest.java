/*
 * Checks a chat between users 1 and 2: the first fetch lists two seeded messages on one page, and
 * after sending, the new message heads the list under the sender's id while the server records a
 * CHAT alarm for the other user.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.junit.Test;

public class ChatModelTest extends ServerTest {
	@Test
	public void sentMessageComesFirstInTheChatAndAlarmsTheOtherSide() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		ChatModel model = new ChatModel(context, 2, "2");
		Replies replies = listen(model);
		model.getChatList();
		replies.await(1);
		assertEquals(2, model.chat_list.size());
		assertEquals("李师傅", model.chat_list.get(0).nickname);
		assertEquals(0, model.paginated.more);

		model.sendMessage("好的，谢谢");
		replies.await(2);
		assertEquals(1, model.lastStatus.succeed);
		model.getChatList();
		replies.await(3);
		assertEquals(3, model.chat_list.size());
		assertEquals("好的，谢谢", model.chat_list.get(0).content);
		assertEquals("1", model.chat_list.get(0).user_id);
		assertEquals("CHAT", server.where("alarms", "user_id", "2").getJSONObject(0).getString("alarm_type"));
	}
}
