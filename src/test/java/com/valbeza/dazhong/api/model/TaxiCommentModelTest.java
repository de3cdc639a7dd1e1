/*
 * Posts comments on signed-in user 1's taxi trips and reads them back from the server's tax_orders
 * rows; a trip whose state is 0 refuses comments.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TaxiCommentModelTest extends ServerTest {
	@Test
	public void commentOnlyOnceTheTripStarted() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		TaxiCommentModel model = new TaxiCommentModel(context);
		Replies replies = listen(model);
		model.taxiComment("T1", "师傅很专业", 0);
		replies.await(1);
		assertEquals(1, model.lastStatus.succeed);
		// The new comment is second in the trip's comments array, after the one that trip T1
		// already held.
		JSONObject comment = server.find("tax_orders", "req_id", "T1").getJSONArray("comments").getJSONObject(1);
		assertEquals("师傅很专业", comment.getString("contents"));
		assertEquals(0, comment.getInt("type"));

		// A trip seeded with state 0 and no comments gets the not-started error.
		server.table("tax_orders").put(new JSONObject().put("req_id", "T2").put("uid", "1").put("state", 0)
				.put("comments", new JSONArray()));
		model.taxiComment("T2", "好", 0);
		replies.await(2);
		assertEquals("行程还未开始，不能评价", model.lastStatus.error_desc);
	}
}
