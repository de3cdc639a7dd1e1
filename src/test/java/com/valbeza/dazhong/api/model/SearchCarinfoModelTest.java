/*
 * Searches new cars by price range and country with brand and displacement set to 0, and gets the
 * matches grouped by family, each group carrying its family info and only the matching cars.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.searchCarinfoRequest;

import org.junit.Test;

public class SearchCarinfoModelTest extends ServerTest {
	@Test
	public void familiesWithTheMatchingCars() throws Exception {
		searchCarinfoRequest request = new searchCarinfoRequest();
		// Only one car, from one family, is expected in the 10 to 15 price range for this country.
		request.carbrand_id = "0";
		request.displace1 = "0";
		request.displace2 = "0";
		request.price1 = "10";
		request.price2 = "15";
		request.country = "德系";
		SearchCarinfoModel model = new SearchCarinfoModel(context);
		Replies replies = listen(model);
		model.searchCarinfo(request);
		replies.await(1);
		assertEquals(1, model.search_list.size());
		assertEquals("朗逸", model.search_list.get(0).family_info.family_name);
		assertEquals(1, model.search_list.get(0).carinfo_list.size());
		assertEquals("2", model.search_list.get(0).carinfo_list.get(0).carinfo_id);
	}
}
