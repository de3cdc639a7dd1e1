/*
 * Sends a sell request with one photo for signed-in user 7, then reads the stored row back from
 * the server's oldcar_questions table, checking that the uid came from the session and that the
 * photo was uploaded.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.oldcarQuestRequest;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class OldcarQuestModelTest extends ServerTest {
	@Test
	public void questionIsStoredWithPhotos() throws Exception {
		SESSION.getInstance().uid = "7";
		SESSION.getInstance().sid = server.openSession("7");
		// A three-byte temp file is enough for the upload; its content is never checked.
		File photo = File.createTempFile("car", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		OldcarQuestModel model = new OldcarQuestModel(context);
		Replies replies = listen(model);
		oldcarQuestRequest request = new oldcarQuestRequest();
		request.req_type = oldcarQuestRequest.REQ_SELL;
		request.username = "李四";
		request.phonenum = "13900000000";
		request.oldcar_brand = "大众";
		request.img_paths.add(photo.getPath());
		model.oldcarQuest(request);
		replies.await(1);
		assertEquals(1, model.lastStatus.succeed);
		JSONObject row = server.table("oldcar_questions").getJSONObject(0);
		assertEquals("7", row.getString("uid"));
		assertEquals("大众", row.getString("oldcar_brand"));
		assertEquals(1, row.getJSONArray("photos").length());
		// The stored photo value is a URL under the server's /files/ path, not the local file path
		// that was sent.
		assertTrue(row.getJSONArray("photos").getString(0).startsWith(server.url() + "/files/"));
	}
}
