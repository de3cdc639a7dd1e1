/*
 * Fetches the shop page URLs in one request and checks that the model keeps them and that vvshop_1
 * is also saved through AppUtils.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.AppUtils;
import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class VVShopModelTest extends ServerTest {
	@Test
	public void shopUrlsAreKept() throws Exception {
		VVShopModel model = new VVShopModel(context);
		Replies replies = listen(model);
		model.vvShopUrl();
		replies.await(1);
		assertEquals(1, replies.urls.size());
		assertEquals("http://127.0.0.1:8080/shop/2.html", model.vvshop_2);
		assertEquals(model.vvshop_1, AppUtils.getVVShop1(context));
	}
}
