// Stand-in for the Alipay SDK's PayTask: no payment here; every order is answered "cancelled" (resultStatus 6001,
// unpaid); only a test sets another resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The resultStatus the stand-in answers with (9000 paid, 4000 failed, 6001 cancelled, 6002 network error). */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Pays orderInfo (blocking, as the SDK does; call it off the main thread): "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};memo={};result={" + ("9000".equals(resultStatus) ? orderInfo : "") + "}";
	}
}
