/*
 * Checks a family's car list: with only_new 1 the first page holds ten cars and the family's name,
 * the next page is appended, and a new model for the family already holds its info.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.json.JSONObject;
import org.junit.Test;

public class FamilyInfoModelTest extends ServerTest {
	@Test
	public void carsArePagedAndTheFamilyKept() throws Exception {
		// Nine added cars bring the family to eleven listed, so the first page has ten with more 1
		// and the next page adds one.
		for (int i = 0; i < 9; i++) {
			server.table("cars").put(new JSONObject().put("carinfo_id", "9" + i).put("family_id", "1")
					.put("carinfo_name", "车型" + i).put("carinfo_price", 10).put("in_production", 1));
		}
		FamilyInfoModel model = new FamilyInfoModel(context, "1");
		model.only_new = 1;
		Replies replies = listen(model);
		model.getFamilyInfo();
		replies.await(1);
		assertEquals("朗逸", model.data.family_info.family_name);
		assertEquals(10, model.data.carinfo_list.size());
		assertEquals(1, model.data.paginated.more);
		model.getFamilyInfoMore();
		replies.await(2);
		assertEquals(11, model.data.carinfo_list.size());
		assertEquals("车型8", model.data.carinfo_list.get(10).carinfo_name);

		// The agency screens read the family from a new model without asking.
		assertEquals("朗逸", new FamilyInfoModel(context, "1").data.family_info.family_name);
	}
}
