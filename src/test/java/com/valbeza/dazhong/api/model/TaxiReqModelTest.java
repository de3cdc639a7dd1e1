/*
 * Gets an invitation code for company 1 and books a taxi with it, then checks that the new row on
 * the server carries the session's uid, the end address and state 0; a company id the server
 * doesn't know is refused.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.taxiOrderRequest;

import org.json.JSONObject;
import org.junit.Test;

public class TaxiReqModelTest extends ServerTest {
	@Test
	public void invitationCodeAndOrder() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		TaxiReqModel model = new TaxiReqModel(context);
		Replies replies = listen(model);
		model.reqCode("1");
		replies.await(1);
		// reqCode keeps the code it got in model.code, and the server has the same code in
		// tax_codes.
		assertNotNull(server.find("tax_codes", "code", model.code));

		taxiOrderRequest request = new taxiOrderRequest();
		request.company_id = "1";
		request.req_code = model.code;
		request.username = "张伟";
		request.phone = "13800000001";
		request.start_addr = "北京站";
		request.end_addr = "西单";
		model.taxiOrder(request);
		replies.await(2);
		assertEquals(1, model.lastStatus.succeed);
		// The new order is the second row, after the trip the table already holds.
		JSONObject row = server.table("tax_orders").getJSONObject(1);
		assertEquals("1", row.getString("uid"));
		assertEquals("西单", row.getString("end_address"));
		assertEquals(0, row.getInt("state"));

		request.company_id = "9";
		model.taxiOrder(request);
		replies.await(3);
		assertEquals("没有该公司", model.lastStatus.error_desc);
	}
}
