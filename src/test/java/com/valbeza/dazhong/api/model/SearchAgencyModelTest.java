/*
 * Stores a location with AppUtils.saveData before each searchAgency call; the list comes nearest
 * first from that point, and the type argument narrows it: type 2 gives two agencies and 0 gives
 * six.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class SearchAgencyModelTest extends ServerTest {
	@Test
	public void agenciesOfATypeNearestFirst() throws Exception {
		AppUtils.saveData(context, 116.31, 39.98);
		SearchAgencyModel model = new SearchAgencyModel(context);
		Replies replies = listen(model);
		model.searchAgency(2);
		replies.await(1);
		assertEquals(2, model.agency_list.size());
		assertEquals("VV养车中关村店", model.agency_list.get(0).agency_name);

		// Moving the saved point changes which agency comes first.
		AppUtils.saveData(context, 116.48, 40.0);
		model.searchAgency(0);
		replies.await(2);
		assertEquals(6, model.agency_list.size());
		assertEquals("5", model.agency_list.get(0).agency_id);
	}
}
