/*
 * Tests uploading a photo and paging through the photo list, counting replies with a Replies
 * listener. Without a session the upload fails, but the listener is still told and lastStatus
 * carries the server's message. With user 2's session it succeeds, and the new photo is listed
 * first with that user's nickname and phone. The second test fills the server table with 15 more
 * photos. The first page then reports more, and the next page is appended until the list holds all
 * 16.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class AccPhotoModelTest extends ServerTest {
	@Test
	public void uploadedPhotoIsListedFirst() throws Exception {
		File image = File.createTempFile("acc", ".jpg");
		// A three-byte file is enough for the server to accept the upload.
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		AccPhotoModel model = new AccPhotoModel(context);
		Replies replies = listen(model);

		// Without a session the upload fails, and the screen is told so it can show why.
		SESSION.getInstance().uid = "";
		SESSION.getInstance().sid = "";
		model.photoUpload(image.getPath());
		// await counts every reply, failures included, so the failed upload still reaches 1.
		replies.await(1);
		assertEquals("请先登录", model.lastStatus.error_desc);

		SESSION.getInstance().uid = "2";
		SESSION.getInstance().sid = server.openSession("2");
		model.photoUpload(image.getPath());
		// The reply count keeps growing across calls, so the second upload is awaited at 2.
		replies.await(2);
		assertEquals(1, model.lastStatus.succeed);
		model.getPhotoList();
		replies.await(3);
		// Two photos: the one already seeded plus the upload.
		assertEquals(2, model.photo_list.size());
		assertEquals("李师傅", model.photo_list.get(0).nickname);
		assertEquals("13800000002", model.photo_list.get(0).phonenum);
	}

	@Test
	public void nextPageIsAppended() throws Exception {
		for (int i = 0; i < 15; i++) {
			// The 15 rows get ids 90 to 914 and belong to user 2.
			server.table("acc_photos").put(new JSONObject().put("photo_id", "9" + i).put("user_id", "2").put("url", "x" + i));
		}
		AccPhotoModel model = new AccPhotoModel(context);
		Replies replies = listen(model);
		model.getPhotoList();
		replies.await(1);
		// more is 1 because the first page did not hold every row.
		assertEquals(1, model.paginated.more);
		model.getPhotoListMore();
		replies.await(2);
		// 16 is the 15 added rows plus the one seeded before them; the seeded one comes last.
		assertEquals(16, model.photo_list.size());
		assertEquals("老张", model.photo_list.get(15).nickname);
	}
}
