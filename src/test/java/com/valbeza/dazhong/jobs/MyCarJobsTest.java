/*
 * Covers the user's cars through the screens reached from the home tabs. A test signs in, seeds or
 * reads rows in the server's my_cars table, opens a screen from a home button, drives its pickers
 * and fields, and then checks both the views and the rows the server stored. The inherited helpers
 * carry the signed-in user and the server between these steps, so each signIn call comes before
 * the screens that load that user's cars. waitText is the only helper defined here.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A07_MyCarActivity;
import com.valbeza.dazhong.activity.A13_VVMainActivity;
import com.valbeza.dazhong.activity.A14_4SMainActivity;
import com.valbeza.dazhong.activity.A51_MyCarActivity;
import com.valbeza.dazhong.activity.A51_MyTimeActivity;
import com.valbeza.dazhong.activity.B22_CalcActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's cars: shown from the home tile, edited, added and deleted, and their dates. */
public class MyCarJobsTest extends UserJobsBase {
	/**
	 * Polls until the view shows the text and then asserts it, so a wait that ends without a match
	 * still fails with the expected and actual values.
	 */
	static void waitText(final android.app.Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
		assertEquals(text, text(a, id));
	}

	@Test
	public void myCarShowsTheStoredCarItsDatesThePickerAndTheWaysOn() throws Exception {
		signIn("13800000001", "123456");
		// Gives user 1 a second car of family 3, which the screens show as 卡罗拉; its stored
		// year-month-day MOT is shown in 年月日 form on the next-inspection line.
		server.table("my_cars").put(new JSONObject().put("car_id", 2).put("user_id", "1").put("car_family", "3")
				.put("car_number", "京C00001").put("car_MOT", "2026-01-01"));
		FragmentActivity home = launch(2);
		shown(home).getView().findViewById(R.id.layout_button_fav).performClick();
		A07_MyCarActivity car = open(A07_MyCarActivity.class, next(home));
		waitText(car, R.id.text_title, "朗逸");
		assertEquals("车型名：大众", text(car, R.id.text_brand));
		assertEquals("车牌号：京A12345", text(car, R.id.text_carnum));
		assertEquals("手机号：13800000001", text(car, R.id.text_phone));
		assertEquals("下次保养里程：2500.0公里", text(car, R.id.text_cont_1));
		assertEquals("商业险到期日：2025年03月10日", text(car, R.id.text_cont_2));
		assertEquals("下次年审时间：2025年03月15日", text(car, R.id.text_cont_4));
		// The picker lists both cars; the second one is shown once picked.
		car.findViewById(R.id.layout_cartype).performClick();
		// pick counts positions from 1, so 2 selects the second car in the picker, the one just
		// seeded.
		pick(car, 2);
		waitText(car, R.id.text_title, "卡罗拉");
		assertEquals("车牌号：京C00001", text(car, R.id.text_carnum));
		assertEquals("下次年审时间：2026年01月01日", text(car, R.id.text_cont_4));

		// Maintenance at a VV shop or a 4S shop, and the insurance calculator.
		car.findViewById(R.id.text_go_0).performClick();
		// The first two links each open a dialog whose button chooses the kind of shop, while the
		// calculator link starts its screen directly.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_vv).performClick();
		assertEquals(A13_VVMainActivity.class.getName(), started(car));
		car.findViewById(R.id.text_go_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_4s).performClick();
		assertEquals(A14_4SMainActivity.class.getName(), started(car));
		car.findViewById(R.id.text_go_2).performClick();
		assertEquals(B22_CalcActivity.class.getName(), started(car));

		// A user without a car is asked to add one.
		signIn("13800000002", "654321");
		final A07_MyCarActivity none = open(A07_MyCarActivity.class, new Intent(context, A07_MyCarActivity.class));
		// The add-a-car dialog appears only after the empty car list has loaded, so the test waits
		// until it is showing and has its positive button.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertEquals(A51_MyCarActivity.class.getName(), started(none));
		// Accepting the dialog starts the car editor and closes this screen.
		assertTrue(none.isFinishing());
	}

