/*
 * Checks that colours are listed for a whole family when the car id is "0" and for one car
 * otherwise, and that the model keeps the family and car ids of the last call.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import java.util.Arrays;

import org.junit.Test;

public class CarColorModelTest extends ServerTest {
	@Test
	public void colorsOfFamilyOrCar() throws Exception {
		CarColorModel model = new CarColorModel(context);
		Replies replies = listen(model);
		model.getColorList("1", "0");
		replies.await(1);
		assertEquals(Arrays.asList("白色", "银色", "黑色", "红色"), model.color_list);
		assertEquals("1", model.family_id);

		model.getColorList("1", "3");
		replies.await(2);
		assertEquals(Arrays.asList("红色"), model.color_list);
		assertEquals("3", model.carinfo_id);
	}
}
