/*
 * Signs user 1 in through the SESSION singleton, loads that user's favourite used cars through
 * OldcarCollectModel, then reloads after a favourite has been added on the server.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import org.json.JSONObject;
import org.junit.Test;

public class OldcarCollectModelTest extends ServerTest {
	@Test
	public void favouritesOfTheUser() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		OldcarCollectModel model = new OldcarCollectModel(context);
		Replies replies = listen(model);
		model.getCollectList();
		replies.await(1);
		assertEquals(1, model.oldcar_list.size());
		assertEquals("2", model.oldcar_list.get(0).oldcar_id);
		assertEquals("丰田", model.oldcar_list.get(0).carbrand_name);

		// The row goes straight into the server table, so the second load can only show two cars
		// if it asks the server again.
		server.table("oldcar_collects").put(new JSONObject().put("uid", "1").put("oldcar_id", "3"));
		model.getCollectList();
		replies.await(2);
		assertEquals(2, model.oldcar_list.size());
	}
}
