/*
 * Loads a car family's photo data: the cars, colours and categories with their counts, then the
 * categories for one colour, then one category's photos in pages of 18, with later pages appended.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;

import org.json.JSONObject;
import org.junit.Test;

public class PhotoMainModelTest extends ServerTest {
	@Test
	public void filtersCategoriesAndPhotos() throws Exception {
		PhotoMainModel model = new PhotoMainModel(context, "1");
		Replies replies = listen(model);
		model.getPhotoMain();
		replies.await(1);
		assertEquals(3, model.carinfo_list.size());
		assertEquals("[白色, 黑色]", model.color_list.toString());
		assertEquals(2, model.cat_list.get(0).photo_cnt);

		model.color = "黑色";
		model.getPhotoMain2();
		replies.await(2);
		// Every category, in cat_list's order, one without photos of the colour at 0.
		assertEquals(3, model.data.photoCates.size());
		assertEquals("内饰", model.data.photoCates.get(1).cat_name);
		assertEquals(0, model.data.photoCates.get(2).photo_cnt);
		// The full-screen viewer reads the categories from a new model without asking.
		assertEquals(1, new PhotoMainModel(context, "1").data.photoCates.get(1).photo_img.size());

		// With the colour empty, category 1 gives the same two photos its count showed, all on one
		// page.
		model.color = "";
		model.cat_id = "1";
		model.getPhotoList();
		replies.await(3);
		assertEquals(2, model.data.photo_list.size());
		assertEquals(0, model.data.paginated.more);
	}

	@Test
	public void nextPageIsAppended() throws Exception {
		// Seventeen more photos in category 1 make nineteen in all: the first page holds 18 and
		// marks more, and the next page adds the last one, x16.
		for (int i = 0; i < 17; i++) {
			server.table("photos").put(new JSONObject().put("family_id", "1").put("cat_id", "1").put("url", "x" + i));
		}
		PhotoMainModel model = new PhotoMainModel(context, "1");
		model.cat_id = "1";
		Replies replies = listen(model);
		model.getPhotoList();
		replies.await(1);
		assertEquals(18, model.data.photo_list.size());
		assertEquals(1, model.data.paginated.more);
		model.getPhotoListMore();
		replies.await(2);
		assertEquals(19, model.data.photo_list.size());
		assertEquals("x16", model.data.photo_list.get(18).url);
	}
}
