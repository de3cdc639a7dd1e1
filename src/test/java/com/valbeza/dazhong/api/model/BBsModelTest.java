/*
 * Checks forum posting and listing for a signed-in user: a new post with a photo file is uploaded,
 * then listed first under parent "0" with the author's nickname and a photo thumb served by the
 * test server, while parent "1" lists its single reply.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class BBsModelTest extends ServerTest {
	@Test
	public void postsAndRepliesAreWrittenAndListed() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		// A three-byte temporary file is enough, since only the upload and the resulting thumb URL
		// are checked.
		File image = File.createTempFile("bbs", ".jpg");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		BBsModel model = new BBsModel(context);
		Replies replies = listen(model);
		model.bbsWrite("0", "新车提车作业", image.getPath());
		replies.await(1);
		assertEquals(1, model.lastStatus.succeed);

		model.getBBsList("0");
		replies.await(2);
		// The two seeded top-level posts plus the new one make three.
		assertEquals(3, model.bbs_list.size());
		assertEquals("新车提车作业", model.bbs_list.get(0).content);
		assertEquals("老张", model.bbs_list.get(0).nickname);
		assertTrue(model.bbs_list.get(0).photos.get(0).thumb.startsWith(server.url() + "/files/"));

		model.getBBsList("1");
		replies.await(3);
		assertEquals(1, model.bbs_list.size());
		assertEquals("李师傅", model.bbs_list.get(0).nickname);

		// Without a session the reply fails, and the screen is told so it can show why.
		SESSION.getInstance().sid = "";
		model.bbsWrite("1", "谢谢", "");
		replies.await(4);
		assertEquals(0, model.lastStatus.succeed);
		assertEquals("请先登录", model.lastStatus.error_desc);
	}

	@Test
	public void nextPageIsAppended() throws Exception {
		// Nine more posts beside the two seeded ones give eleven, so the first page holds ten with
		// more 1 and the next page appends the last seeded post with more 0.
		for (int i = 0; i < 9; i++) {
			server.table("bbs").put(new JSONObject().put("bbs_id", "9" + i).put("parent_id", "0").put("user_id", "2")
					.put("content", "帖子" + i));
		}
		BBsModel model = new BBsModel(context);
		Replies replies = listen(model);
		model.getBBsList("0");
		replies.await(1);
		assertEquals(10, model.bbs_list.size());
		assertEquals(1, model.paginated.more);
		model.getBBsListMore("0");
		replies.await(2);
		assertEquals(11, model.bbs_list.size());
		assertEquals("朗逸1.5L油耗大概多少？", model.bbs_list.get(10).content);
		assertEquals(0, model.paginated.more);
	}
}
