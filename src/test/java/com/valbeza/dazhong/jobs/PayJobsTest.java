/*
 * Drives the booking payment screen against the test server: coupon pricing, the first-order
 * price, paying later, and the Alipay, WeChat and UnionPay payment screens. Each test builds or
 * opens a booking intent, opens A13_SelBonusActivity with it, may pick a coupon and a payment
 * radio, then clicks go and takes the started payment intent with waitStarted. The payment
 * activity is then run on that intent, and its result is handed back through answer or toastAfter,
 * as the system would. The server tables maintain_orders and user_bonuses are read afterwards to
 * check that orders were made or deleted and that coupons were bound or freed. The UnionPay screen
 * reports paid or unpaid from a flag set through its class, and the @After hook resets that flag.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.external.activeandroid.query.Select;
import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A13_SelBonusActivity;
import com.valbeza.dazhong.activity.AlixPayActivity;
import com.valbeza.dazhong.activity.D02_MaintainActivity;
import com.valbeza.dazhong.api.data.USER;
import com.valbeza.dazhong.api.maintainRequest;
import com.valbeza.dazhong.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Coupons and payment of a booking (new or existing), through the three payment stand-ins. */
public class PayJobsTest extends OrderJobsBase {
	/**
	 * Runs after every test, so a paid setting made in one test cannot reach the next; only the
	 * last test sets it to true.
	 */
	@After
	public void unpaid() {
		PayActivity.setPaidForTest(false);
	}

	/** The intent the booking form hands to payment for a new order of req_type type. */
	Intent newOrder(int type, String services, double total, double first) throws Exception {
		// Builds the same JSON request the booking form would send, so the payment screen treats
		// it as a new order that is not yet on the server.
		maintainRequest request = new maintainRequest();
		request.req_type = type;
		request.agency_id = "5";
		request.carinfo_id = "2";
		request.req_maintain = services;
		request.phonenum = "13800000001";
		request.username = "张伟";
		request.carnum = "京A12345";
		request.address = "";
		request.req_time = "2024-06-01 10:00:00";
		Intent intent = new Intent().putExtra("request", request.toJson().toString()).putExtra("totalPrice", total);
		// The first-order price is only added when it is above zero, so 0 stands for "no
		// first-order price". For example, a first price of 99 puts is_first 99 on the intent, and
		// the screen then shows 99元.
		return first > 0 ? intent.putExtra("is_first", first) : intent;
	}

	/** User 1 without the first-order price, signed in. */
	void signInNotFirst() throws Exception {
		// Both first-order flags are cleared on the server record before signing in, so the
		// signed-in profile carries no first-order price and coupons stay usable.
		server.find("users", "id", "1").put("is_first1", 0).put("is_first2", 0);
		signIn();
	}

