package com.dalritor.whwyt.pay.alipay;

/**
 * 支付宝支付结果回调
 */
public interface PayCallBack {

	/** 支付成功(resultStatus 9000) */
	void paySuccess(String out_trade_no);

	/** 支付失败或取消, resultStatus为支付宝返回的状态码 */
	void payException(String out_trade_no, String resultStatus);
}
