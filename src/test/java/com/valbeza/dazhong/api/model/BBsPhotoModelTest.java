/*
 * Checks that a signed-in user's photo upload goes to the forum write endpoint and shows first in
 * the photo list with its place and nickname, and that counting a photo raises its stored counter;
 * the second test checks paging.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class BBsPhotoModelTest extends ServerTest {
	@Test
	public void photoIsPostedCountedAndListed() throws Exception {
		SESSION.getInstance().uid = "2";
		SESSION.getInstance().sid = server.openSession("2");
		File image = File.createTempFile("photo", ".jpg");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		BBsPhotoModel model = new BBsPhotoModel(context);
		Replies replies = listen(model);
		model.photoUpload("上海·外滩", image.getPath());
		replies.await(1);
		// replies.urls holds the requested URL of each reply, so this shows which endpoint the
		// upload used.
		assertEquals(server.url() + "/club/bbs_write", replies.urls.get(0));
		assertEquals(1, model.lastStatus.succeed);

		model.getPhotoList();
		replies.await(2);
		assertEquals(3, model.photo_list.size());
		assertEquals("上海·外滩", model.photo_list.get(0).address);
		assertEquals("李师傅", model.photo_list.get(0).nickname);

		model.bbsCounting("1");
		replies.await(3);
		assertEquals(4, server.find("bbs_photos", "photo_id", "1").getInt("counting"));
	}

	@Test
	public void nextPageIsAppended() throws Exception {
		// With the two seeded photos this makes sixteen: fifteen on the first page with more 1,
		// and one on the next.
		for (int i = 0; i < 14; i++) {
			server.table("bbs_photos").put(new JSONObject().put("photo_id", "9" + i).put("user_id", "1").put("url", "x" + i));
		}
		BBsPhotoModel model = new BBsPhotoModel(context);
		Replies replies = listen(model);
		model.getPhotoList();
		replies.await(1);
		assertEquals(15, model.photo_list.size());
		assertEquals(1, model.paginated.more);
		model.getPhotoListMore();
		replies.await(2);
		assertEquals(16, model.photo_list.size());
		assertEquals("北京·雁栖湖", model.photo_list.get(15).address);
	}
}
