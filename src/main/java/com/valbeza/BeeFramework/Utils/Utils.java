package com.valbeza.BeeFramework.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The number formats the screens show: money, distances, and the price typed into a calculator.
 */
public class Utils {

	/**
	 * Money with thousands separators and at most two decimals, without trailing zeros:
	 * 129.5 gives "129.5", 180.0 gives "180", 12345.678 gives "12,345.68". The callers add the
	 * unit ("元", "万元").
	 */
	public static String strMoney(double money) {
		return format("#,##0.##", money);
	}

	/**
	 * Whole money with thousands separators: 154000 gives "154,000".
	 */
	public static String strIntMoney(int money) {
		return format("#,##0", money);
	}

	/**
	 * An amount in units of ten thousand (万) once it reaches 10000, with at most two decimals:
	 * 35000 gives "3.5万", 10000 gives "1万". Smaller amounts are shown as they are: 8000 gives
	 * "8000". The caller adds the unit, as in "3.5万公里".
	 */
	public static String strWanMoney(double money) {
		if (Math.abs(money) >= 10000) {
			return format("0.##", money / 10000.0) + "万";
		}
		return format("0.##", money);
	}

	/**
	 * A distance in metres: below 1000 in metres ("152米"), from 1000 on in kilometres with one
	 * decimal ("1.5公里", "12公里").
	 */
	public static String strDistance(int meter) {
		if (meter < 1000) {
			return meter + "米";
		}
		return format("0.#", meter / 1000.0) + "公里";
	}

	/**
	 * The number typed into edit, or -1 when the text is empty or not a number, so the callers'
	 * "price >= 0" tests tell a typed price from none.
	 */
	public static double getDouble(EditText edit) {
		String text = edit.getText().toString().trim();
		if (text.length() == 0) {
			return -1;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Density-independent pixels to screen pixels for this device: 65dp at density 3 gives 195.
	 */
	public static float convertDpToPixel(Context context, float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * metrics.densityDpi / 160f;
	}

	/**
	 * Rounds half up (2.345 gives 2.35) before formatting, so binary fractions do not round down.
	 */
	private static String format(String pattern, double value) {
		DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(new BigDecimal(Double.toString(value)));
	}
}
