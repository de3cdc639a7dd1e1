/*
 * Loads the adverts of type main and checks that they are kept. A model created later for the same
 * type starts with those adverts and the same lastUpdateTime. A model for another type starts
 * empty, so the cache is kept per type.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class AdverListModelTest extends ServerTest {
	@Test
	public void advertsOfTheTypeAreKeptForTheNextModel() throws Exception {
		AdverListModel model = new AdverListModel(context, "main");
		// Before the first load, lastUpdateTime is 0; the cast unboxes it for the comparison.
		assertEquals(0L, (long) model.data.lastUpdateTime);
		Replies replies = listen(model);
		model.getAdverList();
		replies.await(1);
		assertEquals(2, model.data.adver_list.size());
		assertEquals("1", model.data.adver_list.get(0).adver_id);
		// Image URLs point at the server's files path.
		assertTrue(model.data.adver_list.get(0).adver_img.thumb.endsWith("/files/adver1.jpg"));

		// A screen made later (or after a restart) starts with the cached adverts and time.
		AdverListModel later = new AdverListModel(context, "main");
		assertEquals(2, later.data.adver_list.size());
		assertEquals(model.data.lastUpdateTime, later.data.lastUpdateTime);
		// A different type reads a different cache, so club starts empty.
		assertEquals(0, new AdverListModel(context, "club").data.adver_list.size());
	}
}
