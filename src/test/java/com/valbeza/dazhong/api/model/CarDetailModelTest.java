/*
 * Checks that fetching a car's detail list also brings the first write-up's HTML, and that asking
 * for another entry by id records that id and holds its write-up.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class CarDetailModelTest extends ServerTest {
	@Test
	public void listWithFirstWriteUpThenAnother() throws Exception {
		CarDetailModel model = new CarDetailModel(context, "1");
		Replies replies = listen(model);
		model.getDetailList();
		replies.await(1);
		assertEquals(2, model.data.detail_list.size());
		assertEquals("动力操控", model.data.detail_list.get(1).detail_name);
		assertEquals("<h3>外观</h3><p>家族式前脸，镀铬格栅。</p>", model.data.first_detail.data);

		model.getDetailInfo("2");
		replies.await(2);
		assertEquals("2", model.detailID);
		assertEquals("<h3>动力</h3><p>1.5L发动机，最大功率83kW。</p>", model.detail.data);
	}
}
