/*
 * Checks the manager list by type and agency id: type 2 with agency "0" gives one manager with
 * phone and agency name, while type 4 gives none for agency "2" but user 4 for agency "1".
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class ManagerModelTest extends ServerTest {
	@Test
	public void managersOfATypeAndAgency() throws Exception {
		ManagerModel model = new ManagerModel(context);
		Replies replies = listen(model);
		model.getManagerList(2, "0");
		replies.await(1);
		assertEquals(1, model.manager_list.size());
		assertEquals("李师傅", model.manager_list.get(0).nickname);
		assertEquals("13800000002", model.manager_list.get(0).phonenum);
		assertEquals("VV养车望京店", model.manager_list.get(0).agency_name);

		// Another agency has none: the list empties and the screen is still told.
		model.getManagerList(4, "2");
		replies.await(2);
		assertEquals(0, model.manager_list.size());
		model.getManagerList(4, "1");
		replies.await(3);
		assertEquals("4", model.manager_list.get(0).user_id);
	}
}
