/*
 * Checks two rules the models depend on. First, familyinfoResponse appends list items on each
 * fromJson but reads paging from the top-level paginated object. A failed reply keeps its status
 * and leaves the list empty. Second, saving a USER whose id is already stored replaces the whole
 * row, so fields missing from the newer reply read as defaults. A lookup by an unknown id returns
 * null.
 */
package com.valbeza.dazhong.api;

import static org.junit.Assert.assertEquals;

import com.external.activeandroid.query.Select;
import com.valbeza.dazhong.api.data.USER;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing rules the models rest on, and the USER row kept by the ActiveAndroid replacement. */
@RunWith(RobolectricTestRunner.class)
public class DataParsingTest {
	@Test
	public void familyInfoAppendsAndReadsTopLevelPaging() throws Exception {
		familyinfoResponse r = new familyinfoResponse();
		// org.json accepts single-quoted strings, which keeps the JSON literals readable in Java.
		String reply = "{'status':{'succeed':1},'paginated':{'total':3,'count':2,'more':1},"
				+ "'data':{'family_info':{'family_name':'朗逸'},'carinfo_list':[{},{}]}}";
		r.fromJson(new JSONObject(reply));
		r.fromJson(new JSONObject(reply));
		// Two parses of two cars each give 4, so the list is appended to, not reset.
		assertEquals(4, r.carinfo_list.size());
		// more and total come from the top-level paginated, not from inside data.
		assertEquals(1, r.paginated.more);
		assertEquals(3, r.paginated.total);
		assertEquals("朗逸", r.family_info.family_name);

		familylistResponse failed = new familylistResponse();
		failed.fromJson(new JSONObject("{'status':{'succeed':0,'error_code':100,'error_desc':'请先登录'}}"));
		assertEquals(0, failed.status.succeed);
		assertEquals("请先登录", failed.status.error_desc);
		// The list exists and is empty after a failed reply, so callers can read its size without
		// a null check.
		assertEquals(0, failed.family_list.size());
	}

	@Test
	public void userRowIsReplacedBySameId() throws Exception {
		USER first = new USER();
		first.fromJson(new JSONObject("{'id':'7','nickname':'老王','order_num':{'goumai':2,'sos':1}}"));
		first.save();
		USER second = new USER();
		second.fromJson(new JSONObject("{'id':'7','nickname':'小王','pay_points':30,'order_num':{'repair':5}}"));
		second.save();

		// The JSON id is stored in the USER_id column, which is what the lookup matches.
		USER read = new Select().from(USER.class).where("USER_id = ?", "7").executeSingle();
		assertEquals("小王", read.nickname);
		assertEquals(30, read.pay_points);
		assertEquals(5, read.order_num.repair);
		// goumai is 0, not 2, because the second save replaced the row rather than merging
		// order_num.
		assertEquals(0, read.order_num.goumai);
		assertEquals(null, new Select().from(USER.class).where("USER_id = ?", "8").executeSingle());
	}
}
