/*
 * Stand-in for the WeChat SDK's WXAPIFactory (outside code that no registry serves): makes the
 * IWXAPI. The stand-in "WeChat" answers a PayReq, posted to the main looper, by starting
 * <package>.wxapi.WXPayEntryActivity (flags NEW_TASK | SINGLE_TOP) with an answer Intent for
 * IWXAPI.handleIntent: a PayResp with errCode ERR_COMM when the request has no prepayId, else
 * ERR_USER_CANCEL (unpaid). Only a test's own call setPaidForTest(true) makes it answer ERR_OK;
 * tests reset it with setPaidForTest(false). The context is only used when answering, so the
 * IWXAPI may be made in an Activity's field initializer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String EXTRA_COMMAND = "standin_wx_command";
	private static final String EXTRA_ERR_CODE = "standin_wx_err_code";
	private static final String EXTRA_TRANSACTION = "standin_wx_transaction";
	private static final String EXTRA_PREPAY_ID = "standin_wx_prepay_id";
	private static final String EXTRA_EXT_DATA = "standin_wx_ext_data";

	private static boolean sPaid = false;

	/** For tests only: whether the next payments are answered as paid. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				PayReq pay = (PayReq) req;
				int errCode;
				if (pay.prepayId == null || pay.prepayId.length() == 0) {
					errCode = BaseResp.ErrCode.ERR_COMM;
				} else if (sPaid) {
					errCode = BaseResp.ErrCode.ERR_OK;
				} else {
					errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				}
				final Intent answer = new Intent();
				answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				answer.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
				answer.putExtra(EXTRA_ERR_CODE, errCode);
				answer.putExtra(EXTRA_TRANSACTION, pay.transaction);
				answer.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
				answer.putExtra(EXTRA_EXT_DATA, pay.extData);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.startActivity(answer);
					}
				});
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
				if (handler != null) {
					handler.onResp(resp);
				}
				return true;
			}
		};
	}
}
