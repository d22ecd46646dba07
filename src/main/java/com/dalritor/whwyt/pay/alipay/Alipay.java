/*
 * Builds an order string from four order fields plus the server's notify URL and runs the SDK's
 * blocking pay call on a new thread. It then reports the outcome to PayCallBack on the main
 * thread. Only resultStatus "9000" counts as success. Any other code, or "" when the result cannot
 * be parsed, goes to payException along with the order number.
 */
package com.dalritor.whwyt.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalritor.whwyt.net.CommonURL;

/**
 * 支付宝支付
 */
public class Alipay {

	private Activity activity;
	private PayCallBack callBack;
	private Handler handler = new Handler(Looper.getMainLooper());

	public Alipay(Activity activity, PayCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	/**
	 * @param payParams [0]商品名称 [1]商品描述 [2]金额 [3]订单号
	 */
	public void pay(String[] payParams) {
		// payParams must hold at least four entries, or this index throws.
		final String outTradeNo = payParams[3];
		// Fields are joined as key="value" pairs separated by &.
		final String orderInfo = "service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&payment_type=\"1\""
				+ "&out_trade_no=\"" + outTradeNo + "\"&subject=\"" + payParams[0] + "\"&body=\"" + payParams[1]
				+ "\"&total_fee=\"" + payParams[2] + "\"&notify_url=\"" + CommonURL.pay_alipay_callback + "\"";
		// 支付宝的pay会阻塞, 不能在主线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String resultStatus = resultStatus(new PayTask(activity).pay(orderInfo, true));
				// The callback runs on the main looper, so implementers can touch views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if ("9000".equals(resultStatus)) {
							callBack.paySuccess(outTradeNo);
						} else {
							callBack.payException(outTradeNo, resultStatus);
						}
					}
				});
			}
		}).start();
	}

	/** 结果串 resultStatus={9000};memo={};result={} 中的状态码 */
	private static String resultStatus(String result) {
		// For example, "resultStatus={9000};memo={};result={}" is split on ';', the first part
		// matches the prefix, and the text up to its last '}' gives "9000". A null or empty
		// result, or no matching part, gives "".
		if (TextUtils.isEmpty(result))
			return "";
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={"))
				return part.substring("resultStatus={".length(), part.lastIndexOf("}"));
		}
		return "";
	}
}
