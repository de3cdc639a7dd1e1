/*
 * Pins the output of the formatting helpers by example, and drives the date picker through its
 * dialog to check that each of its three modes writes back the text it was given.
 */
package com.valbeza.dazhong.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valbeza.BeeFramework.Utils.TimeUtil;
import com.valbeza.BeeFramework.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The texts the screens show through Utils, TimeUtil and the date picker. */
@RunWith(RobolectricTestRunner.class)
public class ShownFormatsTest {

	@Test
	public void moneyDistanceAndTypedPrice() {
		assertEquals("129.5", Utils.strMoney(129.5));
		assertEquals("180", Utils.strMoney(180.0));
		// 12345.675 rounds to two decimals with thousands separators, while a whole amount such as
		// 180.0 drops its decimals.
		assertEquals("12,345.68", Utils.strMoney(12345.675));
		assertEquals("154,000", Utils.strIntMoney(154000));
		// 35000 shows as 3.5万, while 8000 stays a plain number.
		assertEquals("3.5万", Utils.strWanMoney(3.5 * 10000));
		assertEquals("8000", Utils.strWanMoney(8000));
		// 152 metres stay in 米, and 1520 becomes 1.5公里.
		assertEquals("152米", Utils.strDistance(152));
		assertEquals("1.5公里", Utils.strDistance(1520));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText edit = new EditText(activity);
		// The surrounding spaces are trimmed before parsing.
		edit.setText(" 125000.5 ");
		assertEquals(125000.5, Utils.getDouble(edit), 0);
		// No price, or not a number, reads as -1 so the calculators blank their results.
		edit.setText("");
		assertEquals(-1, Utils.getDouble(edit), 0);
		edit.setText("12万");
		assertEquals(-1, Utils.getDouble(edit), 0);
	}

	@Test
	public void countdownIsDayHourMinuteSecond() {
		// timeLeft gives two digits each for days, hours, minutes and seconds: 93784 seconds is 1
		// day, 2 h, 3 min and 4 s, so 01020304; negative input gives an empty string.
		assertEquals("01020304", TimeUtil.timeLeft(86400 + 2 * 3600 + 3 * 60 + 4));
		assertEquals("00000000", TimeUtil.timeLeft(0));
		assertEquals("", TimeUtil.timeLeft(-1));
	}

	@Test
	public void pickerWritesTheFormEachModeParses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Mode 0 is a date, 1 a date and time, and 2 a year and month; confirming without changing
		// anything returns the starting text.
		assertEquals("2012年05月03日", pick(activity, "2012年05月03日", 0, DialogInterface.BUTTON_POSITIVE));
		assertEquals("2015年01月02日 09:05", pick(activity, "2015年01月02日 09:05", 1, DialogInterface.BUTTON_POSITIVE));
		assertEquals("2012年05月", pick(activity, "2012年05月", 2, DialogInterface.BUTTON_POSITIVE));
		// A placeholder starts the picker at now; 取消 leaves the text alone.
		assertTrue(pick(activity, "什么时候出发", 1, DialogInterface.BUTTON_POSITIVE)
				.matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
		assertEquals("什么时候出发", pick(activity, "什么时候出发", 1, DialogInterface.BUTTON_NEGATIVE));
	}

	/**
	 * Opens the picker on a fresh TextView holding the text, presses one button of the latest
	 * dialog, lets the main looper run the click, and returns what the view then shows.
	 */
	private String pick(Activity activity, String text, int mode, int button) {
		TextView view = new TextView(activity);
		view.setText(text);
		new DateTimePickDialogUtil(activity, text, mode).dateTimePicKDialog(view);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return view.getText().toString();
	}
}
