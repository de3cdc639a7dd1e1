/*
 * Checks that an article model starts with no content and, after one fetch by id, holds the
 * article's HTML body as a plain string.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valbeza.dazhong.ServerTest;

import org.junit.Test;

public class ArticleInfoModelTest extends ServerTest {
	@Test
	public void articleHtmlArrives() throws Exception {
		ArticleInfoModel model = new ArticleInfoModel(context, "15");
		assertNull(model.data);
		Replies replies = listen(model);
		model.getArticleInfo();
		replies.await(1);
		assertEquals("<p>一、停车开启双闪；二、放置警示牌；三、拍照取证并报案。</p>", model.data);
	}
}