	/**
	 * Scans the orders in order and returns the first one whose req_id matches, or null; the tests
	 * use null to prove that a cancelled order was deleted.
	 */
	static JSONObject order(JSONArray orders, String id) throws Exception {
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("req_id").equals(id)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Returns user 1's coupon row with that bonus_id, or null. A req_id on the row means the
	 * coupon is bound to that order; no req_id means it is free again.
	 */
	JSONObject coupon(String id) throws Exception {
		JSONArray mine = server.where("user_bonuses", "uid", "1");
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getJSONObject(i).getString("bonus_id").equals(id)) {
				return mine.getJSONObject(i);
			}
		}
		return null;
	}

	/** Picks coupon i of the payment screen's list. */
	static void pickCoupon(A13_SelBonusActivity pay, int i) throws Exception {
		ListView list = (ListView) pay.findViewById(R.id.list_agency);
		// Exactly one data row is waited for, as user 1 has one coupon on the server. The pick
		// must not happen before the list has loaded.
		waitRows(list, 1);
		row(list, i).findViewById(R.id.layout_frame).performClick();
		// Idles the main looper so whatever the click posted runs before the price is read. It
		// also takes any intent the click started off the queue, so a later waitStarted returns
		// the payment screen's intent.
		next(pay);
	}

	/** Hands a payment screen's answer back to the payment choice, as the system does. */
	static void answer(Activity pay, Intent started, Activity payScreen) throws Exception {
		// The payment screen sets its result and finishes, so the wait for finishing comes before
		// its result intent is read.
		waitFinished(payScreen);
		// RESULT_OK is always passed, whatever result code the screen set; the outcome travels in
		// the result intent's extras.
		shadowOf(pay).receiveResult(started, Activity.RESULT_OK, shadowOf(payScreen).getResultIntent());
	}

	@Test
	public void aCouponGivesThePriceAndAnUnpaidAlipayCancelsTheNewOrder() throws Exception {
		signInNotFirst();
		// Type 1 with services "1,3" and a total of 440, with no first-order price.
		A13_SelBonusActivity pay = open(A13_SelBonusActivity.class, newOrder(1, "1,3", 440, 0));
		assertEquals("常规保养", text(pay, R.id.text_service));
		assertEquals("440元", text(pay, R.id.text_money));
		pickCoupon(pay, 0);
		// The single coupon takes 50 off: 440 becomes 390.
		assertEquals("390元", text(pay, R.id.text_money));

		pay.findViewById(R.id.button_go).performClick();
		// No payment radio is clicked, so the screen's default choice starts the Alipay screen.
		// The order is created on the server before that screen starts.
		Intent ali = waitStarted(pay);
		assertEquals(AlixPayActivity.class.getName(), ali.getComponent().getClassName());
		assertEquals(390, ali.getDoubleExtra("dispMoney", 0), 0.001);
		String id = ali.getStringExtra("orderNo");
		JSONObject made = order(server.table("maintain_orders"), id);
		assertEquals("1", made.getString("bonus"));
		assertEquals(390, made.getDouble("pay_price"), 0.001);
		// While the payment is under way, the coupon is already bound to the new order's id.
		assertEquals(id, coupon("1").getString("req_id"));

		Activity alipay = open(AlixPayActivity.class, ali);
		waitFinished(alipay);
		// The test never pays, so the Alipay screen finishes with pay_result "cancel".
		assertEquals("cancel", shadowOf(alipay).getResultIntent().getStringExtra("pay_result"));
		assertEquals("订单被取消", toastAfter(pay, ali, alipay));
		// Cancelling a new order deletes it and frees its coupon, and the payment choice stays
		// open for another try.
		assertEquals(null, order(server.table("maintain_orders"), id));
		assertFalse(coupon("1").has("req_id"));
		assertFalse(pay.isFinishing());
	}

	/** Hands a payment screen's answer back and returns the toast the payment choice shows. */
	static String toastAfter(Activity pay, Intent started, Activity payScreen) throws Exception {
		// Clears earlier toasts, so the wait below only ends on a toast shown after the answer is
		// handed back.
		ShadowToast.reset();
		answer(pay, started, payScreen);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theFirstOrderPriceAndPayLater() throws Exception {
		// Signs in without clearing the first-order flags, so the first-order price of 99 applies.
		signIn();
		A13_SelBonusActivity pay = open(A13_SelBonusActivity.class, newOrder(1, "1,3", 440, 99));
		ListView list = (ListView) pay.findViewById(R.id.list_agency);
		waitRows(list, 1);
		// With the first-order price, no coupon can be used.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.layout_mask).getVisibility());
		assertEquals("99元", text(pay, R.id.text_first));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.text_first).getVisibility());
		// radio_1 is paying later. It finishes the screen with success and starts no payment
		// screen.
		pay.findViewById(R.id.radio_1).performClick();
		pay.findViewById(R.id.button_go).performClick();
		waitFinished(pay);
		assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("success", false));
		JSONArray orders = server.table("maintain_orders");
		// The newest order is the last one in the table.
		JSONObject made = orders.getJSONObject(orders.length() - 1);
		assertEquals(1, made.getInt("req_paystate"));
		assertEquals(99, made.getDouble("pay_price"), 0.001);
		// Reads the local ActiveAndroid USER row. Only the flag of the used order type (type 1) is
		// cleared, and is_first2 stays at 1.
		USER me = new Select().from(USER.class).where("USER_id = ?", "1").executeSingle();
		assertEquals(0, me.is_first1);
		assertEquals(1, me.is_first2);
	}

	@Test
	public void anUnpaidOrderPaidFromItsDetailsGetsItsCouponBackWhenUnionPayIsUnpaid() throws Exception {
		signInNotFirst();
		// A finished (state 2) but unpaid order is still offered 去支付, and can be paid.
		JSONObject unpaid = new JSONObject(server.find("maintain_orders", "req_id", "M1").toString())
				.put("req_id", "M2").put("state", 2).put("req_paystate", 0).put("addtime", "2024-06-01 09:00");
		// The copy object itself goes into the table, so the later asserts on unpaid read the
		// server's live record.
		server.table("maintain_orders").put(unpaid);
		D02_MaintainActivity details = open(D02_MaintainActivity.class,
				OrderDetailJobsTest.opened(context, "maintain", 1));
		waitText(details, R.id.text_content, "经销商：VV养车望京店");
		assertTrue(text(details, R.id.text_content).contains("价格：440元"));
		assertEquals("支付状态：未支付", text(details, R.id.text_paystate));
		OrderDetailJobsTest.assertDials(details, "13800000001");
		details.findViewById(R.id.text_zhifu).performClick();
		Intent toPay = next(details);
		// An existing order is handed over by req_id, type and totalPrice instead of a full
		// request.
		assertEquals("M2", toPay.getStringExtra("req_id"));
		assertEquals("常规保养", toPay.getStringExtra("type"));
		assertEquals(440, toPay.getDoubleExtra("totalPrice", 0), 0.001);

		A13_SelBonusActivity pay = open(A13_SelBonusActivity.class, toPay);
		// Paying later is only offered for a new order.
		assertEquals(View.GONE, pay.findViewById(R.id.radio_1).getVisibility());
		pickCoupon(pay, 0);
		// radio_3 chooses UnionPay; changing the method keeps the coupon price of 390.
		pay.findViewById(R.id.radio_3).performClick();
		assertEquals("390元", text(pay, R.id.text_money));
		pay.findViewById(R.id.button_go).performClick();
		Intent union = waitStarted(pay);
		assertEquals(PayActivity.class.getName(), union.getComponent().getClassName());
		assertEquals("tnM200", union.getStringExtra("tn"));
		assertEquals("M2", coupon("1").getString("req_id"));
		// The server has already lowered the stored price to the coupon price before the payment.
		assertEquals(390, unpaid.getDouble("pay_price"), 0.001);

		// The paid flag is still false here, so the bank screen answers unpaid.
		Activity bank = Robolectric.buildActivity(PayActivity.class, union).setup().get();
		answer(pay, union, bank);
		// Freeing the coupon waits on a server reply, so the test polls the table instead of
		// reading it once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !coupon("1").has("req_id");
			}
		});
		assertEquals(440, unpaid.getDouble("pay_price"), 0.001);
		// An unpaid existing order is kept, but its coupon is removed: its price goes back to 440
		// and its bonus is emptied.
		assertEquals("", unpaid.getString("bonus"));
	}

	@Test
	public void anUnpaidWeChatCancelsTheNewOrderAndAPaidUnionPayCompletesIt() throws Exception {
		signInNotFirst();
		// Type 2 with service "5" and a total of 198, with no coupon picked.
		A13_SelBonusActivity pay = open(A13_SelBonusActivity.class, newOrder(2, "5", 198, 0));
		assertEquals("内饰清洗", text(pay, R.id.text_service));
		pay.findViewById(R.id.radio_2).performClick();
		pay.findViewById(R.id.button_go).performClick();
		Intent wx = waitStarted(pay);
		assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
		assertEquals(198, wx.getDoubleExtra("dispMoney", 0), 0.001);
		String id = wx.getStringExtra("orderNo");
		// A controller is kept, because the WeChat screen must be given a new intent later.
		ActivityController<WXPayEntryActivity> weixin = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		// WeChat answers by starting the entry screen again.
		weixin.newIntent(waitStarted(weixin.get()));
		assertEquals("订单被取消", toastAfter(pay, wx, weixin.get()));
		assertEquals(null, order(server.table("maintain_orders"), id));

		// From here on the bank screen reports paid. The same payment choice screen is reused for
		// a second try, which creates a fresh order.
		PayActivity.setPaidForTest(true);
		pay.findViewById(R.id.radio_3).performClick();
		pay.findViewById(R.id.button_go).performClick();
		Intent union = waitStarted(pay);
		Activity bank = Robolectric.buildActivity(PayActivity.class, union).setup().get();
		answer(pay, union, bank);
		// A paid answer closes the payment choice with success, unlike the unpaid answers above.
		assertTrue(pay.isFinishing());
		assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("success", false));
		JSONArray orders = server.table("maintain_orders");
		// The cancelled WeChat order was deleted, so the last order is the one made by the
		// UnionPay try.
		assertEquals("5", orders.getJSONObject(orders.length() - 1).getString("req_maintain"));
	}
}