	@Test
	public void aCarIsAddedWithItsPickersEditedAndDeleted() throws Exception {
		signIn("13800000001", "123456");
		FragmentActivity home = launch(4);
		shown(home).getView().findViewById(R.id.layout_cheliang).performClick();
		A51_MyCarActivity cars = open(A51_MyCarActivity.class, next(home));
		waitText(cars, R.id.text_title, "朗逸");
		assertEquals("京A12345", ((EditText) cars.findViewById(R.id.edit_carnum)).getText().toString());

		// Add: a blank form that needs a family; brand leads on to its families.
		cars.findViewById(R.id.text_addnew).performClick();
		assertEquals("车辆新增", text(cars, R.id.text_title));
		// Submitting the blank form is refused with a toast until a family has been chosen.
		cars.findViewById(R.id.text_request).performClick();
		assertEquals("请选择车系列", ShadowToast.getTextOfLatestToast());
		cars.findViewById(R.id.text_sel_brand).performClick();
		// 全部品牌, 奥迪, 大众, 丰田
		pick(cars, 4);
		assertEquals("丰田", text(cars, R.id.text_sel_brand));
		// Picking a brand opens its family picker at once, so this pick chooses 卡罗拉, which is
		// stored as family 3.
		pick(cars, 2);
		assertEquals("卡罗拉", text(cars, R.id.text_family));
		cars.findViewById(R.id.text_gearbox).performClick();
		pick(cars, 3);
		assertEquals("自动", text(cars, R.id.text_gearbox));
		cars.findViewById(R.id.text_color).performClick();
		pick(cars, 2);
		assertEquals("白色", text(cars, R.id.text_color));
		type(cars, R.id.edit_capcity, "1.2");
		type(cars, R.id.edit_carnum, "京C00002");
		cars.findViewById(R.id.text_request).performClick();
		waitToast("操作成功~");
		JSONArray mine = server.where("my_cars", "user_id", "1");
		assertEquals(2, mine.length());
		// Index 1 is the newly added car, which follows the seeded one in the rows returned by the
		// query.
		JSONObject added = mine.getJSONObject(1);
		assertEquals("3", added.getString("car_family"));
		assertEquals("自动", added.getString("car_gearbox"));
		assertEquals("白色", added.getString("car_color"));
		assertEquals("京C00002", added.getString("car_number"));
		// No unit was picked for it: the shown car's unit (L) is not carried over.
		assertEquals("", added.getString("car_distype"));

		// Edit the new car, picked from the saved cars: the unit picker (不限, L, T) and the plate.
		cars.findViewById(R.id.text_title).performClick();
		pick(cars, 2);
		waitText(cars, R.id.text_title, "卡罗拉");
		cars.findViewById(R.id.text_capcity_unit).performClick();
		pick(cars, 3);
		assertEquals("T", text(cars, R.id.text_capcity_unit));
		type(cars, R.id.edit_carnum, "京B54321");
		// Clearing the toasts makes waitToast wait for this save's toast instead of matching the
		// earlier one.
		ShadowToast.reset();
		cars.findViewById(R.id.text_request).performClick();
		waitToast("操作成功~");
		// The JSONObject read right after the add is checked again, so the edit has to update that
		// same row in the server's table.
		assertEquals("京B54321", added.getString("car_number"));
		assertEquals("T", added.getString("car_distype"));

		// Delete it.
		cars.findViewById(R.id.text_delete).performClick();
		waitToast("删除成功~");
		// After the delete, user 1 keeps only the original car, and the screen shows it again.
		assertEquals(1, server.where("my_cars", "user_id", "1").length());
		waitText(cars, R.id.text_title, "朗逸");
	}

	@Test
	public void theFourDatesAreRequiredInTurnAndSaved() throws Exception {
		signIn("13800000001", "123456");
		server.table("my_cars").put(new JSONObject().put("car_id", 2).put("user_id", "1").put("car_family", "3"));
		FragmentActivity home = launch(4);
		shown(home).getView().findViewById(R.id.layout_baoxian).performClick();
		final A51_MyTimeActivity dates = open(A51_MyTimeActivity.class, next(home));
		waitText(dates, R.id.text_title, "朗逸");
		assertEquals("2025年03月15日", text(dates, R.id.text_date1));
		dates.findViewById(R.id.layout_title).performClick();
		pick(dates, 2);
		waitText(dates, R.id.text_title, "卡罗拉");
		// The two arrays pair each date field with the toast shown on submit while that field is
		// the first one still empty.
		int[] fields = { R.id.text_date1, R.id.text_date2, R.id.text_date3, R.id.text_date4 };
		String[] missing = { "请选择年审到期", "请选择商业险到期", "请选择交强险到期", "请选择首保日期" };
		for (int i = 0; i < 4; i++) {
			assertEquals("", text(dates, fields[i]));
			dates.findViewById(R.id.text_request).performClick();
			assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
			dates.findViewById(fields[i]).performClick();
			// Each turn checks that the field is empty, sees the refusal naming it, then fills it.
			// The month argument counts from 0, so i = 1 is stored as month 02, day 11.
			pickDate(2026, i, 10 + i);
		}
		dates.findViewById(R.id.text_request).performClick();
		waitToast("修改成功~");
		assertTrue(dates.isFinishing());
		// The screen finishes with a result intent whose success extra is true.
		assertTrue(org.robolectric.Shadows.shadowOf(dates).getResultIntent().getBooleanExtra("success", false));
		JSONObject car = server.find("my_cars", "car_id", "2");
		assertEquals("2026-01-10", car.getString("car_MOT"));
		assertEquals("2026-02-11", car.getString("car_instime1"));
		assertEquals("2026-03-12", car.getString("car_instime2"));
		assertEquals("2026-04-13", car.getString("car_maintain"));

		// Without a car there are no dates to set.
		signIn("13800000002", "654321");
		A51_MyTimeActivity none = open(A51_MyTimeActivity.class, new Intent(context, A51_MyTimeActivity.class));
		// The second user has no car, so the screen shows a toast and finishes.
		waitToast("您先输入车辆信息~");
		assertTrue(none.isFinishing());
	}
}
