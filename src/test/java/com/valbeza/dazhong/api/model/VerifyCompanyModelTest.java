/*
 * Checks a company either by code and password or by an invitation code alone, with the other
 * arguments empty; success puts the company id in companyCode, and each kind of failure has its
 * own error text.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class VerifyCompanyModelTest extends ServerTest {
	@Test
	public void companyCodeAndPasswordOrInvitation() throws Exception {
		VerifyCompanyModel model = new VerifyCompanyModel(context);
		Replies replies = listen(model);
		model.verifyCompany("DZ001", "000000", "");
		replies.await(1);
		assertEquals(0, model.lastStatus.succeed);
		assertEquals("公司编码或密码错误", model.lastStatus.error_desc);
		model.verifyCompany("DZ001", "888888", "");
		replies.await(2);
		assertEquals(1, model.lastStatus.succeed);
		assertEquals("1", model.companyCode);
		// With code and password empty, the invitation code decides on its own.
		model.verifyCompany("", "", "660001");
		replies.await(3);
		assertEquals(1, model.lastStatus.succeed);
		model.verifyCompany("", "", "123");
		replies.await(4);
		assertEquals("邀请码无效", model.lastStatus.error_desc);
	}
}
