// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat client: a payment is answered "cancelled" (unpaid)
// through <app package>.wxapi.WXPayEntryActivity, as WeChat answers; only a test sets another answer (payErrCode).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	/** The errCode the stand-in's WeChat answers a payment with. */
	public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	private static final String TYPE = "_wxapi_command_type", ERR = "_wxapi_baseresp_errcode", PREPAY = "_wxapi_payresp_prepayid";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq))
					return false;
				Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				answer.putExtra(TYPE, req.getType()).putExtra(ERR, payErrCode).putExtra(PREPAY, ((PayReq) req).prepayId);
				context.startActivity(answer);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(TYPE, 0) != 5)
					return false;
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_COMM);
				resp.prepayId = intent.getStringExtra(PREPAY);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
