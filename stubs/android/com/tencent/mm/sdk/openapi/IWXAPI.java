/*
 * Stand-in for the WeChat SDK's IWXAPI (outside code that no registry serves): the app's line to
 * WeChat, made by WXAPIFactory.createWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	public boolean registerApp(String appId);

	/**
	 * Sends a request to WeChat. WeChat answers a PayReq by starting the app's
	 * <package>.wxapi.WXPayEntryActivity with an Intent that handleIntent reads.
	 */
	public boolean sendReq(BaseReq req);

	/**
	 * Reads WeChat's answer from an Intent and hands it to handler.onResp; false (and no call)
	 * when the Intent holds none.
	 */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
