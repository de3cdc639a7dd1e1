/*
 * Lists new cars for the two ids given, then asks about the second car through reqQuestion and
 * reads the stored question row back from the server.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONObject;
import org.junit.Test;

public class ReqModelTest extends ServerTest {
	@Test
	public void offersOfTheDealerAndAQuestion() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		ReqModel model = new ReqModel(context);
		Replies replies = listen(model);
		model.getCarinfoList("1", "1");
		replies.await(1);
		assertEquals(2, model.carinfo_list.size());
		assertEquals("2", model.carinfo_list.get(1).newcar_id);
		assertEquals("2024款 1.5L 自动舒适版", model.carinfo_list.get(1).carinfo_name);

		model.reqQuestion("张伟", "13800000001", model.carinfo_list.get(1).newcar_id);
		replies.await(2);
		// The row's user_id comes from the session, not from the arguments, which hold only the
		// name, the phone and the car id.
		JSONObject row = server.table("questions").getJSONObject(0);
		assertEquals("1", row.getString("user_id"));
		assertEquals("2", row.getString("newcar_ids"));
	}
}
