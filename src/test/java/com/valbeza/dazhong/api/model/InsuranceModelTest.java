/*
 * Checks the insurance model: the trouble and rescue phones fetched from the server are saved
 * through AppUtils, and a rescue request from signed-in user 7 is stored with the session's uid,
 * the phone and the position.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.reqRescueRequest;

import org.json.JSONObject;
import org.junit.Test;

public class InsuranceModelTest extends ServerTest {
	@Test
	public void phonesAreKeptAndRescueIsStored() throws Exception {
		InsuranceModel model = new InsuranceModel(context);
		Replies replies = listen(model);
		model.getTroublePhone();
		replies.await(1);
		assertEquals("4008-100-100", AppUtils.getTroublePhone(context));
		model.getRescuePhone();
		replies.await(2);
		assertEquals("4008-120-120", model.phone);
		assertEquals("4008-120-120", AppUtils.getRescuePhone(context));

		SESSION.getInstance().uid = "7";
		SESSION.getInstance().sid = server.openSession("7");
		reqRescueRequest request = new reqRescueRequest();
		request.username = "张三";
		request.phonenum = "13800000000";
		request.address = "北京市朝阳区建国路1号";
		request.currposX = 116.46;
		request.currposY = 39.91;
		model.reqRescue(request);
		replies.await(3);
		assertEquals(1, model.lastStatus.succeed);
		JSONObject row = server.table("rescues").getJSONObject(0);
		assertEquals("7", row.getString("uid"));
		assertEquals("13800000000", row.getString("phone"));
		// The request's currposX lands in the row's req_posX, so the field names differ between
		// app and server.
		assertEquals(116.46, row.getDouble("req_posX"), 0);
	}
}
