/*
 * Checks that a brand's family list holds its two families in order and that the model stamps its
 * update time with a positive value.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class FamilyListModelTest extends ServerTest {
	@Test
	public void familiesOfTheBrand() throws Exception {
		FamilyListModel model = new FamilyListModel(context, "1");
		Replies replies = listen(model);
		model.getFamilyList();
		replies.await(1);
		assertEquals(2, model.data.family_list.size());
		assertEquals("帕萨特", model.data.family_list.get(1).family_name);
		assertTrue(model.data.lastUpdateTime > 0);
	}
}
