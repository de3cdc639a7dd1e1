/*
 * Checks a signed-in user's cars: id 0 fetches the list with the first car's details, update1 adds
 * a car, asking by id shows that car, update2 sets its dates, and delete removes the other, after
 * which the list holds one car.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.mycarUpdate1Request;
import com.valbeza.dazhong.api.mycarUpdate2Request;

import org.junit.Test;

public class MyCarModelTest extends ServerTest {
	@Test
	public void carsAreAddedEditedAndDeleted() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		MyCarModel model = new MyCarModel(context);
		// Before any fetch car_info already exists, with an empty family.
		assertEquals("", model.car_info.car_family);
		Replies replies = listen(model);
		model.getMyCarinfo(0);
		replies.await(1);
		assertEquals(1, model.car_list.size());
		assertEquals("大众", model.car_info.brand_name);
		assertEquals("朗逸", model.car_info.family_name);
		assertEquals("京A12345", model.car_info.car_number);

		mycarUpdate1Request add = new mycarUpdate1Request();
		add.car_family = "3";
		add.car_number = "京B54321";
		model.update1(add);
		replies.await(2);
		assertEquals(1, model.lastStaus.succeed);
		model.getMyCarinfo(0);
		replies.await(3);
		assertEquals(2, model.car_list.size());
		// The added car is second in the list, and its car_id is used for the following calls.
		int added = model.car_list.get(1).car_id;
		model.getMyCarinfo(added);
		replies.await(4);
		assertEquals("卡罗拉", model.car_info.family_name);
		assertEquals("京B54321", model.car_info.car_number);

		mycarUpdate2Request dates = new mycarUpdate2Request();
		dates.car_id = added;
		dates.car_MOT = "2026-01-01";
		model.update2(dates);
		replies.await(5);
		assertEquals(1, model.lastStaus.succeed);
		model.delete(1);
		replies.await(6);
		// Asking for the deleted car 1 yields the remaining car, which carries the date set by
		// update2.
		model.getMyCarinfo(1);
		replies.await(7);
		assertEquals(1, model.car_list.size());
		assertEquals("2026-01-01", model.car_info.car_MOT);

		// A car without a family fails, and the screen is told so it can show why.
		model.update1(new mycarUpdate1Request());
		replies.await(8);
		assertEquals(0, model.lastStaus.succeed);
		assertEquals("请选择车系列", model.lastStaus.error_desc);
	}
}
