/*
 * Checks that with head_type 1 the brand list starts with a head row whose English name is "*" and
 * id "0", followed by the three brands in sorted order, and that without it only the three brands
 * come back.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class BrandListModelTest extends ServerTest {
	@Test
	public void brandsAreSortedAfterTheHeadRow() throws Exception {
		BrandListModel model = new BrandListModel(context);
		model.head_type = 1;
		Replies replies = listen(model);
		model.getBrandList();
		replies.await(1);
		assertEquals(4, model.data.brand_list.size());
		assertEquals("*", model.data.brand_list.get(0).carbrand_name_en);
		assertEquals("0", model.data.brand_list.get(0).carbrand_id);
		assertEquals("奥迪", model.data.brand_list.get(1).carbrand_name);
		assertEquals("丰田", model.data.brand_list.get(3).carbrand_name);

		// A new model is used so its head_type keeps its initial value.
		BrandListModel plain = new BrandListModel(context);
		Replies plainReplies = listen(plain);
		plain.getBrandList();
		plainReplies.await(1);
		assertEquals(3, plain.data.brand_list.size());
		assertEquals("AODI", plain.data.brand_list.get(0).carbrand_name_en);
	}
}
