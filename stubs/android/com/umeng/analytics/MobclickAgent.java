/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (outside code that no registry serves):
 * page statistics, which the stand-in sends nowhere; every call does nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {
	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
