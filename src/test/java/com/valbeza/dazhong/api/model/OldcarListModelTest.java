/*
 * Pages through the used-car list with a page size of two, switches the sale-state argument, then
 * narrows the search by price and gearbox.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.oldcarListRequest;

import org.junit.Test;

public class OldcarListModelTest extends ServerTest {
	@Test
	public void carsBySaleStateAndSearchInPages() throws Exception {
		OldcarListModel model = new OldcarListModel(context);
		Replies replies = listen(model);
		oldcarListRequest request = new oldcarListRequest();
		// With two per page and three cars for state 0, the first call fills two and
		// getOldCarListMore appends the third, giving 3.
		model.PAGE_COUNT = 2;
		model.getOldCarList(request, 0);
		replies.await(1);
		assertEquals(2, model.oldcar_list.size());
		assertEquals("大众", model.oldcar_list.get(0).carbrand_name);
		assertEquals("朗逸", model.oldcar_list.get(0).family_name);
		model.getOldCarListMore(request, 0);
		replies.await(2);
		assertEquals(3, model.oldcar_list.size());

		model.getOldCarList(request, 1);
		replies.await(3);
		assertEquals(1, model.oldcar_list.size());
		assertEquals("卡罗拉", model.oldcar_list.get(0).family_name);

		// With price and gearbox set, only one of the state-0 cars is expected, the one with id 3.
		request.price1 = "20";
		request.price2 = "0";
		request.gearbox = "自动";
		model.getOldCarList(request, 0);
		replies.await(4);
		assertEquals(1, model.oldcar_list.size());
		assertEquals("3", model.oldcar_list.get(0).oldcar_id);
	}
}
