package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.D02_BuyActivity;
import com.valbeza.dazhong.activity.D02_MaintainCommentActivity;
import com.valbeza.dazhong.activity.D02_NewcarActivity;
import com.valbeza.dazhong.api.data.ORDER;
import com.valbeza.dazhong.api.data.SESSION;
import com.valbeza.dazhong.api.model.OrderListModel;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The order details opened from the order history, as its rows open them. */
public class OrderDetailJobsTest extends ServerTest {
	/** The intent the order history builds for one of the signed-in user's orders. */
	Intent opened(Class<? extends Activity> screen, String orderType, int ended) throws Exception {
		OrderListModel list = new OrderListModel(context, 0, ended);
		Replies replies = listen(list);
		list.getOrderList();
		replies.await(1);
		for (ORDER o : list.order_list) {
			if (o.order_type.equals(orderType)) {
				return new Intent(context, screen).putExtra("req", o.toJson().toString());
			}
		}
		throw new AssertionError(orderType);
	}

	static Activity shown(Class<? extends Activity> screen, Intent intent) throws Exception {
		final Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.text_content).length() > 0;
			}
		});
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void assertDials(Activity a, String phone) {
		a.findViewById(R.id.button_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
	}

	@Test
	public void newAndUsedCarOrdersShowTheirTextAndDial() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		server.table("questions").put(new JSONObject().put("question_id", "Q2").put("user_id", "1").put("state", 0)
				.put("phonenum", "13800000001").put("newcar_ids", "4").put("addtime", "2024-06-01 10:00"));
		server.table("oldcar_questions").put(new JSONObject().put("req_id", "Q1").put("uid", "1").put("req_type", "2")
				.put("state", 0).put("oldcar_brand", "丰田").put("oldcar_carinfo", "卡罗拉").put("phone", "13800000001"));

		Activity newcar = shown(D02_NewcarActivity.class, opened(D02_NewcarActivity.class, "newcar", 0));
		assertTrue(text(newcar, R.id.text_content).startsWith("预约类型：新车咨询"));
		assertTrue(text(newcar, R.id.text_content).contains("车型：帕萨特"));
		assertDials(newcar, "13800000001");

		Activity used = shown(D02_BuyActivity.class, opened(D02_BuyActivity.class, "oldcar", 0));
		assertTrue(text(used, R.id.text_content).contains("卖车信息\n车系：丰田 卡罗拉"));
		assertDials(used, "13800000001");
	}

	@Test
	public void serviceCommentRefusesEmptyTextThenIsSent() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
		final Activity comment = Robolectric.buildActivity(D02_MaintainCommentActivity.class,
				opened(D02_MaintainCommentActivity.class, "maintain", 1)).setup().get();
		assertEquals("010-84800005", text(comment, R.id.text_phone));
		comment.findViewById(R.id.button_comment).performClick();
		assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.rate_1)).setRating(5);
		((RatingBar) comment.findViewById(R.id.rate_2)).setRating(3.5f);
		((EditText) comment.findViewById(R.id.edit_content)).setText("服务很好");
		comment.findViewById(R.id.button_comment).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comment.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		JSONObject m1 = server.find("maintain_orders", "req_id", "M1");
		assertEquals(5, m1.getInt("user_mark1"));
		assertEquals(4, m1.getInt("user_mark2"));
		assertEquals("服务很好", m1.getString("user_comment"));
	}
}
