/*
 * Checks that a category lists its one company and that the company id taken from that list
 * fetches its two shops with their names and coordinates.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class CompModelTest extends ServerTest {
	@Test
	public void companiesOfACategoryAndTheirShops() throws Exception {
		CompModel model = new CompModel(context);
		Replies replies = listen(model);
		model.getCompList(1);
		replies.await(1);
		assertEquals(1, model.comp_list.size());
		assertEquals("车之翼汽车美容", model.comp_list.get(0).comp_name);

		model.getCompInfo(model.comp_list.get(0).comp_id);
		replies.await(2);
		assertEquals(2, model.comp_infos.size());
		assertEquals("车之翼国贸店", model.comp_infos.get(1).comp_name);
		assertEquals(39.91, model.comp_infos.get(1).comp_posY, 0);
	}
}
