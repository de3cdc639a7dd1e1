/*
 * Opens order detail screens with the intent the order history builds, by loading the signed-in
 * user's order list and serialising the first order of the wanted type into the req extra. Rows
 * added to the server tables before the list loads show up as orders. The tests then check the
 * shown text, the dial action and, for a finished service, a comment stored back on the order that
 * cannot be given twice.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.D02_BuyActivity;
import com.valbeza.dazhong.activity.D02_MaintainActivity;
import com.valbeza.dazhong.activity.D02_MaintainCommentActivity;
import com.valbeza.dazhong.activity.D02_NewcarActivity;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.model.OrderListModel;

import org.json.JSONObject;
import org.junit.Test;

/** The order details, opened as the order history's rows open them. */
public class OrderDetailJobsTest extends OrderJobsBase {
	/** The intent the order history builds for the signed-in user's first order of a type. */
	static Intent opened(Context context, String orderType, int ended) throws Exception {
		// ended is passed through to the model's list request; the tests use 1 for the finished
		// service and 0 otherwise.
		OrderListModel list = new OrderListModel(context, 0, ended);
		// The listener is attached before the request so its reply cannot be missed, and await(1)
		// waits for that one reply.
		Replies replies = listen(list);
		list.getOrderList();
		replies.await(1);
		// The first order of a matching type wins; with no match the type string names the
		// failure.
		for (ORDER o : list.order_list) {
			if (o.order_type.equals(orderType)) {
				return new Intent().putExtra("req", o.toJson().toString());
			}
		}
		throw new AssertionError(orderType);
	}

	static void assertDials(Activity a, String phone) {
		a.findViewById(R.id.button_phone).performClick();
		Intent dial = next(a);
		// ACTION_DIAL opens the dialer with the number filled in instead of calling it.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
	}

	@Test
	public void newAndUsedCarOrdersShowTheirTextAndDial() throws Exception {
		signIn();
		// These rows, added under user "1" after signIn, become the user's new-car and used-car
		// orders; req_type "2" shows as a selling request.
		server.table("questions").put(new JSONObject().put("question_id", "Q2").put("user_id", "1").put("state", 0)
				.put("phonenum", "13800000001").put("newcar_ids", "4").put("addtime", "2024-06-01 10:00"));
		server.table("oldcar_questions").put(new JSONObject().put("req_id", "Q1").put("uid", "1").put("req_type", "2")
				.put("state", 0).put("oldcar_brand", "丰田").put("oldcar_carinfo", "卡罗拉").put("phone", "13800000001"));

		Activity newcar = open(D02_NewcarActivity.class, opened(context, "newcar", 0));
		waitText(newcar, R.id.text_content, "车型：帕萨特");
		// The content begins with the request type and later holds the car, so both ends are
		// checked.
		assertTrue(text(newcar, R.id.text_content).startsWith("预约类型：新车咨询"));
		assertDials(newcar, "13800000001");

		Activity used = open(D02_BuyActivity.class, opened(context, "oldcar", 0));
		waitText(used, R.id.text_content, "卖车信息\n车系：丰田 卡罗拉");
		assertDials(used, "13800000001");
	}

	@Test
	public void aFinishedServiceIsCommentedOnceNotWithEmptyText() throws Exception {
		signIn();
		D02_MaintainActivity details = open(D02_MaintainActivity.class, opened(context, "maintain", 1));
		waitText(details, R.id.text_content, "车牌号：京A12345");
		assertEquals("全合成机油 4L\n机油滤清器\n", text(details, R.id.text_content1));
		assertEquals("支付状态：已支付", text(details, R.id.text_paystate));
		// A paid order hides the pay prompt.
		assertEquals(View.GONE, details.findViewById(R.id.text_zhifu).getVisibility());
		details.findViewById(R.id.button_comment).performClick();
		Intent toComment = next(details);

		Activity comment = open(D02_MaintainCommentActivity.class, toComment);
		assertEquals("010-84800005", text(comment, R.id.text_phone));
		View send = comment.findViewById(R.id.button_comment);
		// Sending with no text shows a toast and sends nothing.
		assertEquals("请输入评价", toastOf(send));
		((RatingBar) comment.findViewById(R.id.rate_1)).setRating(5);
		((RatingBar) comment.findViewById(R.id.rate_2)).setRating(3.5f);
		type(comment, R.id.edit_content, "服务很好");
		send.performClick();
		waitFinished(comment);
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		JSONObject m1 = server.find("maintain_orders", "req_id", "M1");
		assertEquals(5, m1.getInt("user_mark1"));
		// The 3.5 rating is stored as 4, so half stars round up on the way to the server.
		assertEquals(4, m1.getInt("user_mark2"));

		// Back on the details, the rating shows and cannot be given again.
		shadowOf(details).receiveResult(toComment, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
		// The details refill only after the result is handed back, so the comment text is waited
		// for.
		waitText(details, R.id.text_comment, "服务很好");
		assertEquals(5, ((RatingBar) details.findViewById(R.id.rate_1)).getRating(), 0.01);
		assertEquals(false, details.findViewById(R.id.button_comment).isEnabled());
	}
}
