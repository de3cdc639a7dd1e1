/*
 * Stand-in for the WeChat SDK's ConstantsAPI (outside code that no registry serves): the type of
 * a request or answer, as BaseReq.getType() / BaseResp.getType() give it.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	/** A payment (PayReq / PayResp). */
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
