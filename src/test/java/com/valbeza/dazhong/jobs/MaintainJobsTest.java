/*
 * Robolectric tests for the maintenance flows. They cover the two maintenance homes and the dealer
 * lists their tiles open, a dealer row's call, map and booking buttons, the brand-then-dealer
 * picker panel, and the booking form's checks, car and service pickers, door-service pricing and
 * hand-off. Class-level helpers do the repeated steps: tile clicks a view and checks the screen it
 * starts, waitBanner and waitMore poll until asynchronous loads fill a pager or list, tap clicks a
 * list position and drains the main looper, and pickCar and pickTime drive the car panel and the
 * time dialog. Expected intents and sent rows are compared with the `server` tables, so the tests
 * depend on the dealer, brand, car and service rows stored there.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A13_AgencyListActivity;
import com.valbeza.dazhong.activity.A13_MaintainReqActivity;
import com.valbeza.dazhong.activity.A13_SelAgencyActivity;
import com.valbeza.dazhong.activity.A13_SelBonusActivity;
import com.valbeza.dazhong.activity.A13_VVMainActivity;
import com.valbeza.dazhong.activity.A13_VVRescueActivity;
import com.valbeza.dazhong.activity.A14_4SMainActivity;
import com.valbeza.dazhong.activity.B03_PositionViewActivity;
import com.valbeza.dazhong.view.Panel;
import com.valbeza.dazhong.view.PinnedItem;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The maintenance homes, the dealers for service and the booking form. */
public class MaintainJobsTest extends OrderJobsBase {
	/** Clicks a tile and returns the screen it opens, checking its class. */
	static Intent tile(Activity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		Intent started = next(a);
		// An intent without an explicit class has a null component, so an implicit intent here
		// fails with an exception rather than a failed assertion.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	/**
	 * Polls until the banner pager, the banner layout's first child, holds the given number of
	 * pages, then asserts that count.
	 */
	static void waitBanner(Activity a, final int pages) throws Exception {
		final ViewGroup banner = (ViewGroup) a.findViewById(R.id.layout_banner);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() == pages;
			}
		});
		assertEquals(pages, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
	}

	/**
	 * The type and title extras tell the dealer list what to show. In the VV home, 2 means
	 * interior cleaning, 1 maintenance and 0 repair. Because getIntExtra defaults to 0, the repair
	 * check also passes when no type is sent. The three rescue tiles share type 6 and differ by
	 * type_info 0 to 2.
	 */
	@Test
	public void maintenanceHomesShowTheBannerAndOpenTheDealerLists() throws Exception {
		Activity vv = open(A13_VVMainActivity.class, new Intent());
		waitBanner(vv, 1);
		Intent clean = tile(vv, R.id.layout_button_inclean, A13_AgencyListActivity.class);
		assertEquals(2, clean.getIntExtra("type", 0));
		assertEquals("内饰清洗", clean.getStringExtra("title"));
		assertEquals(1, tile(vv, R.id.layout_button_normal, A13_AgencyListActivity.class).getIntExtra("type", 0));
		Intent repair = tile(vv, R.id.layout_button_repair, A13_AgencyListActivity.class);
		assertEquals(0, repair.getIntExtra("type", 0));
		assertEquals("维修", repair.getStringExtra("title"));
		assertEquals("钣金喷漆", tile(vv, R.id.layout_button_paint, A13_AgencyListActivity.class).getStringExtra("title"));
		assertEquals("联系我们", tile(vv, R.id.layout_phone, A13_AgencyListActivity.class).getStringExtra("title"));

		Activity rescue = open(A13_VVRescueActivity.class, tile(vv, R.id.layout_button_tohome, A13_VVRescueActivity.class));
		int[] tiles = {R.id.layout_1, R.id.layout_2, R.id.layout_3};
		String[] titles = {"上门搭电", "上门换胎", "上门拖车"};
		for (int i = 0; i < 3; i++) {
			Intent help = tile(rescue, tiles[i], A13_AgencyListActivity.class);
			assertEquals(6, help.getIntExtra("type", 0));
			assertEquals("" + i, help.getStringExtra("type_info"));
			assertEquals(titles[i], help.getStringExtra("title"));
		}

		// The 4S home opens the brand picker with type 3 for booking and 5 for door service. The
		// repair tile only shows a notice and starts nothing, which the null from next confirms.
		Activity fours = open(A14_4SMainActivity.class, new Intent());
		waitBanner(fours, 1);
		Intent book = tile(fours, R.id.layout_4s, A13_SelAgencyActivity.class);
		assertEquals(3, book.getIntExtra("type", 0));
		assertEquals("4S保养维修预约", book.getStringExtra("title"));
		assertEquals(5, tile(fours, R.id.layout_shangmen, A13_SelAgencyActivity.class).getIntExtra("type", 0));
		assertEquals("功能敬请期待", toastOf(fours.findViewById(R.id.layout_repair)));
		assertNull(next(fours));
	}

	/** Checks a dealer row's dial and map buttons against the stored dealer it shows. */
	JSONObject assertCallAndMap(Activity a, View row, int mapId) throws Exception {
		String name = ((TextView) row.findViewById(R.id.text_title)).getText().toString();
		JSONObject agency = server.find("agencies", "agency_name", name);
		row.findViewById(R.id.text_call).performClick();
		assertEquals("tel:" + agency.getString("agency_phone"), next(a).getDataString());
		row.findViewById(mapId).performClick();
		Intent map = next(a);
		assertEquals(B03_PositionViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(agency.getDouble("agency_posX"), map.getDoubleExtra("x", 0), 0.0001);
		assertEquals(agency.getString("agency_address"), map.getStringExtra("addr"));
		assertEquals(name, map.getStringExtra("title"));
		return agency;
	}

	@Test
	public void dealersForServiceCallMapAndChooseOne() throws Exception {
		// Maintenance (type 1) lists the VV service shops.
		Activity list = open(A13_AgencyListActivity.class, new Intent().putExtra("type", 1));
		assertEquals("常规保养", text(list, R.id.text_title));
		ListView agencies = (ListView) list.findViewById(R.id.list_agency);
		waitRows(agencies, 2);
		View row = row(agencies, 0);
		JSONObject agency = assertCallAndMap(list, row, R.id.text_map);
		// The booking button passes a JSON request whose req_type equals the list's type and whose
		// agency_id is the dealer's id. The dealer's phone travels as a separate extra.
		row.findViewById(R.id.text_menu).performClick();
		Intent book = next(list);
		assertEquals(A13_MaintainReqActivity.class.getName(), book.getComponent().getClassName());
		JSONObject request = new JSONObject(book.getStringExtra("request"));
		assertEquals(1, request.getInt("req_type"));
		assertEquals(agency.getString("agency_id"), request.getString("agency_id"));
		assertEquals(agency.getString("agency_phone"), book.getStringExtra("agency_phone"));

		// A title-only list (repair) offers no booking.
		Activity repair = open(A13_AgencyListActivity.class, new Intent().putExtra("title", "维修"));
		assertEquals("维修", text(repair, R.id.text_title));
		ListView shops = (ListView) repair.findViewById(R.id.list_agency);
		waitRows(shops, 2);
		assertEquals(View.GONE, row(shops, 0).findViewById(R.id.text_menu).getVisibility());

		// By brand (4S booking): a brand opens its dealers in the panel.
		Activity sel = open(A13_SelAgencyActivity.class, new Intent().putExtra("type", 3).putExtra("title", "4S保养维修预约"));
		final ListView brands = (ListView) sel.findViewById(R.id.list_brand);
		waitRows(brands, 3);
		// A pull reloads the brands.
		String third = ((TextView) row(brands, 2).findViewById(R.id.text_brand)).getText().toString();
		// Renames the third brand in the table. The row shows the new name only after the pull
		// reads the table again, which the poll waits for.
		server.find("brands", "carbrand_name", third).put("carbrand_name", "新品牌");
		UserJobsBase.pull(brands);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "新品牌".equals(((TextView) row(brands, 2).findViewById(R.id.text_brand)).getText().toString());
			}
		});
		assertEquals("新品牌", ((TextView) row(brands, 2).findViewById(R.id.text_brand)).getText().toString());
		// The panel stays closed until a brand is chosen. next(sel) takes the intent the brand
		// click starts, and the panel is then open with that brand's dealers.
		Panel panel = (Panel) sel.findViewById(R.id.mainPanel);
		assertFalse(panel.isOpen());
		row(brands, 0).findViewById(R.id.layout_frame).performClick();
		next(sel);
		assertTrue(panel.isOpen());
		ListView dealers = (ListView) sel.findViewById(R.id.list_select);
		assertEquals(2, rows(dealers));
		View dealer = row(dealers, 1);
		String name = ((TextView) dealer.findViewById(R.id.text_title)).getText().toString();
		assertTrue(name.contains("大众"));
		// ListView positions count header views, so data row 1 sits at getHeaderViewsCount() + 1.
		dealers.performItemClick(dealer, dealers.getHeaderViewsCount() + 1, 1);
		// Clicking a dealer starts a screen titled with the dealer's name.
		assertEquals(name, next(sel).getStringExtra("title"));
		dealer.findViewById(R.id.text_menu).performClick();
		Intent book4s = next(sel);
		request = new JSONObject(book4s.getStringExtra("request"));
		assertEquals(3, request.getInt("req_type"));
		assertEquals(server.find("agencies", "agency_name", name).getString("agency_id"), request.getString("agency_id"));
		// Unlike the dealer list, the 4S picker sends no agency_phone extra with the request.
		assertNull(book4s.getStringExtra("agency_phone"));
	}

	/** Taps row position of a list (its header counted) as a finger would. */
	static void tap(ListView list, int position) {
		// Only the position is passed, with no row view. Idling the main looper runs whatever the
		// click posted, so the caller sees its effects at once.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls until the list holds more than n rows, because the select list refills asynchronously
	 * after each tap.
	 */
	static void waitMore(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) > n;
			}
		});
	}

	/** Picks a car in the car-model panel: the brand, then family f and car c of its lists. */
	static void pickCar(Activity req, String brand, int f, int c) throws Exception {
		req.findViewById(R.id.text_carinfo).performClick();
		final ListView brands = (ListView) req.findViewById(R.id.list_brand);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return brands.getAdapter() != null;
			}
		});
		// Only items of type 0 whose text equals brand are tapped; if several match, each one is
		// tapped in turn.
		for (int i = 0; i < brands.getCount(); i++) {
			PinnedItem it = (PinnedItem) brands.getAdapter().getItem(i);
			if (it.type == 0 && it.text.equals(brand)) {
				tap(brands, i);
			}
		}
		ListView select = (ListView) req.findViewById(R.id.list_select);
		// The family and car lists start with an "all" row.
		waitMore(select, 1);
		// The +1 skips the leading all row, so f and c count real families and cars from zero.
		tap(select, select.getHeaderViewsCount() + 1 + f);
		// The same select list is reused: after the family tap it refills with that family's cars,
		// which are then waited for.
		waitMore(select, 1);
		tap(select, select.getHeaderViewsCount() + 1 + c);
	}

	/**
	 * Opens the field's dialog and accepts its default, then drains the main looper so the chosen
	 * time is written back before the caller checks or sends.
	 */
	static void pickTime(Activity a, int field) {
		a.findViewById(field).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each missing or malformed field gets its own message, in a fixed order: phone, phone format
	 * (seven digits are refused), name (one character is refused), plate, car model, services,
	 * location, time.
	 */
	@Test
	public void bookingMaintenanceChecksInOrderThenGoesToPayment() throws Exception {
		signIn();
		Intent fromList = new Intent().putExtra("agency_phone", "010-84800005")
				.putExtra("request", "{\"req_type\":1,\"req_maintain\":\"\",\"agency_id\":\"5\"}");
		A13_MaintainReqActivity req = open(A13_MaintainReqActivity.class, fromList);
		assertEquals("常规保养", text(req, R.id.text_title));
		waitText(req, R.id.edit_carnum, "京A12345");
		assertEquals("老张", text(req, R.id.edit_name));
		req.findViewById(R.id.text_admin_phone).performClick();
		assertEquals("tel:010-84800005", next(req).getDataString());

		View send = req.findViewById(R.id.text_request);
		type(req, R.id.edit_phone, "");
		assertEquals("请输入您的手机号~", toastOf(send));
		type(req, R.id.edit_phone, "1380013");
		assertEquals("您输入的手机号不正常~", toastOf(send));
		type(req, R.id.edit_phone, "13800000001");
		type(req, R.id.edit_name, "张");
		assertEquals("请输入您的姓名", toastOf(send));
		type(req, R.id.edit_name, "张伟");
		type(req, R.id.edit_carnum, "");
		assertEquals("请输入您的车牌号", toastOf(send));
		type(req, R.id.edit_carnum, "京A12345");
		assertEquals("请选择您的车款", toastOf(send));
		// The service field itself refuses to open until a car model is chosen.
		assertEquals("请选择您的车款", toastOf(req.findViewById(R.id.text_service)));

		// Family 0, car 1 of the brand is the model that is later sent as carinfo_id 2.
		pickCar(req, "大众", 0, 1);
		assertEquals("2024款 1.5L 自动舒适版", text(req, R.id.text_carinfo));
		assertEquals("请选择服务项目", toastOf(send));
		// The cheapest oil and the filter come chosen; one oil per kind.
		req.findViewById(R.id.text_service).performClick();
		ListView services = (ListView) req.findViewById(R.id.list_select);
		waitRows(services, 3);
		// After one tap on the first service row, two items are counted and the total is 440. The
		// chosen items are sent later as req_maintain 1,3.
		tap(services, services.getHeaderViewsCount());
		req.findViewById(R.id.text_close).performClick();
		assertEquals("您已选择2个项目", text(req, R.id.text_service));
		assertEquals("总价：440元", text(req, R.id.text_value));
		// Another car model drops the services chosen for the one before.
		pickCar(req, "大众", 0, 0);
		assertEquals("请选择服务项目", toastOf(send));
		// Choosing the model and service again restores the earlier state, since the first
		// selection was dropped.
		pickCar(req, "大众", 0, 1);
		req.findViewById(R.id.text_service).performClick();
		waitRows(services, 3);
		tap(services, services.getHeaderViewsCount());
		req.findViewById(R.id.text_close).performClick();

		// Door service adds its fee; this user's first order shows the first-order price.
		// The first-order price comes in its own reply, which the next change of the total uses.
		final CompoundButton door = (CompoundButton) req.findViewById(R.id.sb_shangmen);
		final A13_MaintainReqActivity shown = req;
		// Each poll toggles the switch off and on, which changes the total. Once the first-order
		// reply has arrived, the next change shows it, whereas a single toggle could run before
		// the reply.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				door.setChecked(false);
				door.setChecked(true);
				return "首单：99元".equals(text(shown, R.id.text_baseprice));
			}
		});
		// Door service raises the total from 440 to 470, a fee of 30.
		assertEquals("总价：470元", text(req, R.id.text_value));
		assertEquals("首单：99元", text(req, R.id.text_baseprice));
		assertEquals("请选择您所在的位置,并输入地址", toastOf(send));
		// The name of the picked location fills the address field.
		pick(req, R.id.text_map, 116.47, 39.99, "望京西园");
		assertEquals("望京西园", text(req, R.id.edit_address));
		assertEquals("请设置预约时间", toastOf(send));
		pickTime(req, R.id.text_date);

		// A complete maintenance form is not sent here. It starts the bonus screen with the total,
		// the first-order price and the request JSON.
		send.performClick();
		Intent pay = next(req);
		assertEquals(A13_SelBonusActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(470, pay.getDoubleExtra("totalPrice", 0), 0.001);
		assertEquals(99, pay.getDoubleExtra("is_first", 0), 0.001);
		JSONObject request = new JSONObject(pay.getStringExtra("request"));
		assertEquals("2", request.getString("carinfo_id"));
		assertEquals("1,3", request.getString("req_maintain"));
		assertEquals("望京西园", request.getString("address"));
		assertTrue(request.getString("req_time").endsWith(":00"));
		// A successful result from the payment screen finishes the form.
		shadowOf(req).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("success", true));
		assertTrue(req.isFinishing());
	}

	/**
	 * With req_type 3 the form is a 4S booking. The chosen service shows no price, and a complete
	 * form is sent at once, without a payment screen, finishing with RESULT_OK.
	 */
	@Test
	public void bookingA4SVisitWithAManagerIsSent() throws Exception {
		signIn();
		A13_MaintainReqActivity req = open(A13_MaintainReqActivity.class,
				new Intent().putExtra("request", "{\"req_type\":3,\"agency_id\":\"1\"}"));
		assertEquals("4S店预约", text(req, R.id.text_title));
		waitText(req, R.id.edit_carnum, "京A12345");
		pickCar(req, "大众", 1, 0);
		req.findViewById(R.id.text_service).performClick();
		ListView select = (ListView) req.findViewById(R.id.list_select);
		waitRows(select, 1);
		assertEquals("", ((TextView) row(select, 0).findViewById(R.id.text_price)).getText().toString());
		tap(select, select.getHeaderViewsCount());
		req.findViewById(R.id.text_close).performClick();
		// The manager field reuses the select list, and the manager taken is the one at position
		// getHeaderViewsCount() + 1.
		req.findViewById(R.id.text_manager).performClick();
		waitMore(select, 1);
		tap(select, select.getHeaderViewsCount() + 1);
		assertEquals("赵管家", text(req, R.id.text_manager));
		pickTime(req, R.id.text_date);

		assertEquals("您的请求已发送成功~", toastOf(req.findViewById(R.id.text_request)));
		assertTrue(req.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(req).getResultCode());
		JSONArray orders = server.table("maintain_orders");
		JSONObject sent = orders.getJSONObject(orders.length() - 1);
		// Car 4 comes from family 1, car 0. Service 7 and manager 4 are the rows tapped above.
		assertEquals("4", sent.getString("carinfo_id"));
		assertEquals("7", sent.getString("req_maintain"));
		assertEquals("4", sent.getString("req_manager"));
	}
}
