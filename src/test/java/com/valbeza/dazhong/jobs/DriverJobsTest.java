package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.ServerTest;
import com.valbeza.dazhong.activity.A50_TaxiCommentActivity;
import com.valbeza.dazhong.activity.A50_TaxiHistActivity;
import com.valbeza.dazhong.activity.A50_TaxiHistInfoActivity;
import com.valbeza.dazhong.api.data.SESSION;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The driver service: signing in, ordering a driver and the driver orders. */
public class DriverJobsTest extends ServerTest {
	void signIn() {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = server.openSession("1");
	}

	/** Row i of a list, drawn by its adapter. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void driverOrdersCancelDetailsAndComment() throws Exception {
		signIn();
		server.table("tax_orders").put(new JSONObject().put("req_id", "T9").put("uid", "1").put("state", 2)
				.put("reqtime", "2024-06-01 08:00:00").put("start_address", "北京西站").put("end_address", "国贸")
				.put("comments", new JSONArray()));
		Activity hist = Robolectric.buildActivity(A50_TaxiHistActivity.class, new Intent()).setup().get();
		ViewPager pager = (ViewPager) hist.findViewById(R.id.main_viewpager);
		final ListView open = (ListView) pager.getChildAt(0).findViewById(R.id.list_request);
		final ListView ended = (ListView) pager.getChildAt(1).findViewById(R.id.list_request);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(open) == 1 && rows(ended) == 1;
			}
		});
		View waiting = row(open, 0);
		assertEquals("起点：北京西站", ((TextView) waiting.findViewById(R.id.text_start)).getText().toString());
		waiting.findViewById(R.id.button_cancel).performClick();
		final View none = pager.getChildAt(0).findViewById(R.id.null_pager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(1, server.find("tax_orders", "req_id", "T9").getInt("state"));

		// The finished trip: its details, then a comment from its row.
		row(ended, 0).findViewById(R.id.layout_frame).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent toInfo = shadowOf(hist).getNextStartedActivity();
		final Activity info = Robolectric.buildActivity(A50_TaxiHistInfoActivity.class, toInfo).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.text_content).contains("京A88888");
			}
		});
		assertTrue(text(info, R.id.text_content).contains("总计：130.0元"));
		assertEquals("评价详细：\n司机：乘客准时", text(info, R.id.text_comment));
		info.findViewById(R.id.button_write).performClick();
		assertEquals("T1", new JSONObject(shadowOf(info).getNextStartedActivity().getStringExtra("req")).getString("req_id"));

		row(ended, 0).findViewById(R.id.button_comment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent toComment = shadowOf(hist).getNextStartedActivity();
		Activity comment = Robolectric.buildActivity(A50_TaxiCommentActivity.class, toComment).setup().get();
		comment.findViewById(R.id.button_write).performClick();
		assertEquals("请输入评价内容~", ShadowToast.getTextOfLatestToast());
		comment.findViewById(R.id.text_rank_1).performClick();
		((EditText) comment.findViewById(R.id.edit_content)).setText("师傅准时");
		comment.findViewById(R.id.button_write).performClick();
		waitFor(finished(comment));
		JSONObject sent = server.find("tax_orders", "req_id", "T1").getJSONArray("comments").getJSONObject(1);
		assertEquals("师傅准时", sent.getString("contents"));
		assertEquals(1, sent.getInt("rank"));

		// Back on the list, both tabs reload: the cancelled order has moved to the second.
		shadowOf(hist).receiveResult(toComment, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(ended) == 2;
			}
		});
		assertEquals("起点：北京西站", ((TextView) row(ended, 0).findViewById(R.id.text_start)).getText().toString());
	}

	static Callable<Boolean> finished(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}
}
