/*
 * Stand-in for the WeChat SDK's BaseReq (outside code that no registry serves): a request sent to
 * WeChat with IWXAPI.sendReq; transaction comes back in the answer.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	/** One of the ConstantsAPI.COMMAND_* values. */
	public abstract int getType();
}
