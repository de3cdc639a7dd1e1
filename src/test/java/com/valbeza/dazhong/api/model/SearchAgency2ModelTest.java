/*
 * Searches agencies by brand with searchAgency(1) and expects three brand groups, each holding its
 * own agencies, all on one page since paginated.more is 0.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class SearchAgency2ModelTest extends ServerTest {
	@Test
	public void agenciesByBrand() throws Exception {
		SearchAgency2Model model = new SearchAgency2Model(context);
		Replies replies = listen(model);
		model.searchAgency(1);
		replies.await(1);
		assertEquals(3, model.data.size());
		assertEquals("大众", model.data.get(0).carbrand_name);
		assertEquals(2, model.data.get(0).agency_list.size());
		assertEquals("北京中进丰田4S店", model.data.get(1).agency_list.get(0).agency_name);
		assertEquals(0, model.paginated.more);
	}
}
