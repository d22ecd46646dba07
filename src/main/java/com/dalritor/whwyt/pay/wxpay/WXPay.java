/*
 * Registers the app with the WeChat SDK on construction. For an order the server has already
 * created, it fills a PayReq and sends it to the WeChat client. If the client is not installed,
 * the callback is told and nothing is sent. The payment result does not come back through this
 * class.
 */
package com.dalritor.whwyt.pay.wxpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付: 用服务器预下单的prepay_id调起微信客户端
 */
public class WXPay {

	public static final String APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI api;
	private WXPayCallback callback;

	public WXPay(Activity activity, WXPayCallback callback) {
		this.callback = callback;
		api = WXAPIFactory.createWXAPI(activity, APP_ID);
		api.registerApp(APP_ID);
	}

	/**
	 * @param params [0]prepay_id [1]nonce_str
	 */
	public void pay(String[] params) {
		if (!api.isWXAppInstalled()) {
			callback.onWXAppNotInstalled();
			return;
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		// params must hold at least two entries.
		req.prepayId = params[0];
		req.nonceStr = params[1];
		req.packageValue = "Sign=WXPay";
		// Seconds since the epoch, taken at send time.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		api.sendReq(req);
	}
}
