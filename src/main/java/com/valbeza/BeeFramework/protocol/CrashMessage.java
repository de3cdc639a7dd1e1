/*
 * Holds one crash record: the exception text and when it happened.
 */
package com.valbeza.BeeFramework.protocol;

public class CrashMessage {
	
	public String crashContent; // 异常信息
	public String crashTime; // 崩溃时间

}
