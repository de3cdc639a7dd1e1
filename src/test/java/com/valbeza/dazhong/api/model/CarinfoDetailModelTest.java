/*
 * Checks that one car's specification arrives as eight name and value lines in a fixed order, so a
 * line is found by its index, as with the displacement line at index 2.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class CarinfoDetailModelTest extends ServerTest {
	@Test
	public void specificationLines() throws Exception {
		CarinfoDetailModel model = new CarinfoDetailModel(context);
		Replies replies = listen(model);
		model.getDetailInfo("1");
		replies.await(1);
		assertEquals(8, model.key_list.size());
		assertEquals("排量", model.key_list.get(2).infoval_value);
		assertEquals("1.5L", model.key_list.get(2).infoval_detail);
		assertEquals("手动", model.key_list.get(4).infoval_detail);
	}
}
