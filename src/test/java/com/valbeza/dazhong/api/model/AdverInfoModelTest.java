/*
 * As user 2, loads advert 1 and claims its red packet. Before any request, data already exists
 * with an empty phone. After loading, bonus_flag is 1. A claim with the loaded bonus_id succeeds
 * and a reload shows the flag at 0. A second claim fails, and lastStatus carries the server's
 * message.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.junit.Test;

public class AdverInfoModelTest extends ServerTest {
	@Test
	public void redPacketIsClaimedOnce() throws Exception {
		SESSION.getInstance().uid = "2";
		SESSION.getInstance().sid = server.openSession("2");
		AdverInfoModel model = new AdverInfoModel(context, "1");
		// data exists before any request and its string fields are empty, not null.
		assertEquals(0, model.data.adver_phone.length());
		Replies replies = listen(model);
		model.getAdverInfo();
		replies.await(1);
		assertEquals("春季保养节", model.data.adver_name);
		assertEquals("4008-100-100", model.data.adver_phone);
		assertEquals(1, model.data.bonus_flag);

		model.getBonus(model.data.bonus_id);
		replies.await(2);
		assertEquals(1, model.lastStatus.succeed);
		model.getAdverInfo();
		replies.await(3);
		// Reloading after the claim shows bonus_flag turned from 1 to 0.
		assertEquals(0, model.data.bonus_flag);

		// A second claim fails, and the screen is told so it can show why.
		model.getBonus("1");
		replies.await(4);
		assertEquals(0, model.lastStatus.succeed);
		assertEquals("您已领取过该红包", model.lastStatus.error_desc);
	}
}
