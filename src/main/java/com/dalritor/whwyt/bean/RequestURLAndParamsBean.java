/*
 * Carries one request's URL, JSON object and loopj AsyncHttpResponseHandler together as public
 * fields. The constructor fills all three.
 */
package com.dalritor.whwyt.bean;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * 封装请求URL、JSON数据与响应处理器的类
 */
public class RequestURLAndParamsBean {
	public JSONObject jsonResponse;
	public String url;
	public AsyncHttpResponseHandler mHandler;

	/**
	 * Parameter order is url, JSON, handler, which differs from the order in which the fields are
	 * declared.
	 */
	public RequestURLAndParamsBean(String url, JSONObject jsonResponse,
			AsyncHttpResponseHandler mHandler) {
		this.url = url;
		this.jsonResponse = jsonResponse;
		this.mHandler = mHandler;
	}
}
