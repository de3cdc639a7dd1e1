/*
 * Loads one used car's details for signed-in user 1 and then flips its favourite mark, checking
 * the server's answer to each add and delete through lastStatus.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.junit.Test;

public class OldcarInfoModelTest extends ServerTest {
	@Test
	public void detailsAndFavouriteMark() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		OldcarInfoModel model = new OldcarInfoModel(context, "2");
		// Before any request the model already holds data with an empty brand and a non-null
		// estimate object.
		assertEquals("", model.data.carbrand);
		assertNotNull(model.data.estimate);
		Replies replies = listen(model);
		model.getOldcarInfo();
		replies.await(1);
		assertEquals("丰田", model.data.carbrand);
		assertEquals("卡罗拉", model.data.family);
		assertEquals("8.6", model.data.price);
		assertEquals(1, model.data.collected);
		assertEquals(2, model.data.link_oldcars.size());
		assertEquals("刘工", model.data.estimate.name);

		// The car starts as a favourite (collected is 1), so the first delete succeeds and the
		// second is refused; then the first add succeeds and the repeated add fails with succeed
		// 0.
		model.delCollect();
		replies.await(2);
		assertEquals(1, model.lastStatus.succeed);
		model.delCollect();
		replies.await(3);
		assertEquals("没有关注该车", model.lastStatus.error_desc);
		model.addCollect();
		replies.await(4);
		assertEquals(1, model.lastStatus.succeed);
		model.addCollect();
		replies.await(5);
		assertEquals(0, model.lastStatus.succeed);
		assertEquals("已经关注过了", model.lastStatus.error_desc);
	}
}
