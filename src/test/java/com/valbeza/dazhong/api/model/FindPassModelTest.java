/*
 * Checks password reset by phone: after a code is requested, a wrong code is refused and leaves
 * the stored password as it was, while the issued code, read from the server's table, resets it.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class FindPassModelTest extends ServerTest {
	@Test
	public void passwordIsResetOnlyWithTheIssuedCode() throws Exception {
		FindPassModel model = new FindPassModel(context);
		Replies replies = listen(model);
		model.reqIdCode("13800000001", 0);
		replies.await(1);
		assertEquals(1, model.lastStatus.succeed);
		String code = server.find("idcodes", "phone", "13800000001").getString("idcode");

		// Picks a code unlike the issued one: if the issued code is "000000" it sends "111111",
		// otherwise "000000".
		model.findPass("13800000001", "000000".equals(code) ? "111111" : "000000", "", "newpass");
		replies.await(2);
		assertEquals(0, model.lastStatus.succeed);
		assertEquals("验证码错误", model.lastStatus.error_desc);
		assertEquals("123456", server.find("users", "id", "1").getString("password"));

		model.findPass("13800000001", code, "", "newpass");
		replies.await(3);
		assertEquals(1, model.lastStatus.succeed);
		assertEquals("newpass", server.find("users", "id", "1").getString("password"));
	}
}
