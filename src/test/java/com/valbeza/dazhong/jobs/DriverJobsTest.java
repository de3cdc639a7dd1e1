/*
 * Robolectric tests that drive the driver-service screens against the tables held by `server`.
 * They cover sign-in checks and the hand-off to the order form, the order form's field checks,
 * route estimate, invitation code and final send, and the order history's cancel, details and
 * comment flows. Each test opens an activity, fills fields with `type`, and asserts on the
 * messages `toastOf` returns and the intents captured with `waitStarted` or `next`. It then checks
 * the rows the server tables end up holding. `waitFor`, `waitText` and `waitRows` poll until
 * asynchronous replies have updated the views, so the assertions after them see loaded data.
 */
package com.valbeza.dazhong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.dazhong.R;
import com.valbeza.dazhong.activity.A12_TaxLoginActivity;
import com.valbeza.dazhong.activity.A12_TaxReqActivity;
import com.valbeza.dazhong.activity.A50_TaxiCommentActivity;
import com.valbeza.dazhong.activity.A50_TaxiHistActivity;
import com.valbeza.dazhong.activity.A50_TaxiHistInfoActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The driver service: signing in, ordering a driver and the driver orders. */
public class DriverJobsTest extends OrderJobsBase {
	/**
	 * Checks the order of the sign-in checks: company or invitation code first, then password,
	 * then the credential check. Only after these does either path start the order form.
	 */
	@Test
	public void driverSignInChecksThenCompanyOrInvitation() throws Exception {
		A12_TaxLoginActivity login = open(A12_TaxLoginActivity.class, new Intent());
		View go = login.findViewById(R.id.layout_login);
		assertEquals("请输入公司编码，或是邀请码~", toastOf(go));
		type(login, R.id.edit_id, "DZ001");
		assertEquals("请输入密码~", toastOf(go));
		type(login, R.id.edit_pass, "000000");
		// A wrong password gets the credential error rather than a field prompt; the next password
		// is the one the tables accept.
		assertEquals("公司编码或密码错误", toastOf(go));
		type(login, R.id.edit_pass, "888888");
		// Both the company code and an invitation code are filled here, and the intent below
		// carries an empty req_code. When both are present, the company path wins.
		type(login, R.id.edit_code, "660001");
		go.performClick();
		Intent company = waitStarted(login);
		assertEquals(A12_TaxReqActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("1", company.getStringExtra("company_id"));
		assertEquals("", company.getStringExtra("req_code"));

		// Clearing the company code switches to the invitation path. An unknown code is refused
		// before a valid one goes through, and that code then travels on as req_code.
		type(login, R.id.edit_id, "");
		type(login, R.id.edit_code, "999999");
		assertEquals("邀请码无效", toastOf(go));
		type(login, R.id.edit_code, "660001");
		go.performClick();
		Intent invited = waitStarted(login);
		assertEquals("1", invited.getStringExtra("company_id"));
		assertEquals("660001", invited.getStringExtra("req_code"));
		// An order sent from the order screen closes the sign-in too.
		shadowOf(login).receiveResult(invited, Activity.RESULT_OK, new Intent().putExtra("success", true));
		assertTrue(login.isFinishing());
	}

	/**
	 * Walks the form's checks in the order it reports them: name, phone, departure time, start,
	 * end, then the pending route estimate. Each fix reveals the next message.
	 */
	@Test
	public void orderingADriverChecksInOrderShowsACodeAndSends() throws Exception {
		signIn();
		A12_TaxReqActivity req = open(A12_TaxReqActivity.class,
				new Intent().putExtra("company_id", "1").putExtra("req_code", ""));
		// Name and phone arrive prefilled from the account signIn uses, so the test first clears
		// them to reach their prompts.
		assertEquals("老张", text(req, R.id.edit_name));
		assertEquals("13800000001", text(req, R.id.edit_phone));
		View send = req.findViewById(R.id.button_req);
		type(req, R.id.edit_name, "");
		assertEquals("请输入姓名~", toastOf(send));
		type(req, R.id.edit_name, "张伟");
		type(req, R.id.edit_phone, "");
		assertEquals("请输入手机号~", toastOf(send));
		type(req, R.id.edit_phone, "13800000001");
		assertEquals("请选择出发时间", toastOf(send));
		req.findViewById(R.id.text_time).performClick();
		// The time field opens a dialog. Accepting its default and idling the main looper writes
		// the formatted time back to the field.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the year-month-day hour:minute shape is checked, so whatever default the dialog
		// offers passes.
		assertTrue(text(req, R.id.text_time).matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
		assertEquals("请设置起点", toastOf(send));
		pick(req, R.id.text_from, 116.43, 39.90, "北京站");
		assertEquals("请设置终点", toastOf(send));
		pick(req, R.id.text_to, 116.61, 40.05, "首都机场T3");
		// The route is still being computed.
		assertEquals("距离计算中，等一会儿~", toastOf(send));
		// Polls until the detail text contains km, that is until the route reply has filled it in.
		waitText(req, R.id.text_detail, "km");
		// The estimated 29 km and 58 minutes are the same numbers the sent order stores as mileage
		// and forecaseTime.
		assertEquals("运行总距离预算:  29km\n运行总时间预算:  58分钟", text(req, R.id.text_detail));

		// A company sign-in may hand out an invitation code.
		req.findViewById(R.id.button_code).performClick();
		// Waits for a showing dialog that holds the message view, since the code comes back from
		// an asynchronous request.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null;
			}
		});
		Dialog dlg = ShadowDialog.getLatestDialog();
		String shown = ((TextView) dlg.findViewById(R.id.dialog_message)).getText().toString();
		// Removing every non-digit leaves only the code; for example, a message ending in 660123
		// yields 660123. That code must exist in tax_codes for company 1 and must match what the
		// copy button put on the clipboard.
		String code = shown.replaceAll("\\D", "");
		assertTrue(shown.startsWith("您本次生成的邀请码为 66"));
		assertEquals("1", server.find("tax_codes", "code", code).getString("company_id"));
		dlg.findViewById(R.id.copy).performClick();
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
		dlg.findViewById(R.id.yes).performClick();

