/*
 * Stand-in for the WeChat SDK's BaseResp (outside code that no registry serves): WeChat's answer
 * to a request, handed to IWXAPIEventHandler.onResp; errCode is one of ErrCode.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public interface ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_COMM = -1;
		public static final int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
	public String transaction;

	/** One of the ConstantsAPI.COMMAND_* values. */
	public abstract int getType();
}
