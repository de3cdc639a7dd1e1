/*
 * Stand-in for the Alipay SDK's PayTask (outside code that no registry serves): pays an order
 * given as Alipay's order-info string. There is no Alipay to pay, so pay() answers at once with
 * Alipay's result string "resultStatus={N};memo={…};result={…}": N is 4001 (bad order data) for
 * an empty order info, else 6001 (cancelled by the user, unpaid). Only a test's own call
 * setPaidForTest(true) makes it answer 9000 (paid); tests reset it with setPaidForTest(false).
 * Like the real one, pay() may be called off the main thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean sPaid = false;

	/** For tests only: whether the next payments are answered as paid. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	/** The stand-in needs nothing from the activity. */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (orderInfo == null || orderInfo.length() == 0) {
			return "resultStatus={4001};memo={订单参数错误};result={}";
		}
		if (sPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
