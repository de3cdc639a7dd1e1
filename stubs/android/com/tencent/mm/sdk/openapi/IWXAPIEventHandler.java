/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (outside code that no registry serves): what
 * IWXAPI.handleIntent hands WeChat's requests and answers to.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	public void onReq(BaseReq req);

	public void onResp(BaseResp resp);
}
