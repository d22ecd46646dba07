package com.dalritor.whwyt.pay.wxpay;

/**
 * 微信支付回调, 支付结果由WXPayEntryActivity.onResp返回
 */
public interface WXPayCallback {

	/** 未安装微信客户端 */
	void onWXAppNotInstalled();
}
