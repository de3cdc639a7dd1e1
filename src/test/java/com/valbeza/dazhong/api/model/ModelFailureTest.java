/*
 * Checks the two failure paths: without a session the old-car quest model reports a reply with
 * succeed 0 and an error text while the rescue request only shows a toast, and with no server
 * listening a model shows a network toast, tells its listener nothing and leaves its fields
 * unchanged.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.oldcarQuestRequest;
import com.valbeza.dazhong.api.reqRescueRequest;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The failure paths the screens rest on: a reply with succeed 0, and no server at all. */
public class ModelFailureTest extends ServerTest {
	@Test
	public void withoutSessionTheReplyFails() throws Exception {
		SESSION.getInstance().uid = "";
		SESSION.getInstance().sid = "";
		OldcarQuestModel quest = new OldcarQuestModel(context);
		Replies told = listen(quest);
		oldcarQuestRequest request = new oldcarQuestRequest();
		request.req_type = oldcarQuestRequest.REQ_BUY;
		quest.oldcarQuest(request);
		told.await(1);
		assertEquals(0, quest.lastStatus.succeed);
		assertEquals("请先登录", quest.lastStatus.error_desc);

		InsuranceModel rescue = new InsuranceModel(context);
		Replies notTold = listen(rescue);
		reqRescueRequest req = new reqRescueRequest();
		req.phonenum = "13800000000";
		req.address = "北京";
		rescue.reqRescue(req);
		waitForToast("请先登录");
		assertEquals(0, notTold.urls.size());
		assertEquals(0, rescue.lastStatus.succeed);
		// Adding both tables' lengths shows in one assert that neither request stored a row.
		assertEquals(0, server.table("rescues").length() + server.table("oldcar_questions").length());
	}

	@Test
	public void withoutServerNothingChanges() throws Exception {
		// Binding port 0 gets a free port, and closing it leaves that port with no listener, so
		// the connection fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("dazhong.server", "http://127.0.0.1:" + closed.getLocalPort());
		SearchModel model = new SearchModel(context);
		Replies replies = listen(model);
		model.getFamilyList("1");
		waitForToast("网络连接失败，请稍后再试");
		assertEquals(0, replies.urls.size());
		assertEquals(0, model.family_list.size());
		assertEquals("", model.brandID);
	}

	/**
	 * Polls until the latest toast matches, then asserts it, so if the wait returns without a
	 * match the failure shows the actual text.
	 */
	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
