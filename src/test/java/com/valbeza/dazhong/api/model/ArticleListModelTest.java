/*
 * Checks paging of a category's articles: a page holds ten, "more" tells whether another page
 * exists, the next page is appended, and a new model for the same category restores the whole
 * list.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.json.JSONObject;
import org.junit.Test;

public class ArticleListModelTest extends ServerTest {
	@Test
	public void pagesAreAppendedAndKept() throws Exception {
		// Eleven added to the one seeded article make twelve, so page one has ten with more 1 and
		// page two appends the last two with more 0.
		for (int i = 0; i < 11; i++) {
			server.table("articles").put(new JSONObject().put("article_id", "9" + i).put("cat_id", 5).put("title", "新车" + i));
		}
		ArticleListModel model = new ArticleListModel(context, 5);
		Replies replies = listen(model);
		model.getArticleList();
		replies.await(1);
		assertEquals(10, model.data.article_list.size());
		assertEquals("2024款朗逸上市", model.data.article_list.get(0).title);
		assertEquals(1, model.data.paginated.more);

		model.getArticleListMore();
		replies.await(2);
		assertEquals(12, model.data.article_list.size());
		assertEquals("新车10", model.data.article_list.get(11).title);
		assertEquals(0, model.data.paginated.more);
		assertEquals(12, new ArticleListModel(context, 5).data.article_list.size());
	}
}
