/*
 * Checks that a family's agency list holds its two agencies in price order, and that also naming a
 * car narrows the list to that car's agency, with its own price, car id and position.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class AgencyListModelTest extends ServerTest {
	@Test
	public void dealersOfTheFamilyOrOfOneCar() throws Exception {
		AgencyListModel model = new AgencyListModel(context, "1", "");
		Replies replies = listen(model);
		model.getAgencyList();
		replies.await(1);
		assertEquals(2, model.data.agency_list.size());
		assertEquals("9.20", model.data.agency_list.get(0).newcar_price);
		assertEquals("11.50", model.data.agency_list.get(1).newcar_price);

		// An empty car id asked for the whole family above; here car "2" is given.
		AgencyListModel car = new AgencyListModel(context, "1", "2");
		Replies carReplies = listen(car);
		car.getAgencyList();
		carReplies.await(1);
		assertEquals("11.60", car.data.agency_list.get(0).newcar_price);
		assertEquals("2", car.data.agency_list.get(0).newcar_id);
		assertEquals(39.98, car.data.agency_list.get(0).agency_posY, 0);
	}
}
