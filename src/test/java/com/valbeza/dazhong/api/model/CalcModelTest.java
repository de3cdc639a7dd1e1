/*
 * Checks that the calculator model starts empty, finds fetched rates by name, returns null for an
 * unknown name, and that a later model restores the fetched list without a request of its own.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class CalcModelTest extends ServerTest {
	@Test
	public void ratesAreFoundByNameAndRestoredByTheNextModel() throws Exception {
		CalcModel model = new CalcModel(context);
		assertEquals(0, model.data.calc_list.size());
		Replies replies = listen(model);
		model.getCalcInfo();
		replies.await(1);
		assertEquals(0.85, model.findCalc("DepositeRate").info_value, 0.001);
		assertEquals(3, model.findCalc("DownPayment").info_detail.size());
		assertNull(model.findCalc("Nothing"));

		CalcModel next = new CalcModel(context);
		assertEquals("4008-100-100", next.findCalc("InsurancePhone").info_desc);
	}
}
