/*
 * Checks that the company model starts with an empty name and, after a fetch by id, holds the
 * company's name, phone, coordinates and an image thumb given as a full URL.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class CompanyInfoModelTest extends ServerTest {
	@Test
	public void companyPage() throws Exception {
		CompanyInfoModel model = new CompanyInfoModel(context);
		assertEquals("", model.data.company_name);
		Replies replies = listen(model);
		model.getCompanyInfo("12");
		replies.await(1);
		assertEquals("大众二手车中心", model.data.company_name);
		assertEquals("010-84900012", model.data.company_phone);
		assertEquals(116.47, model.data.company_posX, 0.001);
		assertEquals("http://127.0.0.1:8080/files/company12.jpg", model.data.company_img.thumb);
	}
}
