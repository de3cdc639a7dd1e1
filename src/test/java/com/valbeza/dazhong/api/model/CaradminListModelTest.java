/*
 * Checks that the vehicle-office list for a city code holds its one office, and that an unknown
 * code replaces it with an empty list rather than keeping the old entry.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class CaradminListModelTest extends ServerTest {
	@Test
	public void officesOfACity() throws Exception {
		CaradminListModel model = new CaradminListModel(context);
		Replies replies = listen(model);
		model.caradminList("110100");
		replies.await(1);
		assertEquals(1, model.caradmin_list.size());
		assertEquals("国五及以上", model.caradmin_list.get(0).standard);
		model.caradminList("999999");
		replies.await(2);
		assertEquals(0, model.caradmin_list.size());
	}
}