		// The send succeeds only once every field and the estimate are set. The form then finishes
		// with RESULT_OK, and the new order is the last row of tax_orders.
		send.performClick();
		waitFinished(req);
		assertEquals(Activity.RESULT_OK, shadowOf(req).getResultCode());
		JSONArray orders = server.table("tax_orders");
		JSONObject sent = orders.getJSONObject(orders.length() - 1);
		assertEquals("首都机场T3", sent.getString("end_address"));
		assertEquals("张伟", sent.getString("username"));
		// The request time is sent in a dashed format with the seconds fixed at :00, unlike the
		// format the form displays.
		assertTrue(sent.getString("reqtime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
		assertEquals("29", sent.getString("mileage"));
		assertEquals("58", sent.getString("forecaseTime"));
	}

	/**
	 * Seeds one waiting order, T9, for user 1 so that the first tab has a row. The second tab's
	 * row is order T1, already in the tables, which the comment flow below writes to.
	 */
	@Test
	public void driverOrdersCancelDetailsAndComment() throws Exception {
		signIn();
		// State 2 puts the order on the first tab. Cancelling sets it to 1, as checked below,
		// which moves it to the second tab.
		server.table("tax_orders").put(new JSONObject().put("req_id", "T9").put("uid", "1").put("state", 2)
				.put("reqtime", "2024-06-01 08:00:00").put("start_address", "北京西站").put("end_address", "国贸")
				.put("comments", new JSONArray()));
		Activity hist = open(A50_TaxiHistActivity.class, new Intent());
		ViewPager pager = (ViewPager) hist.findViewById(R.id.main_viewpager);
		ListView open = (ListView) pager.getChildAt(0).findViewById(R.id.list_request);
		ListView ended = (ListView) pager.getChildAt(1).findViewById(R.id.list_request);
		// Both tabs load on their own, so each list is polled for its row before any row is read.
		waitRows(open, 1);
		waitRows(ended, 1);
		View waiting = row(open, 0);
		assertEquals("起点：北京西站", ((TextView) waiting.findViewById(R.id.text_start)).getText().toString());
		waiting.findViewById(R.id.button_cancel).performClick();
		// After its only order is cancelled, the first tab shows its empty view.
		final View none = pager.getChildAt(0).findViewById(R.id.null_pager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(1, server.find("tax_orders", "req_id", "T9").getInt("state"));

		// The finished trip: its details, then a comment from its row.
		row(ended, 0).findViewById(R.id.layout_frame).performClick();
		Activity info = open(A50_TaxiHistInfoActivity.class, next(hist));
		waitText(info, R.id.text_content, "京A88888");
		assertTrue(text(info, R.id.text_content).contains("总计：130.0元"));
		assertEquals("评价详细：\n司机：乘客准时", text(info, R.id.text_comment));
		info.findViewById(R.id.button_write).performClick();
		// The write button on the details screen hands on the whole order as JSON under req, here
		// order T1.
		assertEquals("T1", new JSONObject(next(info).getStringExtra("req")).getString("req_id"));

		row(ended, 0).findViewById(R.id.button_comment).performClick();
		Intent toComment = next(hist);
		Activity comment = open(A50_TaxiCommentActivity.class, toComment);
		View write = comment.findViewById(R.id.button_write);
		assertEquals("请输入评价内容~", toastOf(write));
		comment.findViewById(R.id.text_rank_1).performClick();
		type(comment, R.id.edit_content, "师傅准时");
		write.performClick();
		waitFinished(comment);
		// Index 1, because the new comment follows the one already stored for T1, which the
		// details screen showed above.
		JSONObject sent = server.find("tax_orders", "req_id", "T1").getJSONArray("comments").getJSONObject(1);
		assertEquals("师傅准时", sent.getString("contents"));
		assertEquals(1, sent.getInt("rank"));

		// Back on the list, both tabs reload: the cancelled order has moved to the second.
		shadowOf(hist).receiveResult(toComment, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
		waitRows(ended, 2);
		assertEquals("起点：北京西站", ((TextView) row(ended, 0).findViewById(R.id.text_start)).getText().toString());
	}
}
