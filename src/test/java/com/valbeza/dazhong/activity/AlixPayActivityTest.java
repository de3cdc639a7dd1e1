/*
 * pay() opens the Alipay screen with order extras and waits for it to finish by itself, then
 * returns the pay_result it set. The test expects cancel while PayTask's paid flag is off and
 * success once the flag is on. The flag is static, so finally turns it off again for other tests.
 */
package com.valbeza.dazhong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.valbeza.dazhong.ServerTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlixPayActivityTest {
	/** Opens the screen as A13_SelBonusActivity does and returns its pay_result. */
	private String pay() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlixPayActivity.class);
		// dispMoney is put as a double, so the screen has to read it with getDoubleExtra.
		intent.putExtra("dispMoney", 160.0);
		intent.putExtra("orderNo", "M20240501001");
		intent.putExtra("subject", "常规保养");
		final AlixPayActivity activity = Robolectric.buildActivity(AlixPayActivity.class, intent).setup().get();
		// If the screen never finishes, waitFor gives up after its loop and the result read below
		// has no intent.
		ServerTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		return shadowOf(activity).getResultIntent().getStringExtra("pay_result");
	}

	@Test
	public void answersSuccessOnlyWhenAlipayPaid() throws Exception {
		assertEquals("cancel", pay());
		PayTask.setPaidForTest(true);
		try {
			assertEquals("success", pay());
		} finally {
			// Resetting in finally keeps the flag off even when the success assertion fails.
			PayTask.setPaidForTest(false);
		}
	}
}
