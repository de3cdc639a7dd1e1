package com.valbeza.BeeFramework.Utils;

import java.util.Locale;

/**
 * Countdown text for a promotion that ends in a number of seconds.
 */
public class TimeUtil {

	/**
	 * The time left as days, hours, minutes and seconds, two digits each: 93784 seconds (1 day,
	 * 2 h, 3 min, 4 s) gives "01020304". More than 99 days gives more digits in front ("123...").
	 * A negative time gives "".
	 */
	public static String timeLeft(int seconds) {
		if (seconds < 0) {
			return "";
		}
		int day = seconds / 86400;
		int hour = seconds % 86400 / 3600;
		int min = seconds % 3600 / 60;
		int sec = seconds % 60;
		return String.format(Locale.US, "%02d%02d%02d%02d", day, hour, min, sec);
	}
}
