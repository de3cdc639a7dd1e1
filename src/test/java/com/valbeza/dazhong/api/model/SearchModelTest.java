/*
 * Runs SearchModel's lookups one after another: the brands, a brand's families, the gearbox and
 * colour values, and one family's cars. Each getter also records the id it was given.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class SearchModelTest extends ServerTest {
	@Test
	public void brandsFamiliesAttributesAndCars() throws Exception {
		SearchModel model = new SearchModel(context);
		Replies replies = listen(model);
		model.getBrandList();
		replies.await(1);
		assertEquals(3, model.brand_list.size());
		assertEquals("奥迪", model.brand_list.get(0).carbrand_name);

		model.getFamilyList("1");
		replies.await(2);
		assertEquals("1", model.brandID);
		assertEquals(2, model.family_list.size());
		assertEquals("帕萨特", model.family_list.get(1).family_name);
		// Brand id 0 returns the families of all brands, four against two for brand 1.
		model.getFamilyList("0");
		replies.await(3);
		assertEquals(4, model.family_list.size());

		// getGearboxList fills color_list as well, with four colours, in the same request.
		model.getGearboxList();
		replies.await(4);
		assertEquals("自动", model.gearbox_list.get(1).infoval_value);
		assertEquals(4, model.color_list.size());

		model.getFamilyInfo("1");
		replies.await(5);
		assertEquals("1", model.familyID);
		assertEquals(3, model.carinfo_list.size());
		assertEquals("2024款 1.5L 自动舒适版", model.carinfo_list.get(1).carinfo_name);
	}
}
