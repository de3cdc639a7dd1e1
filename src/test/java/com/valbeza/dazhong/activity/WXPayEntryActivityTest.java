/*
 * pay() opens the WeChat pay entry screen with order extras through a controller and idles the
 * main looper so the payment request goes out. The answer arrives as a new start of this same
 * screen, which is delivered to the existing instance with newIntent. The screen must then finish
 * and set pay_result. The test expects cancel with the WXAPIFactory paid flag off and success with
 * it on, then resets the static flag.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valbeza.dazhong.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
	/** Opens the screen as A13_SelBonusActivity does, hands it WeChat's answer, returns pay_result. */
	private String pay() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
		intent.putExtra("dispMoney", 160.0);
		intent.putExtra("orderNo", "M20240501001");
		intent.putExtra("subject", "常规保养");
		// The controller is kept so the answer can be delivered to this instance with newIntent.
		ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
		WXPayEntryActivity activity = controller.get();
		// Idling runs the work the screen posted while starting, which is what starts the answer
		// intent.
		shadowOf(Looper.getMainLooper()).idle();
		// WeChat answers by starting this screen again.
		Intent answer = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// newIntent hands the answer to the running screen instead of building a second one.
		controller.newIntent(answer);
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getResultIntent().getStringExtra("pay_result");
	}

	@Test
	public void answersSuccessOnlyWhenWeChatPaid() {
		assertEquals("cancel", pay());
		WXAPIFactory.setPaidForTest(true);
		try {
			assertEquals("success", pay());
		} finally {
			// The flag is static, so finally turns it off even if the assertion fails.
			WXAPIFactory.setPaidForTest(false);
		}
	}
}
