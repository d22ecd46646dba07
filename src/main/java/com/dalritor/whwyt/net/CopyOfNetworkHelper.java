/*
 * Wraps NetworkHelper so a caller passes an endpoint name and a request code, and gets results
 * back through HttpCallback tagged with that code. Each call builds a one-off NetworkHelper for
 * CommonURL.URL + "/" + method, sets whether it shows a progress dialog, and posts it.
 */
package com.dalritor.whwyt.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按接口名请求(CommonURL.URL + "/" + 接口名), 结果连同requestCode交给HttpCallback;
 * 请求方式、等待框和状态码提示同NetworkHelper
 */
public class CopyOfNetworkHelper {

	public interface HttpCallback {
		/** status为0 */
		void onSuccess(JSONObject response, int requestCode);

		/** status不为0或网络请求失败 */
		void onFailure(int requestCode);

		/** 收到服务器返回(在onSuccess/onFailure之前) */
		void onSucessData(int requestCode);
	}

	public void networkHelper(String method, JSONObject params, final int requestCode, boolean showDialog,
			final HttpCallback callback, Context context) {
		NetworkHelper helper = new NetworkHelper(context, params, CommonURL.URL + "/" + method) {
			@Override
			protected boolean onRequestSuccessBeCall(String responseString) {
				// The callback gets the same requestCode the caller passed in. The method then
				// returns false to NetworkHelper.
				callback.onSucessData(requestCode);
				return false;
			}

			@Override
			public void onLoadDataSucc(String responseString) throws JSONException {
				// The raw string is parsed again here. A malformed body throws JSONException back
				// into NetworkHelper and never reaches the callback.
				callback.onSuccess(new JSONObject(responseString), requestCode);
			}

			@Override
			public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException {
				// super still runs, so NetworkHelper's own failure handling is kept. onFailure is
				// then called with the same code for both a non-zero status and a failed request.
				super.onLoadDataSuccFailed(joResponse);
				callback.onFailure(requestCode);
			}

			@Override
			public void onRequetFailed() {
				super.onRequetFailed();
				callback.onFailure(requestCode);
			}
		};
		helper.setShowProgressDialog(showDialog);
		helper.post();
	}
}
